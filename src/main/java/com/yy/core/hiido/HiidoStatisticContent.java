package com.yy.core.hiido;

public class HiidoStatisticContent {
}
