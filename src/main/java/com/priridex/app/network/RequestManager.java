package com.priridex.app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.priridex.app.network.toolbox.ExtHttpClientStack;

import java.security.KeyStore;

import khandroid.ext.apache.http.HttpVersion;
import khandroid.ext.apache.http.client.HttpClient;
import khandroid.ext.apache.http.conn.scheme.PlainSocketFactory;
import khandroid.ext.apache.http.conn.scheme.Scheme;
import khandroid.ext.apache.http.conn.scheme.SchemeRegistry;
import khandroid.ext.apache.http.conn.ssl.SSLSocketFactory;
import khandroid.ext.apache.http.impl.client.DefaultHttpClient;
import khandroid.ext.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import khandroid.ext.apache.http.params.BasicHttpParams;
import khandroid.ext.apache.http.params.HttpProtocolParams;

/**
 * Holds the app-wide Volley queue. initQueue must run before getRequestQueue.
 */
public class RequestManager {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            // Thrown until initQueue has been called.
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Each call builds a new queue and replaces the previous one.
     */
    public static void initQueue(Context context) {
        // 1.创建对象
        requestQueue = Volley.newRequestQueue(context, new ExtHttpClientStack(
                createHttpClient()));

    }

    /** 2.初始化httpclient */
    private static HttpClient createHttpClient() {
        HttpClient mHttpClient;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Empty key store for the superclass constructor. Certificate checks come from the
            // socket factory's own TLS context.
            trustStore.load(null, null);

            RequestManager$SSLSocketFactoryEx sf = new RequestManager$SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            // http goes through port 80, and https through port 443 with the custom factory.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // Thread-safe connection manager so Volley's dispatcher threads can share one client.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
            mHttpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any setup failure falls back to a default client without the scheme registry built
            // above.
            mHttpClient = new DefaultHttpClient();
        }
        return mHttpClient;
    }
}
