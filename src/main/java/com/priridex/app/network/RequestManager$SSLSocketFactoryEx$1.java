package com.priridex.app.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that hands every check to the platform's default X509 trust manager.
 */
class RequestManager$SSLSocketFactoryEx$1
  implements X509TrustManager
{
  final RequestManager$SSLSocketFactoryEx factory;

  // 系统默认的证书校验
  private final X509TrustManager defaultTrustManager;

  RequestManager$SSLSocketFactoryEx$1(RequestManager$SSLSocketFactoryEx factory)
    throws NoSuchAlgorithmException, KeyStoreException
  {
    this.factory = factory;
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the system's default trusted certificates.
    trustManagerFactory.init((KeyStore) null);
    X509TrustManager found = null;
    // The first X509TrustManager found is used.
    for (TrustManager manager : trustManagerFactory.getTrustManagers())
    {
      if (manager instanceof X509TrustManager)
      {
        found = (X509TrustManager) manager;
        break;
      }
    }
    // Without one, construction fails, and createHttpClient then falls back to a default client.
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
