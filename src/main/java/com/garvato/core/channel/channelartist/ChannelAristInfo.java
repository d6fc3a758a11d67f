package com.garvato.core.channel.channelartist;

import android.os.Parcelable;

/**
 * Base of the channel artist page's parcelable entries (its data and banners).
 */
public abstract class ChannelAristInfo implements Parcelable {
}
