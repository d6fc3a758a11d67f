package com.garvato.core.noble;

public class NobleProtocol {
}
