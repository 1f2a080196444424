// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// Apache HttpClient 4.5's pooled, thread-safe connection manager over khandroid's scheme registry.
package khandroid.ext.apache.http.impl.conn.tsccm;

import khandroid.ext.apache.http.conn.scheme.SchemeRegistry;

import org.apache.http.params.HttpParams;

public class ThreadSafeClientConnManager extends org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager {

    public ThreadSafeClientConnManager(HttpParams params, SchemeRegistry registry) {
        super(params, registry.getRegistry());
    }
}
