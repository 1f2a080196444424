/*
 * Lets Volley send its requests through a supplied khandroid HttpClient and adds no behaviour of
 * its own.
 */
package com.priridex.app.network.toolbox;

import com.android.volley.toolbox.HttpClientStack;

import khandroid.ext.apache.http.client.HttpClient;

/**
 * Volley's HttpClientStack over the given HttpClient.
 */
public class ExtHttpClientStack extends HttpClientStack {

    public ExtHttpClientStack(HttpClient client) {
        super(client);
    }
}
