package com.garvato.core.server;

public class CommonParamsInterceptor {
}
