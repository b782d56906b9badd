package com.tencent.tendinsv.http;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** Reading an answer whose connection drops half-way through the body. */
public class HttpResponseHandlerTest {

    @Test
    public void aBodyCutOffByTheConnectionIsAnErrorNotASuccess() throws Exception {
        // Yields the first bytes of a JSON body, then throws on the next read, as a connection
        // reset mid-body would.
        InputStream dropped = new SequenceInputStream(new ByteArrayInputStream("{\"code\":".getBytes()), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("Connection reset");
            }
        });
        // Only the response code and the body stream matter here; the other methods are stubs.
        HttpURLConnection connection = new HttpURLConnection(new URL("http://127.0.0.1/")) {
            @Override public int getResponseCode() { return HTTP_OK; }
            @Override public InputStream getInputStream() { return dropped; }
            @Override public void connect() {}
            @Override public void disconnect() {}
            @Override public boolean usingProxy() { return false; }
        };
        StringBuilder result = new StringBuilder();
        new HttpResponseHandler() {
            @Override protected void onSuccess(byte[] data) { result.append("success ").append(new String(data)); }
            @Override public void onError(String error, String errorCode) { result.append("error ").append(errorCode); }
        }.handleResponse(connection);
        // The cut-off body must reach onError with the exception's simple name as code, never
        // onSuccess with a partial body.
        assertEquals("error IOException", result.toString());
    }
}
