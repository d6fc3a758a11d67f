/*
 * Response bean holding a list of coin records, each with an amount, time, description and
 * exchange rate.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DontProguardClass
public class MelonCoinRecordResult extends HttpResult
{
    public List<Record> data;

    @DontProguardClass
    public class Record
    {
        public int delta;//amount
        public long time;
        public Date date;
        public Calendar calendar;
        public String desc;// 具体的描述内容
        public float exchange_rate;// 汇率
    }
}
