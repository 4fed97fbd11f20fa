// Stand-in for the game's pay order server (not in this repository): a small local HTTP server that answers
// POST /pay/createOrder, a form with shopId and payType (wxPay or alicPay), with an order made from the
// request as JSON {"params": …}: a WeChat prepay id, or an Alipay order string. Run it with
// `java orderserver.OrderServer [port]` (default 3001) and point the app at it with the system property
// pay.orderUrl.
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class OrderServer {
    private final HttpServer server;
    private final AtomicLong orders = new AtomicLong();

    public OrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay/createOrder", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
                String shopId = form.get("shopId");
                String payType = form.get("payType");
                long no = orders.incrementAndGet();
                String params;
                if (shopId == null || shopId.isEmpty()) {
                    params = null;
                } else if ("wxPay".equals(payType)) {
                    params = "wx" + no + "_" + shopId;
                } else if ("alicPay".equals(payType)) {
                    params = "out_trade_no=" + no + "&subject=" + shopId + "&method=alipay.trade.app.pay";
                } else {
                    params = null;
                }
                byte[] body = (params == null ? "{\"error\":\"bad order\"}" : "{\"params\":\"" + params + "\"}").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(params == null ? 400 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public OrderServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        OrderServer server = new OrderServer(args.length > 0 ? Integer.parseInt(args[0]) : 3001).start();
        System.out.println("order server on http://127.0.0.1:" + server.getPort() + "/pay/createOrder");
    }
}
