package com.garvato.core.messagenotifycenter.templetmessage;

public class TemplateMessage {
}
