package com.yy.peiwan.channel;

import android.view.View;

/**
 * Stands before the clicks of the channel screen's items: a screen registers one through
 * IChannelUIClient.onAddFilter to be asked first.
 */
public interface ItemViewClickFilter {

    /**
     * @param listener what the click would do; the filter may run it later itself
     * @return true if the click is taken here and must not go on
     */
    boolean interceptClick(View.OnClickListener listener);
}
