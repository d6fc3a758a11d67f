package com.yy.core.sensitivewords;

public class SensitiveWordsCoreImpl {
}
