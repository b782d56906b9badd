/*
 * Sends params with HttpMethod.POST through the inherited execute, passing the handler, HTTP-DNS
 * flag and type unchanged.
 */
package com.tencent.tendinsv.http;

import android.content.Context;

import java.util.Map;

/**
 * post请求 封装
 */
public class PostRequest extends HttpRequest {

  public PostRequest(String url,Context context) {
    super(url,context);
  }

  public void post(Map<String, String> params, HttpResponseHandler httpResult
    ,Boolean useHttpDns,String type) {
    execute(HttpMethod.POST, params, httpResult,useHttpDns,type);
  }
}
