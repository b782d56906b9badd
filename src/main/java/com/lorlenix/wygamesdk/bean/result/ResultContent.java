/*
 * Generic wrapper pairing a ResultHeader with a body of type T, so one class serves every response
 * body type. toString joins both parts through their own toString, printing null for a missing
 * part.
 */
package com.lorlenix.wygamesdk.bean.result;

/**
 *
 * Response外层数据模型 泛型适配Body内容
 *
 */

public class ResultContent<T> {

    private ResultHeader head;//Response响应头

    private T body;//响应体

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public ResultHeader getHead() {
        return head;
    }

    public void setHead(ResultHeader head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return "ResultContent{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }
}
