/*
 * Empty type used as the extend block of a create-order body.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCreateOrder;

public class ReqCreateOrderExtend {
    //不需要内容填充
}
