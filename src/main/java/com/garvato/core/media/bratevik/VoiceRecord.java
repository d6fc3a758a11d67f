package com.garvato.core.media.bratevik;

public class VoiceRecord {
}
