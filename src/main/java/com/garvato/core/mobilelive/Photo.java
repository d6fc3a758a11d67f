package com.garvato.core.mobilelive;

public class Photo {
    public File file;
    public String token;
}
