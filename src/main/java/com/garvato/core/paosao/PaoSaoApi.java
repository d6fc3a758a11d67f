package com.garvato.core.paosao;

public class PaoSaoApi {
}
