/*
 * Both queries take the uids to ask about, and an LBS time answer holds LbsTime entries.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;
import java.util.List;

/**
 * The relations between the user and others (common concerns) and the LBS time, queried from the
 * service.
 */
public interface ICommonConcernCore extends IBaseCore {

    void requestUserRelation(List<Long> uids);

    void requestLbsTime(List<Long> uids);
}
