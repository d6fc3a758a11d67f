/*
 * Query command that can be triggered from outside with a delay and limited in time by a strategy.
 * trigger passes the command to the TriggerAction given through setTriggerAction, and
 * applyTimeLimit hands it to the strategy returned by getTimeLimitStrategy.
 */
package com.yy.core.beardb;

/**
 * 进行查找的命令
 *
 */
public abstract class DbQueryCommand extends DbCommand {
    public interface TriggerAction {
        /**
         * 触发动作
         *
         * @param queryCommand  DbQueryCommand
         * @param delayTimeInMs 延迟的时间，单位毫秒
         */
        void onTrigger(DbQueryCommand queryCommand, long delayTimeInMs);
    }

    private TriggerAction triggerAction;

    /**
     * 外部触发动作
     */
    public void trigger(long delayTimeInMs) {
        if (triggerAction != null) {
            // A negative delay is clamped to zero, so -50 becomes 0; with no action set the call
            // does nothing.
            delayTimeInMs = delayTimeInMs < 0 ? 0 : delayTimeInMs;
            triggerAction.onTrigger(this, delayTimeInMs);
        }
    }

    public abstract int getTimeLimitMs();

    public abstract TimeLimitedStrategy getTimeLimitStrategy();

    /**
     * 为DbQueryCommand应用时间控制策略
     */
    public void applyTimeLimit() {
        TimeLimitedStrategy strategy = getTimeLimitStrategy();
        // A null strategy means no limit is applied.
        if (strategy != null && strategy instanceof TimeLimitedStrategy) {
            strategy.applyLimit(this);
        }
    }

    /**
     * 设置触发动作
     *
     * @param action TriggerAction
     */
    public void setTriggerAction(TriggerAction action) {
        this.triggerAction = action;
    }
}
