// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// TLS sockets for the "https" scheme. createSocket(), createSocket(Socket, String, int, boolean),
// setHostnameVerifier and BROWSER_COMPATIBLE_HOSTNAME_VERIFIER are Apache HttpClient's, inherited.
package khandroid.ext.apache.http.conn.ssl;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

public class SSLSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {

    public SSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
    }
}
