/*
 * Entry points for submitting an order appraisal with a star rating and impression IDs, updating
 * appraisal status, and filing an order report.
 */
package com.yy.core.appraise;

import java.util.List;

public interface IAppraiseCore {

    void submitAppraise(String text, long uid, long order_id, long pp_uid, int got_offer_applyed, List<Long> impressions, int star, String channel);

    void updateAppraiseState(int status);

    void submitReport(long order_id, long uid, long pp_uid, String reason, String screenshot, String phone);
}
