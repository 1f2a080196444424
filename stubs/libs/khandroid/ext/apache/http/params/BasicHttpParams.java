// Stand-in for khandroid's repackaged HttpClient (khandroid.ext.apache.http), not the vendor's code:
// Apache HttpCore's parameter set under khandroid's name.
package khandroid.ext.apache.http.params;

public class BasicHttpParams extends org.apache.http.params.BasicHttpParams {
}
