/*
 * Generic envelope that pairs a ReqHeader with a body of any type T; both stay null until set.
 */
package com.lorlenix.wygamesdk.bean.req;

public class ReqContent<T> {

    private T body;
    private ReqHeader head;


    public T getBody() {
        return body;
    }

    public ReqHeader getHead() {
        return head;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHead(ReqHeader head) {
        this.head = head;
    }

}
