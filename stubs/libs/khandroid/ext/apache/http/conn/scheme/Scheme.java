// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// a scheme name, its socket factory and default port, held as Apache HttpClient's Scheme.
package khandroid.ext.apache.http.conn.scheme;

import org.apache.http.conn.scheme.SocketFactory;

public final class Scheme {

    final org.apache.http.conn.scheme.Scheme scheme;

    /** Takes the plain and the SSL factory alike; both are socket factories of Apache HttpClient. */
    public Scheme(String name, SocketFactory factory, int port) {
        scheme = new org.apache.http.conn.scheme.Scheme(name, factory, port);
    }
}
