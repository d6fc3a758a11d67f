/*
 * A core contract that extends IBaseCore and declares no methods.
 */
package com.garvato.core.media;

import com.garvato.core.IBaseCore;

public interface IMediaVideoCropCore extends IBaseCore {
}
