/*
 * Response bean holding a list of withdrawal records, each with a status code, amount, time and
 * description.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DontProguardClass
public class WithdrawRecordResult extends HttpResult
{
    public List<Record> data;

    @DontProguardClass
    public class Record
    {
        /**
         * The STATUS_WITHDRAW constants below give names to the codes 0 to 4 for this field.
         */
        public int status;
        public int delta;//amount
        public long time;
        public Date date;
        public Calendar calendar;
        public String desc;// 具体的描述内容

        public static final int STATUS_WITHDRAW_SUCCESS = 0;
        public static final int STATUS_WITHDRAW_DOING= 1;
        public static final int STATUS_WITHDRAW_FAILED = 2;
        public static final int STATUS_WITHDRAW_APPROVAL = 3;
        public static final int STATUS_WITHDRAW_APPROVAL_FAIL = 4;
    }
}
