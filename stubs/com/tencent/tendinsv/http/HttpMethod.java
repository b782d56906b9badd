/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's HTTP methods.
 */
package com.tencent.tendinsv.http;

public enum HttpMethod {
    GET, POST
}
