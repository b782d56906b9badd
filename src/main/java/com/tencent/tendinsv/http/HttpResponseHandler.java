/*
 * Turns a completed HttpURLConnection into subclass callbacks: a status outside 200–299 or an
 * IOException goes to onError; otherwise the whole body is read into a byte array and passed to
 * onSuccess. The plain and HTTPS entry points run identical logic. The input stream is closed and
 * finish runs in finally on every path, including the early return.
 */
package com.tencent.tendinsv.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 网络请求返回后数据的封装
 */
public abstract class HttpResponseHandler {
  /**
   * Reads in 2048-byte chunks until read returns -1, so a 5000-byte body needs at least three
   * reads; an exception is rethrown after the buffer is closed, leaving the caller to report it.
   */
  private byte[] readAll(InputStream inputStream) throws IOException {
    ByteArrayOutputStream outStream = null;
    try {
      outStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[2048];
      int len;
      while ((len = inputStream.read(buffer, 0, 2048)) != -1) {
        outStream.write(buffer, 0, len);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (outStream != null) {
        try {
          outStream.flush();
          outStream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // A ByteArrayOutputStream keeps its contents after close, so the bytes are still available
    // here.
    return outStream.toByteArray();
  }

  public void handleResponse(HttpURLConnection connection) {
    BufferedInputStream inputStream = null;
    try {
      // Only 2xx passes; a 404, for example, gives onError("Bad Response Code404", "404"), and the
      // return still runs the finally block.
      if (connection.getResponseCode() < HttpURLConnection.HTTP_OK
        || connection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
        onError("Bad Response Code" + connection.getResponseCode()
          , connection.getResponseCode() + "");
        return;
      }
      String contentType = connection.getContentType();
      // Per HttpURLConnection this is -1 when the length is unknown.
      int contentLength = connection.getContentLength();
      onResponseInfo(new ResponseInfo(contentType, contentLength));
      inputStream = new BufferedInputStream(connection.getInputStream());
      onSuccess(readAll(inputStream));
    } catch (IOException ex) {
      // Also catches IOExceptions thrown by getResponseCode itself; the error code is the
      // exception's simple class name, such as "SocketTimeoutException".
      onError(ex.toString(), ex.getClass().getSimpleName());
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      finish();
    }
  }

  /**
   * Same flow as handleResponse, taking an HttpsURLConnection.
   */
  public void handleSecureResponse(HttpsURLConnection connection) {
    BufferedInputStream inputStream = null;
    try {
      if (connection.getResponseCode() < HttpURLConnection.HTTP_OK
        || connection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
        onError("Bad Response Code" + connection.getResponseCode()
          , connection.getResponseCode() + "");
        return;
      }
      String contentType = connection.getContentType();
      int contentLength = connection.getContentLength();
      onResponseInfo(new ResponseInfo(contentType, contentLength));
      inputStream = new BufferedInputStream(connection.getInputStream());
      onSuccess(readAll(inputStream));
    } catch (IOException ex) {
      onError(ex.toString(), ex.getClass().getSimpleName());
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      finish();
    }
  }

  /**
   * 网络请求返回后 回调
   * @param data
   */
  protected abstract void onSuccess(byte[] data);

  /**
   * 网络请求出错 回调
   * @param error
   * @param errorCode
   */
  public abstract void onError(String error, String errorCode);

  /**
   * Empty hooks; finish is reached on every path through the finally blocks.
   */
  private void finish() {
  }

  private void onResponseInfo(ResponseInfo responseInfo) {
  }

}
