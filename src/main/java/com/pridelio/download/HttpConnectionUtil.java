/*
 * Downloads a URL into a file on the caller's thread, writing 8 KB reads to disk. Before each
 * write it asks the DownCallback whether to stop, and after each write it may report progress. The
 * call ends in onSuccess or onError, and an exception deletes the partial file before onError
 * runs.
 */
package com.pridelio.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionUtil {
    /**
     * Downloads url into folder/fileName on the caller's thread. Progress is reported each time another
     * hundredth of the total arrives. A stop asked for through isPauseDown removes the partial file and
     * reports an error, as does a failed request.
     */
    public static void downloadFile(String url, String folder, String fileName, DownCallback callback) {
        File file = new File(folder, fileName);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // A non-200 answer ends the call here, before the folder or file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onError("HTTP " + conn.getResponseCode());
                return;
            }
            long total = conn.getContentLength();
            // The folder is made only once the answer is 200; mkdirs leaves an existing folder as
            // it is.
            new File(folder).mkdirs();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long current = 0;
            // Starts at -1 so the first block always reports progress, since step is never
            // negative.
            long reported = -1;
            int len;
            try {
                while ((len = in.read(buf)) != -1) {
                    // Checked before each write, so a stop adds no new bytes; the partial file is
                    // removed and onSuccess is skipped.
                    if (callback.isPauseDown()) {
                        out.close();
                        file.delete();
                        callback.onError("download stopped");
                        return;
                    }
                    out.write(buf, 0, len);
                    current += len;
                    // With a known length this is the whole percent: total 1,000,000 and current
                    // 16,384 give 1, so progress fires once per percent. A length of -1 (unknown)
                    // makes step the byte count, which changes on every read.
                    long step = total > 0 ? current * 100 / total : current;
                    if (step != reported) {
                        reported = step;
                        callback.onProgress(total, current, fileName);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            callback.onSuccess(file, fileName);
        } catch (Exception e) {
            // Any failure, including an exception thrown from a callback, removes the file written
            // so far.
            file.delete();
            callback.onError(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
