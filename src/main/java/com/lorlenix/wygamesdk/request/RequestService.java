package com.lorlenix.wygamesdk.request;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 服务端接口：请求体为 ResultTipUtils.encode 编码后的 JSON，签名放在请求头 "sign"
 */
public interface RequestService {

    String SIGN_HEADER = "sign";

    String INIT_PATH = "sdk/init";

    @POST(INIT_PATH)
    Observable<ResponseBody> init(@Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> login(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> register(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrder(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderCheck(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> orderExtra(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> coinOrderExtra(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> subscribe(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> vivoReport(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> testReport(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> accountRemove(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> openCloseApp(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendAplist(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> boostSend(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> adView(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> realName(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> wxBind(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header(SIGN_HEADER) String sign, @Body RequestBody body);

    //融合渠道订单校验：原始 JSON，不编码不签名
    @POST
    Observable<ResponseBody> serverNotifyCheckOrder(@Url String url, @Body RequestBody body);
}
