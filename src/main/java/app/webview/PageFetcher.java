package app.webview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a page and picks one marked piece of text out of it.
 */
public class PageFetcher {

    /**
     * Returns group 1 of the first match of regex in the page (read as UTF-8), or null when the
     * page holds no match. A failed request throws.
     */
    public static String fetchMatch(String address, String regex) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            Matcher matcher = Pattern.compile(regex, Pattern.DOTALL)
                    .matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return matcher.find() ? matcher.group(1) : null;
        } finally {
            connection.disconnect();
        }
    }
}
