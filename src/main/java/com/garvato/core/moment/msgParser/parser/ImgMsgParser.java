package com.garvato.core.moment.msgParser.parser;

public class ImgMsgParser {
}
