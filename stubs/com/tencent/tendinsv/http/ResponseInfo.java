/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's response head.
 */
package com.tencent.tendinsv.http;

public class ResponseInfo {
    public final String contentType;
    public final int contentLength;

    public ResponseInfo(String contentType, int contentLength) {
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}
