// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// plain sockets for the "http" scheme. getSocketFactory() is Apache HttpClient's, inherited.
package khandroid.ext.apache.http.conn.scheme;

public class PlainSocketFactory extends org.apache.http.conn.scheme.PlainSocketFactory {
}
