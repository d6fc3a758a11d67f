package com.garvato.core.messagenotifycenter;

public class MessageNotifyCenterCoreImpl {
    public static final String EXPIRE_DURATION_MS = "expire_duration_ms";
}
