/*
 * On the way out, send builds a new carrier, puts the uri into a one-key JSON header, turns the
 * protocol's fields into the body with a shared Gson, and passes the carrier to IEntCore. On the
 * way in, handleJsonpProtocol reads the uri back out of the header, finds the answer class and
 * builds the answer, empty or filled from the body, before notifying clients. The constructor runs
 * the protocol registration once per core instance.
 */
package com.garvato.core.jsonp;

import com.google.gson.Gson;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ent.IEntCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a JSON protocol as the JSON body of the ent message that EntJSONPManager registers for its
 * class, with its uri in the JSON header; turns the JSONP answers back into the protocol class
 * registered for their uri (EntJSONPProtocolsMapper) and notifies IEntJSONPClient.onReceiveJSONP.
 */
public class EntJSONPCoreImpl extends AbstractBaseCore implements IEntJSONPCore {
    private static final String TAG = "EntJSONPCoreImpl";
    private static final String KEY_URI = "uri";

    private final Gson gson = new Gson();

    public EntJSONPCoreImpl() {
        EntJSONPProtocol.registerProtocols();
    }

    @Override
    public String send(IEntJSONPProtocol protocol) {
        if (protocol == null) {
            return null;
        }
        // The carrier class is looked up for each protocol object; with no registration, nothing
        // is sent.
        Class<? extends ISupportJSONPProtocol> carrierClass = EntJSONPManager.getInstance().getEntProtocol(protocol);
        if (carrierClass == null) {
            Logger2.error(TAG, "no JSONP message registered for " + protocol.getClass().getName());
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor on the carrier class; if it
            // fails, the catch below logs the error and returns null.
            ISupportJSONPProtocol carrier = carrierClass.newInstance();
            JSONObject header = new JSONObject();
            header.put(KEY_URI, protocol.getUri());
            carrier.setJsonHeader(header.toString());
            // Gson writes the protocol's fields by name and by default leaves out null ones: a
            // ReqIncreaseGift with only fromUid "1" and count "3" set gives
            // {"fromUid":"1","count":"3"}.
            carrier.setJsonBody(gson.toJson(protocol));
            IEntCore entCore = ICoreManagerBase.getEntCore();
            // The returned string is whatever IEntCore.send returns; a missing ent core also
            // yields null.
            return entCore == null ? null : entCore.send(carrier);
        } catch (Exception e) {
            Logger2.error(TAG, "cannot send " + protocol.getUri() + ": " + e);
            return null;
        }
    }

    @Override
    public void handleJsonpProtocol(ISupportJSONPProtocol protocol) {
        if (protocol == null) {
            return;
        }
        String uri;
        try {
            // With a null fallback, optString turns a header without a uri into null, which the
            // lookup below treats as unregistered.
            uri = new JSONObject(protocol.getJsonHeader()).optString(KEY_URI, null);
        } catch (JSONException e) {
            Logger2.error(TAG, "bad JSONP header " + protocol.getJsonHeader());
            return;
        }
        // Request and answer classes can share a uri (ReqArtistList and RespArtistList both use
        // /mobile/show/init), so this lookup alone decides which class an answer becomes.
        Class<? extends IEntJSONPProtocol> answerClass = uri == null ? null : EntJSONPProtocolsMapper.getProtocolClass(uri);
        if (answerClass == null) {
            Logger2.warn(TAG, "no JSONP protocol registered for uri " + uri);
            return;
        }
        try {
            String body = protocol.getJsonBody();
            // An empty or missing body still yields an answer, a default-built instance, so
            // clients are notified even when no fields arrived.
            IEntJSONPProtocol answer = body == null || body.length() == 0
                    ? answerClass.newInstance() : gson.fromJson(body, answerClass);
            // The client method is named by a string, so the compiler will not catch a rename of
            // onReceiveJSONP.
            notifyClients(IEntJSONPClient.class, "onReceiveJSONP", answer);
        } catch (Exception e) {
            Logger2.error(TAG, "cannot read the answer of " + uri + ": " + e);
        }
    }
}
