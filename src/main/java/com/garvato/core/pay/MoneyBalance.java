package com.garvato.core.pay;

public class MoneyBalance {
    public String balance;
}
