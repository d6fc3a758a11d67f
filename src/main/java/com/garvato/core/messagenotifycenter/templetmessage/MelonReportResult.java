/*
 * HTTP result for a report call, holding its message and code.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.garvato.core.bean.HttpResult;

public class MelonReportResult extends HttpResult {
    public String reportMsg;
    public int reportCode;
}
