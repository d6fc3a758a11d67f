/*
 * A recharge amount option backed by product info. The title is the product name when a product is
 * present. Without one, a special entry with a positive custom amount shows that amount followed
 * by "Y币", and any other entry shows the localized custom-recharge label.
 */
package com.yy.mobile.ui.pay;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.garvato.core.pay.ProductInfo;

public class RechargeAmount implements IRechargeInfo {
    public boolean special = false;
    public int customAmount = 0;
    public ProductInfo productInfo;

    public RechargeAmount(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setCustomAmount(int customAmount) {
        this.customAmount = customAmount;
    }

    @Override
    public String getTitle() {
        String title = "";
        if (productInfo == null) {
            // For example, special with customAmount 50 gives "50Y币", which
            // RechargeAdapter.formatAmount turns into "50元".
            if (special && customAmount > 0) {
                title = customAmount + "Y币";
            } else {
                // Covers entries that are not special and amounts of zero or less.
                title = AppConfig.getInstance().getAppContext().getString(R.string.string_custom_recharge);
            }
        } else {
            // A present product always wins, whatever special and customAmount hold.
            title = productInfo.name;
        }
        return title;
    }

    @Override
    public boolean isSpecial() {
        return special;
    }
}
