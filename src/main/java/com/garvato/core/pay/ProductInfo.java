package com.garvato.core.pay;

public class ProductInfo {
    public String name;
    public String productName;
    public String productPrice;
}
