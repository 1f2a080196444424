package com.priridex.app.network;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import khandroid.ext.apache.http.conn.ssl.SSLSocketFactory;

class RequestManager$SSLSocketFactoryEx extends SSLSocketFactory
{
  /**
   * getInstance can throw NoSuchAlgorithmException, which is why the constructor declares it.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public RequestManager$SSLSocketFactoryEx(KeyStore truststore)
    throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
  {
    super(truststore);
    TrustManager localTrustManager = new RequestManager$SSLSocketFactoryEx$1(this);
    // No client key managers and the default random source. Trust comes only from the delegating
    // manager.
    this.sslContext.init(null, new TrustManager[] { localTrustManager }, null);
  }

  @Override
  public Socket createSocket()
  {
    try
    {
      // Checked exceptions from createSocket are rethrown unchanged through sneakyThrow.
      return this.sslContext.getSocketFactory().createSocket();
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    // Layers TLS over the already connected socket. autoClose decides whether closing it also
    // closes the underlying one.
    return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }

  // 不声明受检异常而原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    // The cast is erased, so nothing is checked, and this never returns normally.
    throw (T) thrown;
  }
}
