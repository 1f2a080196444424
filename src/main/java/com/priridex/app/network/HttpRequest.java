/*
 * Wraps a Volley request that sends a string map and hands the caller a ResponseData built from
 * the JSON body. Volley reads the body parameters from getParams, runs parseNetworkResponse on a
 * worker thread to build the result, then calls deliverResponse, which passes it through
 * notifyResponse to the listener given in the constructor. A body that cannot be decoded becomes a
 * ParseError sent to the error listener instead.
 */
package com.priridex.app.network;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.priridex.app.business.data.ResponseData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest extends Request {
    private static final String TAG = HttpRequest.class.getSimpleName();
    private final Response.Listener<ResponseData> listener;
    private HashMap<String, String> params;

    public HttpRequest(int method, String url, HashMap<String, String> params,
                       Response.Listener<ResponseData> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        // 5000 ms for the first attempt and one retry; multiplier 1.0 doubles the retry's to 10 s.
        this.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1.0F));
    }

    /**
     * Same as the first constructor, except the first-attempt timeout is given in seconds instead
     * of being fixed at 5000 ms.
     */
    public HttpRequest(int method, String url, HashMap<String, String> params,
                       Response.Listener<ResponseData> listener, Response.ErrorListener errorListener,int timeout) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                1.0F));
        // timeout is in seconds: 10 gives 10000 ms for the first attempt and 20000 ms for its retry.
        this.setRetryPolicy(new DefaultRetryPolicy(timeout * 1000,
                1,
                1.0F));
    }

    /**
     * A protected hook between Volley's delivery and the listener, so a subclass can act on the
     * result before or instead of passing it on.
     */
    protected void notifyResponse(ResponseData response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only ever succeeds with a ResponseData.
        notifyResponse((ResponseData)response);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Response<ResponseData> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<ResponseData> obj = null;
        try {
            if (networkResponse.data != null && !TextUtils.isEmpty(networkResponse.data.toString())) {
                String jsonString = new String(networkResponse.data,
                        HttpHeaderParser.parseCharset(networkResponse.headers));
                JSONObject json = new JSONObject(jsonString);
                // Adds an empty-string data entry when the server omits it, so ResponseData always
                // finds the key; for example, {"code":0} becomes {"code":0,"data":""}.
                if (!json.has("data")) {
                    json.put("data", "");
                }
                // The cache headers parsed from the response let Volley's cache store and reuse
                // the entry.
                obj = Response.success(new ResponseData(json), HttpHeaderParser.parseCacheHeaders(networkResponse));
            } else {
                // A null body is reported as a ParseError wrapping a NullPointerException, so it
                // reaches the error listener rather than the success listener.
                obj = Response.error(new ParseError(new NullPointerException("data is null")));
            }
        } catch (UnsupportedEncodingException e) {
            obj = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            obj = Response.error(new ParseError(e));
        } catch (JSONException e) {
            obj = Response.error(new ParseError(e));
        }
        return obj;
    }
}
