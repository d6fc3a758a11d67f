/*
 * Declares a notification interface that has no methods.
 */
package com.yy.core.media.live;

public interface IMediaLiveCoreNotify {
}
