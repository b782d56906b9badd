package com.lorlenix.wygamesdk.bean.result;

/**
 * Response响应头（ResultContent.head，无成员被读取）
 */
public class ResultHeader {
}
