// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// the protocol settings RequestManager makes, written by Apache HttpCore's HttpProtocolParams.
package khandroid.ext.apache.http.params;

import org.apache.http.ProtocolVersion;
import org.apache.http.params.HttpParams;

public final class HttpProtocolParams {

    private HttpProtocolParams() {
    }

    public static void setVersion(HttpParams params, ProtocolVersion version) {
        org.apache.http.params.HttpProtocolParams.setVersion(params, version);
    }

    public static void setContentCharset(HttpParams params, String charset) {
        org.apache.http.params.HttpProtocolParams.setContentCharset(params, charset);
    }
}
