/*
 * Holds three text values and two long numbers as public fields.
 */
package com.garvato.core.sharpgirl.entity;

public class SharpgirlVoiceInfo {

    public String voiceText1;
    public String voiceText2;
    public String voiceText3;
    public long voiceNumber1;
    public long voiceNumber2;
}
