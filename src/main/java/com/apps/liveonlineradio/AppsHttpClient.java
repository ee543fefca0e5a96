/*
 * Sends GET and form-encoded POST requests and returns each response body as UTF-8 text. Both
 * public methods open an HttpURLConnection and hand it to readResponse, which checks the status,
 * reads the body and then disconnects.
 */
package com.apps.liveonlineradio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HTTP for the station directory. Each call returns the response body as text; a failed
 * connection or an answer that is not 2xx throws.
 */
public class AppsHttpClient {

    /**
     * No request method is set, so HttpURLConnection's default GET is used; the request goes out
     * when readResponse asks for the response code.
     */
    public static String doGETRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return readResponse(connection);
    }

    /** Sends the params form-encoded. */
    public static String doPostRequest(HashMap<String, String> params, String url) throws IOException {
        // Builds key=value pairs joined by '&', each side URL-encoded as UTF-8, so {"q": "rock
        // fm"} becomes "q=rock+fm". HashMap iteration decides the pair order, and an empty map
        // sends an empty body.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before readResponse reads the response code.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return readResponse(connection);
    }

    private static String readResponse(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            // Any status outside 200–299, such as 304 or 404, becomes an IOException naming the
            // status and the URL.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on a throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
