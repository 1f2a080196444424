// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// the client type RequestManager hands to ExtHttpClientStack; Apache HttpClient 4.5 does the work.
package khandroid.ext.apache.http.client;

public interface HttpClient extends org.apache.http.client.HttpClient {
}
