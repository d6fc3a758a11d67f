package com.garvato.core.uriprovider;

public class UriProviderCoreImp {
}
