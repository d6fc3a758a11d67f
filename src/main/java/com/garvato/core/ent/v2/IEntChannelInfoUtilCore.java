/*
 * Interface for reading the linked channel's top and sub ids.
 */
package com.garvato.core.ent.v2;

import com.garvato.core.IBaseCore;

public interface IEntChannelInfoUtilCore extends IBaseCore {
    long getTopSid();

    long getSubSid();
}
