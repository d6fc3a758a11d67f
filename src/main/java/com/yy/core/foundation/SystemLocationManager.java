package com.yy.core.foundation;

public class SystemLocationManager {
}
