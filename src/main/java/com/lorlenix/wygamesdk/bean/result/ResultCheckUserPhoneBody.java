package com.lorlenix.wygamesdk.bean.result;

/**
 * 检查用户手机号的响应体（仅用作 RetrofitUtils.checkUserPhone 的泛型参数）
 */
public class ResultCheckUserPhoneBody {
}
