/*
 * Builds the single static Volley RequestQueue the app shares, backed by an Apache HttpClient set
 * up for HTTP 1.1, UTF-8 content and TLS. initQueue must run before any call to getRequestQueue,
 * which otherwise throws IllegalStateException; a later initQueue replaces the stored queue.
 * createHttpClient wires an SSLSocketFactoryEx into a scheme registry for ports 80 and 443; that
 * factory's TLS SSLContext forwards every certificate check to the platform's default X509 trust
 * manager. If any step of that setup throws, a DefaultHttpClient with library defaults is used
 * instead.
 */
package com.priridex.app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.priridex.app.network.toolbox.ExtHttpClientStack;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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

public class RequestManager {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }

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
            // Loading with a null stream and a null password gives an empty key store, which must
            // be loaded before the SSLSocketFactory constructor can take it. Certificate checks
            // come from the SSLContext set up in SSLSocketFactoryEx, not from this store.
            trustStore.load(null, null);

            SSLSocketFactoryEx sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe connection manager lets Volley's network dispatcher threads share this
            // one client and its pooled connections.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
            mHttpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure, such as a missing key store type or TLS algorithm, falls back to a
            // client that has neither the custom scheme registry nor these parameters.
            mHttpClient = new DefaultHttpClient();
        }
        return mHttpClient;
    }

    static class SSLSocketFactoryEx extends SSLSocketFactory
    {
        /**
         * Created in the field initializer, so a NoSuchAlgorithmException from
         * SSLContext.getInstance surfaces through the constructor's throws clause.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
        {
            super(truststore);
            // Null key managers and a null random source leave those parts at the provider's
            // defaults; the one trust manager forwards to the platform default.
            this.sslContext.init(null, new TrustManager[] { new DelegatingTrustManager(this) }, null);
        }

        @Override
        public Socket createSocket()
        {
            try
            {
                // Returns an unconnected socket from this TLS context rather than from the parent
                // class, so every connection uses the context built in the constructor.
                return this.sslContext.getSocketFactory().createSocket();
            }
            catch (Throwable thrown)
            {
                // sneakyThrow rethrows checked exceptions unchanged even though createSocket()
                // declares none. The throw keyword is only there because sneakyThrow never returns
                // normally.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException
        {
            // Layers TLS over a socket that is already connected; autoClose decides whether
            // closing the TLS socket also closes the underlying one.
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        // 不声明受检异常而原样抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
            throws T
        {
            // The unchecked cast to T, inferred as RuntimeException at the call site, lets the
            // original Throwable, checked or not, be thrown as it is.
            throw (T) thrown;
        }

        static class DelegatingTrustManager
            implements X509TrustManager
        {
            final SSLSocketFactoryEx factory;

            // 系统默认的证书校验
            private final X509TrustManager defaultTrustManager;

            DelegatingTrustManager(SSLSocketFactoryEx factory)
                throws NoSuchAlgorithmException, KeyStoreException
            {
                this.factory = factory;
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default certificate store.
                trustManagerFactory.init((KeyStore) null);
                X509TrustManager found = null;
                for (TrustManager manager : trustManagerFactory.getTrustManagers())
                {
                    if (manager instanceof X509TrustManager)
                    {
                        found = (X509TrustManager) manager;
                        break;
                    }
                }
                // Construction fails when the platform supplies no X509 trust manager, which also
                // sends createHttpClient to its fallback client.
                if (found == null)
                    throw new KeyStoreException("No X509TrustManager");
                this.defaultTrustManager = found;
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
            {
                this.defaultTrustManager.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
            {
                this.defaultTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers()
            {
                return this.defaultTrustManager.getAcceptedIssuers();
            }
        }
    }
}
