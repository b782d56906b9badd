/*
 * Builds one shared Retrofit client for the SDK and offers one method per backend call. Most
 * methods resolve an endpoint URL, encode the JSON payload, sign the encoded bytes and post them
 * through RequestService. Most methods find their URL with getReqUrl, which prefers the SdkConfig
 * value and falls back to one stored in SpUtils under a per-endpoint key; an empty result skips
 * the request and shows a toast or writes a log instead. Requests run on the RxJava io scheduler
 * and report to the caller's Observer on the Android main thread, most of them wrapped in
 * RetryOnFailure. Callers reach the methods through getInstance, because the private constructor
 * builds the OkHttp client, including a separate TLS setup for older devices, only once.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import com.lorlenix.wygamesdk.bean.result.ResultCheckUserPhoneBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.request.RequestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtils {
    /**
     * Shared limit in milliseconds for connect, read and write: 8000 lets each phase of a request
     * take up to eight seconds before OkHttp fails it. Where RetryOnFailure is attached, it then
     * decides on another attempt.
     */
    private static final int TIME_OUT = 8000;
    /**
     * SpUtils key whose stored string is the index into BaseUrlLists used for BASE_URL; it must
     * hold a decimal integer.
     */
    public static final String BASE_URL_INDEX = "base_url_index";
    /**
     * Candidate base URLs, chosen by index. The list is mutable, but BASE_URL reads it only once,
     * when the class initializes, so later edits do not change the base URL of the Retrofit
     * instance already running in this process.
     */
    public static List<String> BaseUrlLists = new ArrayList<>(Arrays.asList(
            "https://api.server-one.example/",
            "https://api.server-two.example/",
            "https://api.server-three.example/",
            "https://api.server-four.example/",
            "https://api.server-five.example/"
    ));
    /**
     * Resolved during class initialization: the stored index string, defaulting to "0", is parsed
     * and used to pick an entry, so a stored "2" selects the third URL. A non-numeric string
     * throws NumberFormatException and an index outside 0..4 throws IndexOutOfBoundsException;
     * either one fails class initialization. Any value written under BASE_URL_INDEX must therefore
     * stay within the list's range, and SpUtils must be usable before this class is first touched.
     */
    public static final String BASE_URL = BaseUrlLists.get(Integer.parseInt(SpUtils.getInstance().getString(BASE_URL_INDEX, "0")));
    /**
     * Built once in the constructor; only used to create mService.
     */
    private Retrofit mRetrofit;
    /**
     * Service proxy that every request method below goes through.
     */
    private RequestService mService;
    /**
     * volatile so a thread that sees a non-null instance in getInstance's unlocked check also sees
     * the fully constructed fields.
     */
    private static volatile RetrofitUtils sInstance;

    public static String url = "";

    /**
     * Runs once, from getInstance. It builds the client in layers (URL manager, then timeouts,
     * then TLS on old devices) and then wires Gson and RxJava2 into Retrofit.
     */
    private RetrofitUtils() {
        // RetrofitUrlManager gets the fresh builder first, so whatever it installs is part of the
        // base client; newBuilder below copies that configuration, and the timeouts are added
        // without losing it.
        OkHttpClient outClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .build();
        outClient = outClient.newBuilder().readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
        // On API 19 and below the client gets a TlsSocketFactory built around defaultTrustManager.
        // Java runs instance field initializers before the constructor body, so
        // defaultTrustManager is already non-null here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            outClient = outClient.newBuilder()
                    .sslSocketFactory(new TlsSocketFactory(defaultTrustManager), defaultTrustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Host name checks go to the platform's default verifier, so replacing
                            // the socket factory does not change how host names are matched
                            // against certificates.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    }).build();
        }
        // Lenient Gson accepts slightly malformed JSON, such as unquoted names, instead of
        // throwing during conversion.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires a base URL. init is the only shown call that passes no URL string of
        // its own to the service.
        builder.baseUrl(BASE_URL);
        // This is the only client the Retrofit instance uses, so every request shares its timeouts
        // and TLS settings.
        builder.client(outClient.newBuilder().build());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        mRetrofit = builder.build();
        mService = mRetrofit.create(RequestService.class);
    }

    public static RetrofitUtils getInstance() {
        // The first check skips the lock once the instance exists. The second, under the class
        // lock, stops two threads that both saw null from building two clients.
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }



    public void login(String json, String urlKey, Observer<ResponseBody> observer){
        // This local shadows the static url field; only the local is used below.
        String url = "";
        // urlKey must be a decimal string; a non-numeric value throws NumberFormatException before
        // any request is made. The value 2, or anything outside 0, 1, 3, 4, 5 and 6, matches no
        // case, leaves url empty and ends in the parameter-error toast.
        switch (Integer.valueOf(urlKey)) {
            case 0:
                url = getReqUrl("BaseUrlGuestLogin",SdkConfig.guestLoginUrl);
                break;
            case 1:
                url = getReqUrl("BaseUrlLogin",SdkConfig.loginUrl);
                break;
            case 3:
                url = getReqUrl("BaseUrlMobileLogin",SdkConfig.mobileLoginUrl);
                break;
            case 4:
                // Token login falls back to the account login URL. For example, with
                // SdkConfig.tokenLogin empty and nothing stored under BaseUrlTokenLogin, url
                // becomes SdkConfig.loginUrl, or the value stored under BaseUrlLogin if that is
                // empty too.
                url = getReqUrl("BaseUrlTokenLogin",SdkConfig.tokenLogin);
                if(TextUtils.isEmpty(url)){
                    if(!TextUtils.isEmpty(getReqUrl("BaseUrlLogin",SdkConfig.loginUrl))){
                        url = getReqUrl("BaseUrlLogin",SdkConfig.loginUrl);
                    }
                }

                break;
            case 5:
                url = getReqUrl("BaseUrlWxLogin",SdkConfig.wxLoginUrl);
                break;
            case 6:
                url = getReqUrl("BaseUrlOneClickLogin",SdkConfig.oneClickLoginUrl);
                break;
        }
        // The same encoded array is passed to sign and wrapped as the body, so the signature
        // argument is computed from exactly the bytes sent.
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            // Retrofit's RxJava observable is cold, so each resubscription by retryWhen sends the
            // request again, as often as RetryOnFailure allows. Because of observeOn, the Observer
            // receives results on the main thread.
            mService.login(url,ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            // With no URL the observer is never subscribed, so it gets neither onNext nor onError;
            // the caller learns of the failure only through this toast.
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_parameter_error","string")));
        }
    }

    public void redirectInit(String json, Observer<ResponseBody> observer){
        // Uses SdkConfig.redirectUrl, or the value stored under wyRedirectUrl when that is empty.
        String url = getReqUrl("wyRedirectUrl",SdkConfig.redirectUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            // There is no retryWhen here, so a failed redirect request reaches the observer's
            // onError after one attempt.
            mService.redirectInit( url,ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }else{
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_init_parameter_error","string")));
        }
    }

    public void register(String json, Observer<ResponseBody> observer) {
        // Follows the same resolve, encode, sign and send steps as login, with a single fixed
        // endpoint key.
        String url = getReqUrl("BaseUrlRegister",SdkConfig.registerUrl);

        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.register(url,ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_register_fail_parameter_error","string")));
        }
    }

    public void createOrder(String json, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = null;
        // WyGameHandler.coinPay is read at call time and picks either the coin order endpoint or
        // the regular one. Each branch returns early when its URL is empty, so observable is
        // non-null by the final subscribe.
        if(WyGameHandler.coinPay) {
            //金币计费
            String url = getReqUrl("BaseUrlCoinOrder", SdkConfig.coinOrderUrl);
            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);

            if(!TextUtils.isEmpty(url)) {
                observable = mService.coinOrder(url,
                                ResultTipUtils.sign(bts), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else{
                // On an empty URL the coin branch only logs, while the regular branch shows a
                // toast.
                LogUtils.error("subscribe error");
                return;
            }
        }else {
            //常规计费
            String url = getReqUrl("BaseUrlCreateOrder", SdkConfig.createOrderUrl);
            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);

            if(!TextUtils.isEmpty(url)) {
                observable = mService.createOrder(url,
                                ResultTipUtils.sign(bts), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else{
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_create_order_parameter_error","string")));
                return;
            }
        }
        // Retry is attached once after the branch, so both order endpoints share the same retry
        // policy.
        observable.retryWhen(new RetryOnFailure()).subscribe(observer);
    }

    public void checkUserPhone(String json, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
    }

    public void subscribe(String json, Observer<ResponseBody> observer) {
        // An empty URL is only logged: nothing is shown to the user and the observer is never
        // called.
        String url = getReqUrl("BaseUrlSubscribe",SdkConfig.subscribeUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.subscribe(url, ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.error("subscribe error");
        }
    }

    public void init(String json, Observer<ResponseBody> observer) {
        // init passes no URL, so its endpoint comes from the RequestService declaration alone,
        // which Retrofit resolves against BASE_URL. It has no empty-URL branch and no retry.
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        mService.init(ResultTipUtils.sign(bts), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void vivoReport(String json, Observer<ResponseBody> observer) {
        // An unresolved URL here is logged at info level, as in testReport; the other methods that
        // log use error level.
        String url = getReqUrl("BaseUrlVivoReport",SdkConfig.vivoReportUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.vivoReport(url, ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.info("vivo上报渠道来源接口参数异常,url is null");
        }
    }

    public void testReport(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlTestReport",SdkConfig.testReportUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.testReport( url,ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.info("测试日志上报参数异常,url is null");
        }
    }

    public void getUserAppsInfo(String json, Observer<ResultContent<JSONObject>> observer) {
    }


    /**
     * Precedence: a non-empty configUrl is returned unchanged, otherwise the SpUtils value stored
     * under urlKey, otherwise "". For example, getReqUrl("BaseUrlRegister", "") with X stored
     * under that key returns X; with nothing stored it returns "", which callers treat as do not
     * send.
     */
    private String getReqUrl(String urlKey,String configUrl){
        if(TextUtils.isEmpty(configUrl)){
            if(!TextUtils.isEmpty(SpUtils.getInstance().getString(urlKey))){
                configUrl = SpUtils.getInstance().getString(urlKey);
            }else{
                // A null configUrl with no stored value becomes "" rather than null, because
                // TextUtils.isEmpty treats null as empty.
                configUrl = "";
            }
        }
        return configUrl;
    }

    public void accountRemove(String json, Observer<ResponseBody> observer) {
        // The empty-URL toast here is a literal string, not a resource lookup like most others.
        String url = getReqUrl("BaseUrlAccountRemove", SdkConfig.accountRemoveUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bts);

        if (!TextUtils.isEmpty(url)) {
            mService.accountRemove(url,ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        } else {
            ToastUtils.show("账号注销接口参数异常,url is null");
        }
    }

    public void openCloseApp(String json, Observer<ResponseBody> observer) {
        // Uses the same send steps with retry; an empty URL is only logged.
        String url = getReqUrl("BaseUrlOpenCloseApp",SdkConfig.openCloseAppUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);

        if(!TextUtils.isEmpty(url)) {
            mService.openCloseApp(url,
                            ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.error("openClose error");
        }
    }

    /**
     * The caller supplies the full URL, so no getReqUrl fallback applies; an empty aplUrl is only
     * logged.
     */
    public void sendAplist(String aplUrl,String json, Observer<ResponseBody> observer) {
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);

        if(!TextUtils.isEmpty(aplUrl)) {
            mService.sendAplist(aplUrl,
                            ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.error("send apl error");
        }
    }

    public void boostSend(String json, Observer<ResponseBody> observer) {
        // Resolved from SdkConfig.boostUrl or the stored BaseUrlBoost value; an empty result is
        // only logged.
        String url = getReqUrl("BaseUrlBoost",SdkConfig.boostUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.boostSend(url,
                            ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.error("boostSend error");
        }
    }

    public void adView(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlAdView",SdkConfig.adViewUrl);

        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.adView(url,
                            ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.error("adView error");
        }
    }

    public void sendRoleInfo(String json, Observer<ResponseBody> observer) {
        // On an empty URL the role report is silently skipped apart from an error log, so callers
        // get no callback.
        String url = getReqUrl("BaseUrlSendRoleInfo",SdkConfig.sendRoleInfoUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.sendRoleInfo(url,
                            ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            LogUtils.error("上报角色信息参数异常");
        }
    }

    //检查订单状态
    public void checkOrderState(String json, Observer<ResponseBody> observer) {
        // Both branches show the same toast on an empty URL and return before subscribing. Unlike
        // createOrder, the schedulers are applied once after the branch and no retryWhen is
        // attached, so a failed status check reaches onError after one attempt.
        Observable<ResponseBody> observable = null;
        if(WyGameHandler.coinPay){
            //金币计费
            String url = getReqUrl("BaseUrlCoinOrderCheck",SdkConfig.coinOrderCheckUrl);
            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);
            if(!TextUtils.isEmpty(url)) {
                observable = mService.coinOrderCheck(url,
                        ResultTipUtils.sign(bts), body);
            }else{
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_check_order_fail_parameter_error","string")));
                return;
            }
        }else{
            //常规计费
            String url = getReqUrl("BaseUrlCheckOrder",SdkConfig.checkOrderUrl);
            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);
            if(!TextUtils.isEmpty(url)) {
                observable = mService.checkOrderState(url,
                        ResultTipUtils.sign(bts), body);
            }else{
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_check_order_fail_parameter_error","string")));
                return;
            }
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //校验订单
    public void fusionNotifyServer(String json, Observer<ResponseBody> observer) {
        // The URL comes from the FusionUtil singleton rather than getReqUrl, and the body is the
        // raw JSON string, with no encode step and no signature argument.
        String serverNotifyUrl = FusionUtil.getInstance().serverNotifyUrl;
        // OkHttp encodes a string body with the media type's charset, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
               json);

        if (!TextUtils.isEmpty(serverNotifyUrl)) {
            // There is no retry; the observer sees the outcome of the first attempt.
            mService.serverNotifyCheckOrder(serverNotifyUrl, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ToastUtils.show("效验订单参数异常，请重启游戏");
        }
    }

    public void realName(String json, Observer<ResponseBody> observer) {
        // Real-name requests follow the common retrying path; an empty URL ends in a
        // resource-string toast.
        String url = getReqUrl("BaseUrlRealName",SdkConfig.realNameUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if (!TextUtils.isEmpty(url)) {
            mService.realName(url, ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        } else {
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_real_name_fail_parameter_error","string")));
        }
    }

    public void orderExtra(String json, Observer<ResponseBody> observer) {
        Observable<ResponseBody> responseBodyObservable = null;
        // Uses the same coinPay switch as createOrder, but both branches show the same toast
        // resource on an empty URL.
        if(WyGameHandler.coinPay) {
            String url = getReqUrl("BaseUrlCoinOrderExtra", SdkConfig.coinOrderExtraUrl);

            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);
            if (!TextUtils.isEmpty(url)) {
                responseBodyObservable = mService.coinOrderExtra(url, ResultTipUtils.sign(bts), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else{
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_extra_parameter_error","string")));
                return;
            }
        }else{
            String url = getReqUrl("BaseUrlOrderExtra", SdkConfig.orderExtraUrl);

            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);
            if (!TextUtils.isEmpty(url)) {
                responseBodyObservable = mService.orderExtra(url, ResultTipUtils.sign(bts), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else{
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_extra_parameter_error","string")));
                return;
            }
        }

        // Reached only after one branch has assigned the observable, because each empty-URL path
        // returns first.
        responseBodyObservable.retryWhen(new RetryOnFailure())
                .subscribe(observer);
    }

    public void getVerificationCode(String json, Observer<ResponseBody> observer) {
        // Verification code requests retry through RetryOnFailure, so a retried attempt sends the
        // same signed body again.
        String url = getReqUrl("BaseUrlSmscode",SdkConfig.smsCodeUrl);

        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.getVerificationCode(url, ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_get_code_parameter_error","string")));
        }
    }

    public void wxBind(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlWxBind",SdkConfig.wxBindUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.wxBind( url,ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_wx_bind_fail_parameter_error","string")));
        }
    }

    public void changePwd(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlChangePassword",SdkConfig.changePassword);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            // Sends through the same service method as recoverPwd; only the URL key, the SdkConfig
            // field and the error string differ.
            mService.recoverPwd(url
                    , ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_change_pwd_parameter_error","string")));
        }
    }

    public void bindPhone(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlBindPhone",SdkConfig.bindPhoneUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if (!TextUtils.isEmpty(url)) {
            mService.bindPhone( url,ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        } else {
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_bind_phone_parameter_error","string")));
        }
    }

    public void recoverPwd(String json, Observer<ResponseBody> observer) {
        String url = getReqUrl("BaseUrlResetPassword",SdkConfig.resetPasswordUrl);
        byte[] bts = ResultTipUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bts);
        if(!TextUtils.isEmpty(url)) {
            mService.recoverPwd(url
                    , ResultTipUtils.sign(bts), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryOnFailure())
                    .subscribe(observer);
        }else{
            ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_reset_pwd_parameter_error","string")));
        }
    }

    public void coinOrder(String json, Observer<ResponseBody> observer){
        Observable<ResponseBody> responseBodyObservable = null;
        // Both branches resolve BaseUrlCoinOrder and call coinOrder, so WyGameHandler.coinPay only
        // decides which message is logged when the URL is empty.
        if(WyGameHandler.coinPay) {
            String url = getReqUrl("BaseUrlCoinOrder", SdkConfig.coinOrderUrl);
            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);

            if (!TextUtils.isEmpty(url)) {
                responseBodyObservable = mService.coinOrder(url,
                        ResultTipUtils.sign(bts), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else{
                LogUtils.error("subscribe error");
                return;
            }

        }else{
            String url = getReqUrl("BaseUrlCoinOrder", SdkConfig.coinOrderUrl);
            byte[] bts = ResultTipUtils.encode(json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    bts);

            if (!TextUtils.isEmpty(url)) {
                responseBodyObservable = mService.coinOrder(url,
                        ResultTipUtils.sign(bts), body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else{
               LogUtils.error("coinOrder error");
                return;
            }
        }

        // Retry is attached after the schedulers, so every resubscription sends the request again
        // on the io scheduler.
        responseBodyObservable.retryWhen(new RetryOnFailure())
                .subscribe(observer);
    }

    private String encoderJson(String jsonString) {
        try {
            // Form-style URL encoding in UTF-8: {"a":1} becomes %7B%22a%22%3A1%7D and a space
            // becomes +. Every Java platform must support UTF-8, so the catch branch that falls
            // through to "" is not reached in practice.
            return URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Looks up the platform's default X509 trust manager
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default set of trusted CA
            // certificates.
            factory.init((KeyStore) null);
            // Returns the first X509 manager found; if the factory offers none, the final throw
            // reports it.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wraps lookup failures, such as an unknown algorithm, in CertificateException so they
            // match the checked exception the X509TrustManager methods declare.
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager available");
    }

    /**
     * Each check does a fresh systemTrustManager lookup and delegates to it. A rejection by the
     * platform manager, or a failed lookup, therefore surfaces as CertificateException and aborts
     * the handshake.
     */
    final X509TrustManager defaultTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array; server chains are still judged by the delegated
            // checkServerTrusted.
            return new X509Certificate[0];
        }
    };
}
