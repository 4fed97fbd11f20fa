package com.pridelio.rinzzpaysdk.utils.wxpay;

import android.util.Xml;

import com.pridelio.rinzzpaysdk.constants.WXConstants;
import com.pridelio.rinzzpaysdk.utils.OrderUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeChat Pay's signing and XML, as WeChat Pay defines them.
 */
public class WxPayUtils {
    /**
     * The MD5 sign: the non-empty parameters sorted by name, joined as name=value with &amp;, then
     * &amp;key= and the API key, hashed and upper-cased. The signed text is added to sb.
     */
    public static String genAppSign(List<NameValuePair> params, StringBuffer sb) {
        List<NameValuePair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder text = new StringBuilder();
        for (NameValuePair pair : sorted) {
            if (pair.getValue() != null && !pair.getValue().isEmpty()) {
                text.append(pair.getName()).append('=').append(pair.getValue()).append('&');
            }
        }
        text.append("key=").append(WXConstants.API_KEY);
        sb.append("sign str\n").append(text).append("\n\n");
        return md5(text.toString()).toUpperCase();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signed XML body of an order query for the out trade number.
     */
    public static String genQueryOrderArgs(String outTradeNo) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appid", WXConstants.APP_ID));
        params.add(new BasicNameValuePair("mch_id", WXConstants.MCH_ID));
        params.add(new BasicNameValuePair("nonce_str", OrderUtils.genNonceStr()));
        params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        params.add(new BasicNameValuePair("sign", genAppSign(params, new StringBuffer())));
        StringBuilder xml = new StringBuilder("<xml>");
        for (NameValuePair pair : params) {
            xml.append('<').append(pair.getName()).append('>').append(pair.getValue())
                    .append("</").append(pair.getName()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /**
     * The text of each element under the root, by name; null when the XML can't be read.
     */
    public static Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    xml.put(parser.getName(), parser.nextText());
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            return null;
        }
    }
}
