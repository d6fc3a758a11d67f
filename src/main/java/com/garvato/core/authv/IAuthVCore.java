/*
 * All three queries return nothing and each carries an extendInfo map; queryAuthVList asks for
 * many uids at once, given as Uint32.
 */
package com.garvato.core.authv;

import com.garvato.core.IBaseCore;
import com.yy.mobile.yyprotocol.core.Uint32;
import java.util.List;
import java.util.Map;

/**
 * Whether users are verified (the V mark) singers or anchors.
 */
public interface IAuthVCore extends IBaseCore {

    void queryAuthV(long uid, Map<String, String> extendInfo);

    void queryAuthVList(List<Uint32> uidList, Map<String, String> extendInfo);

    void queryAuthVRemote(long uid, Map<String, String> extendInfo);
}
