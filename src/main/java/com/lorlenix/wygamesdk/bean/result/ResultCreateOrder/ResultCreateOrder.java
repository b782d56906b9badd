/*
 * Holds an order's id, sign string and list of payment-method entries; each setter stores its
 * argument unchecked, null included.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.io.Serializable;
import java.util.List;

public class ResultCreateOrder implements Serializable {
    private String id;
    private String sign;
    /**
     * Null until set; the getter returns the stored reference itself, not a copy.
     */
    private List<ResultCreateOrderPaymentMethod> pay_method;

    public String getId() {
        return id;
    }

    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }

    public String getSign() {
        return sign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(List<ResultCreateOrderPaymentMethod> pay_method) {
        this.pay_method = pay_method;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
