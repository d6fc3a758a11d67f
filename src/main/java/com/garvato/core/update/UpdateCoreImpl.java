package com.garvato.core.update;

public class UpdateCoreImpl {
}
