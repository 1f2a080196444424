// Stand-in for the Getui push SDK's PushManager, not the vendor's code. No push service can be
// reached here: initialize registers the device itself, giving it a client id made once (a random
// one, kept while the process lives) and delivering it, as the service does; the backend stand-in
// calls deliverPayload, and deliverClientId hands out a new id later. Both broadcast to the app's
// own push receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    /** Broadcast when a client id is delivered; the id is in {@link #EXTRA_CLIENT_ID}. */
    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    /** Broadcast when a payload is delivered; the payload text is in {@link #EXTRA_PAYLOAD}. */
    public static final String ACTION_PAYLOAD = "com.igexin.sdk.action.PAYLOAD";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";

    private static PushManager instance;

    private Context context;
    private volatile String clientId = "";

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Registers the device: gives it a client id the first time and delivers it to the app. */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        deliverClientId(clientId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : clientId);
    }

    /** The last delivered client id, "" until one was delivered. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Hands a client id to the app, as the push service does once the device is registered. */
    public void deliverClientId(String cid) {
        clientId = cid;
        send(new Intent(ACTION_CLIENT_ID).putExtra(EXTRA_CLIENT_ID, cid));
    }

    /** Hands a pushed message (the app's own payload text) to the app. */
    public void deliverPayload(String payload) {
        send(new Intent(ACTION_PAYLOAD).putExtra(EXTRA_PAYLOAD, payload));
    }

    private void send(Intent intent) {
        if (context == null) {
            throw new IllegalStateException("PushManager.initialize has not been called");
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
