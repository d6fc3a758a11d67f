/*
 * A month's sign-in record: year, month, today, signed days, streak text, and rule title and
 * detail.
 */
package com.garvato.core.signin.info;

import java.util.List;

public class SignHistoryRespInfo {
    public int month;
    public String rule_detail;
    public String rule_title;
    public List<Integer> sign_days;
    public String sign_long_times_in_this_turn;
    public int today;
    public int year;
}
