package com.obsalio.x3dgame.wangyu;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * These helpers block, so they must run off the main thread. Each returns the body with line
 * breaks removed, or null on failure.
 */
public class X3dHttpUtil {

    public static String httpsRequest(String url, String method, String data) {
        StringBuffer result = null;
        HttpsURLConnection conn = null;
        try {
            // The trust manager hands every check to the platform default, so server certificates
            // are still verified.
            TrustManager[] tm = new TrustManager[] { new MyX509TrustManager() };
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            sslcontext.init(null, tm, new SecureRandom());
            SSLSocketFactory ssf = sslcontext.getSocketFactory();
            conn = (HttpsURLConnection)new URL(url).openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setSSLSocketFactory(ssf);
            // Output is only enabled when there is a body. With null data, no body is sent.
            conn.setDoOutput(data != null);
            conn.connect();
            if (data != null) {
                OutputStream outputstream = conn.getOutputStream();
                outputstream.write(data.getBytes("utf-8"));
                outputstream.close();
            }
            InputStream inputstream = conn.getInputStream();
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream, "utf-8");
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
            String str = null;
            result = new StringBuffer();
            // readLine drops line terminators, so a multi-line body comes back joined without
            // newlines.
            while ((str = bufferedreader.readLine()) != null) {
                result.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("https", e.getMessage());
            // Any exception gives null. This includes status 400 or above, because getInputStream
            // then throws.
            result = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (result == null) {
            return null;
        }
        return result.toString();
    }

    /**
     * This is the plain HTTP variant. The request body is written as UTF-8, but the response is
     * read with the default charset.
     */
    public static String httpRequest(String url, String method, String input) {
        StringBuffer buffer = null;
        HttpURLConnection conn = null;
        // 建立连接
        try {
            conn = (HttpURLConnection)new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setDoOutput(input != null);
            conn.connect();
            // 往服务器端写内容
            if (input != null) {
                OutputStream os = conn.getOutputStream();
                os.write(input.getBytes("utf-8"));
                os.close();
            }
            // 读取服务器端返回的内容
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            buffer = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("protocol", e.getMessage());
            buffer = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (buffer == null) {
            return null;
        }
        return buffer.toString();
    }

    //利用GET 方法向服务器发送数据
    //GET方法：就是把数据拼接在URL地址后面，直接请求URL就行
    public static String SendGetRequest(String path) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");

            //服务器响应码一般200代表成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //获取服务器返回的数据
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);

                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String result = sb.toString();
                isr.close();
                conn.disconnect();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * All checks go to the system default X509 trust manager. If none is found, every check
     * throws, so connections fail instead of passing without verification.
     */
    public static class MyX509TrustManager implements X509TrustManager {

        // 证书校验交给系统默认的信任管理器
        private final X509TrustManager defaultTrustManager = loadDefaultTrustManager();

        private static X509TrustManager loadDefaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trust store.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (defaultTrustManager == null) {
                // With no default manager, no issuers are accepted.
                return new X509Certificate[0];
            }
            return defaultTrustManager.getAcceptedIssuers();
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("no default trust manager");
            }
            defaultTrustManager.checkClientTrusted(certs, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            if (defaultTrustManager == null) {
                throw new CertificateException("no default trust manager");
            }
            defaultTrustManager.checkServerTrusted(certs, authType);
        }
    }

}
