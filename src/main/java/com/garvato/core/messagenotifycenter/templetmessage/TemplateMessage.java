/*
 * A base whose constructor fills a shown message from a stored record. It first calls init, then
 * xmlParseMessage on the body. A null record calls neither, leaving the object as the no-argument
 * constructor does.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;

/**
 * A message of the message center as shown: made from the stored record, whose header it copies
 * (init) and whose XML body it reads (xmlParseMessage).
 */
public abstract class TemplateMessage {

    protected TemplateMessage() {
    }

    /**
     * Both abstract calls run inside this base constructor, before a subclass's own field
     * initializers. A subclass field that has an initializer is therefore reset after init or
     * xmlParseMessage sets it.
     */
    protected TemplateMessage(MessageNotifyCenterInfo info) {
        if (info != null) {
            init(info);
            xmlParseMessage(info.message);
        }
    }

    public abstract void init(MessageNotifyCenterInfo info);

    public abstract void xmlParseMessage(String message);
}
