package com.garvato.core.wspx;

public interface IFreeDataServiceCallback {
}
