package com.garvato.core.updateversion;

public class UpdateVersionCoreImpl {
}
