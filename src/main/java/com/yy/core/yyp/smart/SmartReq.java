/*
 * Request message holding a max/min type pair and a JSON body, which default to zero and an empty
 * string. The type pair is exposed only through the getters, while marshall writes only the body.
 */
package com.yy.core.yyp.smart;

import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.JsonPacker;

public class SmartReq implements IEntProtocol {
    private static final String TAG = "SmartReq";
    Uint32 maxType = new Uint32(0);
    Uint32 minType = new Uint32(0);
    String json = "";


    public SmartReq() {
    }


    public SmartReq(Uint32 maxType, Uint32 minType, String json) {
        this.maxType = maxType;
        this.minType = minType;
        this.json = json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Wraps the JSON string in a JsonPacker and pushes the packer's data into the outgoing Pack,
     * then logs the type pair with the body. Max and min are not written by this method.
     */
    @Override
    public void marshall(Pack packer) {
        JsonPacker jsonParser = new JsonPacker();
        jsonParser.putJson(json);
        packer.push(jsonParser.getData());

        Logger.info(TAG, "Req max=%s  min=%s json=%s", new Object[]{maxType, minType, json});
    }

    @Override
    public void unmarshall(Pack pack) {

    }

    @Override
    public Uint32 getMaxType() {
        return maxType;
    }

    @Override
    public Uint32 getMinType() {
        return minType;
    }


}
