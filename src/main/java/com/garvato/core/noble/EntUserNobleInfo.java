package com.garvato.core.noble;

public class EntUserNobleInfo {
    public static final int NOBLE_CODE = 1;
}
