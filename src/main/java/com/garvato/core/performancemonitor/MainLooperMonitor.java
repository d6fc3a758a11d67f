/*
 * Turns main-looper message timings into statistics. It keeps a ten-bucket histogram of message
 * durations, which is saved to preferences and reported on timers, and it sends separate reports
 * for slow messages that use a lot of CPU. setEnabled() starts or stops LooperMonitor, which
 * delivers timings to LooperMsgStatHelper and, in debuggable builds, ANR stacks to
 * LooperAnrStatHelper. The histogram helper is created once and survives stop/start cycles.
 * stopMonitor() saves its counts, while a report sends them and then zeroes them. Starting and
 * stopping act only on the main thread, and every timed task runs there through one shared
 * handler.
 */
package com.garvato.core.performancemonitor;

import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatContent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.stuckminor.base.AnrStackCallback;
import com.yy.mobile.stuckminor.base.MsgMonitorCallback;
import com.yy.mobile.stuckminor.base.MsgStat;
import com.yy.mobile.stuckminor.LooperMonitor;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;

import java.util.HashMap;

/**
 * Looper 监控业务
 */
public class MainLooperMonitor {

    /**
     * Gates recording and reporting; startMonitor also runs in debuggable builds when this is
     * false, but the helpers then ignore the timings.
     */
    private static boolean enabled = false;
    private static LooperMsgStatHelper msgStatHelper;
    private static LooperAnrStatHelper anrStatHelper;
    private static Handler mainHandler;

    public static void setEnabled(boolean enable){
        enabled = enable;
        if(enabled){
            startMonitor();
        }else{
            stopMonitor();
        }
    }

    /**
     * 在主线程启动monitor
     */
    public static void startMonitor() {

        if ((isEnabled() || AppConfig.getInstance().isDebuggable())){
            // Requires an API level above KITKAT_WATCH and a call on the main thread; a call from
            // anywhere else does nothing and raises no error.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && Looper.myLooper() == Looper.getMainLooper()) {

                if(msgStatHelper==null){
                    msgStatHelper = new LooperMsgStatHelper();
                }

                // The ANR helper is created only in debuggable builds; otherwise null is passed as
                // the ANR callback.
                if (AppConfig.getInstance().isDebuggable()) {
                    if(anrStatHelper==null){
                        anrStatHelper = new LooperAnrStatHelper();
                    }
                }

                LooperMonitor.start(AppConfig.getInstance().getContext(), anrStatHelper, msgStatHelper);
            }
        }
    }

    public static void stopMonitor() {
        // Also acts only on the main thread; the counts are saved before the callbacks are cleared
        // and the monitor is stopped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if(msgStatHelper!=null){
                msgStatHelper.persistStates();
            }
            LooperMonitor.setAnrCallback(null);
            LooperMonitor.setMsgCallback(null);
            LooperMonitor.stop();
        }
    }

    /**
     * Sends the histogram on demand, only while enabled and once a helper exists; sending zeroes
     * the counts.
     */
    public static void reportMsgStats(){
        if (isEnabled()) {
            if(msgStatHelper!=null) {
                msgStatHelper.reportStates();
            }
        }
    }

    private static void postToMain(Runnable r, long delay){
        // The handler is created on first use and bound to the main looper, so save and report
        // tasks always run on the main thread.
        if(mainHandler==null){
            mainHandler = new MainThreadHandler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(r,delay);
    }

    private static void removeFromMain(Runnable r){
        if(mainHandler!=null) {
            mainHandler.removeCallbacks(r);
        }
    }

    private static boolean isEnabled() {
        return enabled;
    }

    private static class LooperMsgStatHelper implements MsgMonitorCallback {

        /**
         * Built lazily; maps a message target to "|"-separated fragments of callback text whose
         * slow messages are not reported.
         */
        private static HashMap<String,String> ignoredCallbacks;

        //计算每个消息执行的时间，总结如下分布 0-50ms,50-100ms,100-200ms,200-300ms,300-400ms,400-500ms,500-1000ms,1000-1500ms,1500-2000ms,>2000ms
        private final long[] stateCounts = new long[10];
        /**
         * Each task is created once and reused, so removeFromMain can cancel the same instance
         * that was posted.
         */
        private Runnable saveTask;
        private Runnable reportTask;
        /**
         * True while the matching task is queued, which stops each new message from posting
         * another copy.
         */
        private boolean saveScheduled = false;
        private boolean reportScheduled = false;
        /**
         * Number of slow-message reports sent in the current one-hour window, capped at 30.
         */
        private int reportCount = 0;
        private long windowStartTime = 0;

        public LooperMsgStatHelper(){
            // Restores counts saved as ten dash-separated numbers; for example
            // "12-3-0-0-0-0-1-0-0-0" fills buckets 0 to 9 in order, and an empty value leaves
            // every bucket at zero.
            String lastCount = PreferenceManager2.getInstance().getString("lmsperCent");
            if(!StringUtils3.isEmpty(lastCount)){
                String[] counts = lastCount.split("-");
                for(int i=0;i<counts.length;i++){
                    if(counts[i]!=null){
                        stateCounts[i] = Integer.valueOf(counts[i]);
                    }
                }
            }
        }

        private final void recordState(int index) {
            // An out-of-range index is not counted but still arms the timers; the callers in this
            // class pass only 0 to 9.
            if (index < stateCounts.length) {
                stateCounts[index]++;
            }

            // The first message after a save or report arms a 5-minute save and a 20-minute
            // report; later messages do not re-arm them until the task has run and cleared its
            // flag.
            if (!saveScheduled) {
                if(saveTask==null) {
                    saveTask = new Runnable() {
                        @Override
                        public void run() {
                            PreferenceManager2.getInstance().putString("lmsperCent", serializeStates());
                            saveScheduled = false;
                        }
                    };
                }
                saveScheduled = true;
                postToMain(saveTask, 5 * 60000);//5mins
            }

            //添加定时任务
            if(!reportScheduled) {
                if(reportTask==null) {
                    reportTask = new Runnable() {
                        @Override
                        public void run() {
                            reportStates();
                            reportScheduled = false;
                        }
                    };
                }
                reportScheduled = true;
                postToMain(reportTask, 20 * 60000);//20mins
            }
        }

        /**
         * Joins the counts with "-" and no trailing dash, which is the format the constructor
         * reads back.
         */
        private String serializeStates(){
            StringBuilder lastCount = new StringBuilder();
            for(int i=0;i<stateCounts.length;i++){
                lastCount.append(String.valueOf(stateCounts[i]));
                if(i!=(stateCounts.length-1)) {
                    lastCount.append("-");
                }
            }

            return lastCount.toString();
        }

        public void persistStates(){
            // Cancels both pending tasks, writes the counts immediately and clears both flags, so
            // the next recorded message arms fresh timers.
            if(saveTask!=null) {
                removeFromMain(saveTask);
            }
            if(reportTask!=null) {
                removeFromMain(reportTask);
            }

            PreferenceManager2.getInstance().putString("lmsperCent", serializeStates());
            saveScheduled = false;
            reportScheduled = false;

        }

        public void reportStates(){
            // Only the pending save is cancelled here; a queued report task stays queued and its
            // flag is not changed.
            if(saveTask!=null) {
                removeFromMain(saveTask);
            }

            StatContent report = new StatContent();

            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.APP_NAME, "androidyy");
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.LOOPER_NAME, "main");
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES0, String.valueOf(stateCounts[0]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES1, String.valueOf(stateCounts[1]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES2, String.valueOf(stateCounts[2]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES3, String.valueOf(stateCounts[3]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES4, String.valueOf(stateCounts[4]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES5, String.valueOf(stateCounts[5]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES6, String.valueOf(stateCounts[6]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES7, String.valueOf(stateCounts[7]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES8, String.valueOf(stateCounts[8]));
            report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.STATES9, String.valueOf(stateCounts[9]));
            try {
                report.put(MsgMonitorStatsKeyDef.TimeConsumePercentKey.UID, LoginUtil.getCurrentUserId());
                HiidoSDK.instance().reportContent("lmmonitor", report);
            } catch (Throwable e) {
                Logger2.error("LooperMsgStatHelper HiidoSDK:",e);
            }

            //重置保存标志
            saveScheduled = false;
            // After sending, the stored copy is blanked and the counts are zeroed, so each report
            // covers the messages since the previous one; this happens even if sending threw.
            PreferenceManager2.getInstance().putString("lmsperCent", "");
            for(int i=0;i<stateCounts.length;i++){
                stateCounts[i] = 0;
            }
        }

        @Override
        public void onMsgTime(long msgTime) {
            // Durations over 60 s or below zero are discarded. The buckets are half-open, so 250
            // ms counts in bucket 3 (200 up to 300) and 2000 ms counts in bucket 9.
            if(msgTime>60*1000L || msgTime<0){
                return;
            }
            if (isEnabled()) {
                if (msgTime < 50) {
                    recordState(0);
                } else if (msgTime < 100) {
                    recordState(1);
                } else if (msgTime < 200) {
                    recordState(2);
                } else if (msgTime < 300) {
                    recordState(3);
                } else if (msgTime < 400) {
                    recordState(4);
                } else if (msgTime < 500) {
                    recordState(5);
                } else if (msgTime < 1000) {
                    recordState(6);
                } else if (msgTime < 1500) {
                    recordState(7);
                } else if (msgTime < 2000) {
                    recordState(8);
                } else {
                    recordState(9);
                }
            }
        }

        /**
         * 返回仪器测量的消息在执行时的数据
         *
         * @param mst
         */
        @Override
        public void onMsgMeasured(MsgStat mst) {
            // Nothing is recorded or logged while a debugger is attached.
            if (mst == null || Debug.isDebuggerConnected()) {
                return;
            }
            long msgTime = mst.getCostTime();
            if(msgTime>60*1000L || msgTime<0){
                return;
            }

            // In debuggable builds, messages over 500 ms are logged as a warning whether or not
            // monitoring is enabled.
            if (msgTime > 500 && AppConfig.getInstance().isDebuggable()) {
                Logger2.warn("StrictMode", "StrictMode Main Looper Monitor :attention, msg use too mush time, please check:"+mst.toString());
            }

            if (isEnabled()) {

                if (msgTime < 50) {
                    recordState(0);
                } else if (msgTime < 100) {
                    recordState(1);
                } else if (msgTime < 200) {
                    recordState(2);
                } else if (msgTime < 300) {
                    recordState(3);
                } else if (msgTime < 400) {
                    recordState(4);
                } else if (msgTime < 500) {
                    recordState(5);
                } else if (msgTime < 1000) {
                    recordState(6);
                } else if (msgTime < 1500) {
                    recordState(7);
                } else if (msgTime < 2000) {
                    recordState(8);
                } else {
                    recordState(9);
                }

                // For example, a message of 1200 ms with 30 ms of CPU time is counted in the
                // histogram but not reported as slow.
                if (msgTime > 1000 && mst.getCpuTime() > 50 && !Debug.isDebuggerConnected()) {
                    //上报 1s以上消息占用且cpu时间占用超过50ms的消息
                    reportSlowMsg(mst);
                }
            }
        }

        private void reportSlowMsg(MsgStat mst) {
            if (mst == null) {
                return;
            }
            long curTime = System.currentTimeMillis();
            //限流时间窗口逻辑
            if(windowStartTime >0 && (curTime-windowStartTime)>(60*60*1000L)){ //超过一个小时,开始新的一个时间窗口
                windowStartTime = curTime;
                reportCount = 0;
            }else if(reportCount==0){
                windowStartTime = curTime;
            }

            if(reportCount>=30){
                return;
            }

            String mCbStr = mst.getCallback();
            String mCbAtStr = null;
            if(!StringUtils3.isEmpty(mCbStr)){
                // Callback text is split at the first "@": "Task@1f" sends "Task" as mcb and "@1f"
                // as mcba. Without an "@", the whole text is mcb and mcba is left out.
                int atIndex = mCbStr.indexOf("@");
                if(atIndex>=0){
                    mCbAtStr = mCbStr.substring(atIndex);
                    mCbStr = mCbStr.substring(0,atIndex);
                }

                // Ignored callbacks return before reportCount is incremented, so they do not use
                // up the quota.
                if(isIgnoredCallback(mst.getTarget(),mCbStr)){
                    return;
                }
            }
            reportCount++;

            StatContent report = new StatContent();

            report.put(MsgMonitorStatsKeyDef.MsgListKey.APP_NAME, "androidyy");
            report.put(MsgMonitorStatsKeyDef.MsgListKey.LOOPER_NAME, "main");
            report.put(MsgMonitorStatsKeyDef.MsgListKey.MSG_ID, mst.getMsgId());
            report.put(MsgMonitorStatsKeyDef.MsgListKey.MTARGET, mst.getTarget());
            report.put(MsgMonitorStatsKeyDef.MsgListKey.MLT, String.valueOf(mst.getCostTime()));
            report.put(MsgMonitorStatsKeyDef.MsgListKey.MCT, String.valueOf(mst.getCpuTime()));
            report.put(MsgMonitorStatsKeyDef.MsgListKey.UID, LoginUtil.getCurrentUserId());

            report.put(MsgMonitorStatsKeyDef.MsgListKey.MCB,mCbStr);
            if (mCbAtStr != null) {
                report.put(MsgMonitorStatsKeyDef.MsgListKey.MCBA,mCbAtStr);
            }

            try {
                HiidoSDK.instance().reportContent("lmsglist", report);
            } catch (Throwable e) {
                Logger2.error("LooperMsgStatHelper HiidoSDK:",e);
            }
        }

        /**
         * Looks up the target exactly, then checks whether the callback contains any of the
         * "|"-separated mapped texts.
         */
        private boolean isIgnoredCallback(String target,String callback){
            if(ignoredCallbacks==null){
                ignoredCallbacks = new HashMap<>();
                // The only entry: messages whose target is exactly android.os.Handler are skipped
                // when the callback text contains either listed fragment.
                ignoredCallbacks.put("android.os.Handler","java.util.concurrent.FutureTask|android.os.MessageQueue.nativePollOnce");
            }

            String match = ignoredCallbacks.get(target);
            if(match!=null && callback!=null){
                for(String part : match.split("\\|")){
                    if(callback.contains(part)){
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private static class LooperAnrStatHelper implements AnrStackCallback {

        /**
         * 返回ANR堆栈
         *
         * @param stack
         */
        @Override
        public void onAnrStack(String stack) {
            // The ANR stack is only logged, and only in debuggable builds without an attached
            // debugger.
            if (AppConfig.getInstance().isDebuggable() && !Debug.isDebuggerConnected()) {
                Logger2.info("ANR:", stack);
            }
        }
    }
}
