package com.yy.core.update.impl;

public class UpdateCoreImpl {
}
