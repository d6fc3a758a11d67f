/*
 * Checks that SignRecordResult builds a seven-day sign-in row from total, status and config,
 * falling back to built-in awards when config is empty.
 */
package com.garvato.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignRecordResultTest {

    @Test
    public void fullWeekNotYetSignedTodayWithEmptyConfigShowsDefaultAwards() {
        SignRecordResult result = new SignRecordResult();
        result.total = 7;
        result.status = 0;
        result.config = "";

        // With total 7 and status 0, the test expects seven days, an award of 10 on day 0 and 40
        // on day 6, status 1 on day 6, and no day marked isToday.
        SignData[] week = result.getWeekSignDatas();

        assertEquals(7, week.length);
        assertEquals(10, week[0].melonCoin);
        assertEquals(40, week[6].melonCoin);
        assertEquals(1, week[6].status);
        for (SignData day : week) {
            assertFalse(day.isToday);
        }
    }
}
