package com.garvato.core.ent.protos;

import com.yy.core.yyp.base.IEntProtocol;

/**
 * The answer about a user's qupai (short video) works.
 */
public interface IQupaiInfoRsp extends IEntProtocol {
}
