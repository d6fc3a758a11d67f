/*
 * Response message identified by a max/min type pair that defaults to zero. Its marshall writes
 * nothing, and unmarshall is left to BaseJsonRspProtocol.
 */
package com.yy.core.yyp.smart;

import com.yy.core.yyp.BaseJsonRspProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Pack;

public class SmartRsp extends BaseJsonRspProtocol {

    public Uint32 max = new Uint32(0);
    public Uint32 min = new Uint32(0);

    public SmartRsp() {
    }

    public SmartRsp(Uint32 max, Uint32 min) {
        this.max = max;
        this.min = min;
    }

    @Override
    public void marshall(Pack buffer) {

    }

    @Override
    public Uint32 getMaxType() {
        return max;
    }

    @Override
    public Uint32 getMinType() {
        return min;
    }

}
