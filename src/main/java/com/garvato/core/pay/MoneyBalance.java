/*
 * One mutable long, 0 when constructed; PayCoreImpl sends it that way.
 */
package com.garvato.core.pay;

/**
 * A balance of the user's money, in hundredths of a Y coin.
 */
public class MoneyBalance {
    public long balance;
}
