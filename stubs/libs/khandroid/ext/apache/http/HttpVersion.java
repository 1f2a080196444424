// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// the protocol version constant RequestManager sets, taken from Apache HttpCore.
package khandroid.ext.apache.http;

public final class HttpVersion {

    public static final org.apache.http.HttpVersion HTTP_1_1 = org.apache.http.HttpVersion.HTTP_1_1;

    private HttpVersion() {
    }
}
