package com.yy.mobile.ui.messagenotifycenter;

import android.widget.BaseAdapter;

import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;

/**
 * The base of the message lists' adapters.
 */
public abstract class MessageBaseAdapter extends BaseAdapter {

    /** A template message of the list has been acted on (deleted, say); lists that show them update. */
    public void handleTemplateMessage(TemplateMessage item) {
    }
}
