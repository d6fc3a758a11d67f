/*
 * Describes one catalogue gift: its id, unit price, image, name, count and enable flag. Equality
 * and hashing depend on the id alone, so lists and sets treat beans with the same id as one gift.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class RewardPresentBean {

    public long id; // 礼物id

    public long price; // 礼物个价

    public String logo; // 礼物图片地址

    public String name; // 礼物名字

    public int amount; // 礼物个数

    public int enable; // 礼物是否可赠送

    /**
     * Leaves out enable, so two beans that differ only there print alike.
     */
    @Override
    public String toString() {
        return "RewardPresentBean{" +
                "id=" + id +
                ", price=" + price +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", amount=" + amount +
                '}';
    }


    // 同id的礼物视为相同
    @Override
    public boolean equals(Object o) {
        // For another RewardPresentBean only the ids are compared: ids 7 and 7 match even if their
        // prices differ. Anything else, including null, falls back to identity.
        if (o != null && o instanceof RewardPresentBean) {
            return ((RewardPresentBean)o).id == id;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, so beans that are
        // equal by id hash alike.
        return (int) (id ^ (id >>> 32));
    }
}
