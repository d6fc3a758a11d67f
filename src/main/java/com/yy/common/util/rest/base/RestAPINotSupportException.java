package com.yy.common.util.rest.base;

public class RestAPINotSupportException {
}
