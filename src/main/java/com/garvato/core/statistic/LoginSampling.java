/*
 * Reuses CommonOptionSampling under the action name "login"; recordLogin finishes the sample with
 * only the success flag and error code.
 */
package com.garvato.core.statistic;

public class LoginSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "login";
    }

    public void recordLogin(boolean success, int errCode, int businessCode) {
        finishSampling(success, errCode);
    }

    @Override
    public void finishSampling(boolean success, int errCode) {
        super.finishSampling(success, errCode);
    }
}
