/*
 * Holds one recharge product as two names and a price string, all set once by the constructor.
 */
package com.garvato.core.pay;

/**
 * A product of the recharge list: the name shown and its price in Y coins (a numeric string).
 */
public class ProductInfo {
    public String name;
    public String productName;
    public String productPrice;

    public ProductInfo(String name, String productPrice) {
        this.name = name;
        // Both name fields start with the same value, and a later write to one does not change the
        // other.
        this.productName = name;
        this.productPrice = productPrice;
    }
}
