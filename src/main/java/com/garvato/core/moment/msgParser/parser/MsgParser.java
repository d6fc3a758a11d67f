/*
 * Each implementation handles one element kind and returns its Msg subclass.
 */
package com.garvato.core.moment.msgParser.parser;

import com.garvato.core.moment.msgParser.msg.Msg;

/**
 * Turns the JSON of one message element into its Msg.
 */
public interface MsgParser {
    Msg parse(String json);
}
