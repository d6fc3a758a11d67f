/*
 * A marshallable message identified by its max type and min type pair.
 */
package com.yy.core.yyp.base;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Uint32;

public interface IEntProtocol extends Marshallable {

    public Uint32 getMinType();

    public Uint32 getMaxType();
}
