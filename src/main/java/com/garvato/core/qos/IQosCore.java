/*
 * Declares how QoS handlers are added and how one request is recorded by type, uri, response time
 * and timeout, with or without a uri type.
 */
package com.garvato.core.qos;

import com.garvato.core.IBaseCore;

public interface IQosCore extends IBaseCore {

    void addHandler(QosHandler handler);

    void recordQos(int type, String uri, long respTime, boolean isTimeout);

    void recordQosWithUriType(int type, String uri, String uritype, long respTime, boolean isTimeout);
}
