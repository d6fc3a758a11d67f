package com.yy.core.pay;

public class PayResult {
}
