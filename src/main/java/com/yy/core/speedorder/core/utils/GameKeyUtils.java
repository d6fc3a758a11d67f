package com.yy.core.speedorder.core.utils;

public class GameKeyUtils {
}
