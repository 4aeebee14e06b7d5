/*
 * Wraps one HttpURLConnection for a single request, using chained calls. The constructor opens the
 * connection with 30-second timeouts, setMethod sets the verb, setParams or writeBody sends a
 * body, and execute reads the whole response and disconnects. Calls must follow that order,
 * because the body writers use the output stream that only setMethod opens, and only for POST or
 * PUT.
 */
package com.ixlalia.play.Activity;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private HttpURLConnection connection;
    private URL url;
    private OutputStream outputStream;

    public HttpRequest(URL url) throws IOException {
        this.url = url;
        this.connection = (HttpURLConnection) this.url.openConnection();
        // Both timeouts are in milliseconds, so 30000 is thirty seconds for connecting and for
        // each read.
        this.connection.setReadTimeout(30000);
        this.connection.setConnectTimeout(30000);
    }

    public HttpRequest(String url) throws IOException {
        this(new URL(url));
        Log.d("parameters",url);
    }

    private void prepareConnection(HttpMethod requestMethod) throws IOException {
        this.connection.setDoInput(true);
        this.connection.setRequestMethod(requestMethod.name());
        // Only POST and PUT enable output and open the stream, which also starts the request. With
        // GET or DELETE, outputStream stays null and writeBody cannot be used.
        if (requestMethod == HttpMethod.POST || requestMethod == HttpMethod.PUT) {
            this.connection.setDoOutput(true);
            this.outputStream = this.connection.getOutputStream();
        }
    }

    public HttpRequest setMethod(HttpMethod requestMethod) throws IOException {
        prepareConnection(requestMethod);
        return this;
    }

    public HttpRequest writeBody(String body) throws IOException {
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(this.outputStream, "UTF-8"));
        bufferedWriter.write(body);
        // Closing the writer flushes the buffered text and closes the connection's output stream,
        // so the body can be written only once per request.
        bufferedWriter.close();
        return this;
    }

    public HttpRequest setParams(HashMap<String, String> requestParams) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> paramPair : requestParams.entrySet()) {
            // Pairs are joined with '&' in the map's iteration order, for example {a=1, b=2}
            // becomes "a=1&b=2". Keys and values are appended exactly as given.
            body.append((body.length() > 0 ? "&" : "") + paramPair.getKey() + "=" + paramPair.getValue());

            Log.d("parameters",paramPair.getKey()+"  ===>  "+paramPair.getValue());
        }
        writeBody(body.toString());
        return this;
    }

    public String execute() throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));
        StringBuilder result = new StringBuilder();
        try {
            // Each line read gets a trailing "\n", so the returned text always ends with a newline
            // unless the response is empty.
            while (true) {
                String line = rd.readLine();
                if (line == null) {
                    break;
                }
                result.append(line + "\n");
            }
        } finally {
            // Runs even if reading fails, so the connection is released, and this object cannot be
            // used for another request afterwards.
            rd.close();
            this.connection.disconnect();
        }
        Log.d("ressss",result.toString());
        return result.toString();
    }

    public enum HttpMethod {
        POST,
        PUT,
        DELETE,
        GET;
    }
}
