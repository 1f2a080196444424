// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// the schemes a connection manager may use, kept in Apache HttpClient's SchemeRegistry.
package khandroid.ext.apache.http.conn.scheme;

public final class SchemeRegistry {

    private final org.apache.http.conn.scheme.SchemeRegistry registry =
            new org.apache.http.conn.scheme.SchemeRegistry();

    public void register(Scheme scheme) {
        registry.register(scheme.scheme);
    }

    /** The registry as Apache HttpClient's connection managers take it. */
    public org.apache.http.conn.scheme.SchemeRegistry getRegistry() {
        return registry;
    }
}
