/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's HTTP request: the form parameters go to the
 * URL on a background thread and the handler reads the answer.
 */
package com.tencent.tendinsv.http;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
    private final String url;
    private final Context context;

    public HttpRequest(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    protected void execute(final HttpMethod method, final Map<String, String> params, final HttpResponseHandler handler,
                           Boolean useHttpDns, String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    boolean post = method == HttpMethod.POST;
                    HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
                    conn.setRequestMethod(method.name());
                    if (post) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(form.toString().getBytes("UTF-8"));
                        }
                    }
                    handler.handleResponse(conn);
                } catch (Exception e) {
                    handler.onError(e.toString(), e.getClass().getSimpleName());
                }
            }
        }).start();
    }
}
