/*
 * Pay reply mapped from JSON: a result code, a message, an order id, an optional wallet url and an
 * ext map of payment parameters. operaTime keeps its default of 5 unless the JSON sets it.
 */
package com.yy.core.centerorder;

import com.yy.common.util.DontProguardClass;

import java.util.Map;

@DontProguardClass
public class PayOrderEntity {
    public int result;
    public String msg;
    public String order_id;

    /**
     * 调转钱包url
     * 如果这个url存在，不用处理ext
     */
    public String url;

    /**
     * 调起支付需要的数据，key value
     * 1、appId
     * 2、partnerId
     * 3、prepayId
     * 4、nonceStr
     * 5、timeStamp
     * 6、package,
     * 7、sign
     */
    public Map<String, String> ext;

    //显示钱包的时间 s
    public int operaTime = 5;


    /**
     * Prints every field except operaTime; ext prints through the map's own toString.
     */
    @Override
    public String toString() {
        return "PayOrderEntity{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", order_id='" + order_id + '\'' +
                ", url='" + url + '\'' +
                ", ext=" + ext +
                '}';
    }
}
