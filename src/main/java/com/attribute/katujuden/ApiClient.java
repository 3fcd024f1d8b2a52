/*
 * Two static helpers with no shared state: one fetches a URL's body as text, the other works out
 * how many grid columns fit the screen.
 */
package com.attribute.katujuden;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiClient {

    /**
     * An HTTP GET of the URL, the body as text. A URL that can't be opened or read throws an
     * IOException, which the callers turn into null.
     */
    public static String getResponse(String url) throws IOException {
        // The URL is built outside the try, so a malformed address throws before any connection
        // exists and nothing needs disconnecting.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws an IOException for an HTTP error status such as 404, so only a
        // successful body is read.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    // How many columns of the given width fit the screen's width in dp, rounded
    public static int calculateColumns(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 960 px at density 3 is 320 dp, and with 120 dp columns that is 2.67, which
        // rounds to 3. A screen narrower than half a column gives 0.
        return Math.round(metrics.widthPixels / metrics.density / columnWidthDp);
    }
}
