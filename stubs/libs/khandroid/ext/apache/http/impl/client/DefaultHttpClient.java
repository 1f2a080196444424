// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// Apache HttpClient 4.5's DefaultHttpClient under khandroid's client type.
package khandroid.ext.apache.http.impl.client;

import khandroid.ext.apache.http.client.HttpClient;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpParams;

public class DefaultHttpClient extends org.apache.http.impl.client.DefaultHttpClient implements HttpClient {

    public DefaultHttpClient() {
        super();
    }

    public DefaultHttpClient(ClientConnectionManager connectionManager, HttpParams params) {
        super(connectionManager, params);
    }
}
