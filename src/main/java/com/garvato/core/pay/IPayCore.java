package com.garvato.core.pay;

import com.garvato.core.IBaseCore;
import java.util.ArrayList;

public interface IPayCore extends IBaseCore {

    void queryBalance(long arg0);

    void queryBalanceFor(long arg0);

    void queryMoneyBalance(long arg0, ArrayList<Integer> arg1);

    void queryRedDiamondAmount(long arg0);

    void registerPayClient(MainActivity arg0);

    void requestProductList(boolean arg0);

    void unregisterPayClient();

    void verifyOrder(String arg0);
}
