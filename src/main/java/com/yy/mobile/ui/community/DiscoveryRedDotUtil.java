/*
 * Keeps the discovery red-dot state in one shared instance. Once registered with CoreManager, it
 * receives showRedDotInfo events, stores the server count in memory and tells weakly held
 * listeners whether the dot should show. Visibility comes from comparing that count with a times
 * value kept in preferences, so callers hide the dot by writing an equal or higher value through
 * setRedDotTimes. Listeners only hear events after both register and addListener, and unregister
 * drops all of them.
 */
package com.yy.mobile.ui.community;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.community.IDiscoveryRedDotClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryRedDotUtil {
    private static DiscoveryRedDotUtil instance;
    public interface DiscoveryRedDotListener {
        public void onRedDotVisibilityChanged(boolean visibility);
    }
    /**
     * Listeners are held through WeakReference so a registered view is not kept reachable by this
     * singleton; the list is created lazily and set back to null by unregister.
     */
    private List<WeakReference<DiscoveryRedDotListener>> listeners;
    public static final String KEY_FIRST_RED_DOT = "discovery_red_dot_first";
    public static final String KEY_APP_RED_DOT_COUNT = "discovery_app_red_dot_count";
    public static final String KEY_RED_DOT_TIMES= "discovery_red_dot_times";
    public static final boolean DEFAULT_TRUE = true;
    public static final boolean DEFAULT_FALSE = false;
    public int redDotData;

    public static DiscoveryRedDotUtil getInstance(){
        // Locking on the class makes concurrent first calls create a single instance; the return
        // reads the field after the lock is released.
        synchronized (DiscoveryRedDotUtil.class){
            if(instance==null){
                instance = new DiscoveryRedDotUtil();
            }
        }
        return instance;
    }
    
    public void register() {
        CoreManager.addClient(this);
    }
    
    public void unregister() {
        if(listeners!=null){
            listeners.clear();
            listeners=null;
        }
        CoreManager.removeClient(this);
    }
    
    public void addListener(DiscoveryRedDotListener listener){
        if(listeners==null){
             listeners=new ArrayList<WeakReference<DiscoveryRedDotListener>>();
        }
        WeakReference<DiscoveryRedDotListener> weak=new WeakReference<DiscoveryRedDotListener>(listener);
        listeners.add(weak);
    }
    
    public void removeListener(DiscoveryRedDotListener listener){
        if(listeners==null){
            return;
        }
        for(WeakReference<DiscoveryRedDotListener> weak:listeners){
            // Matches by identity, and the break stops iteration right after the remove, so the
            // for-each never advances over the changed list.
            if(weak.get()==listener){
                listeners.remove(weak);
                break;
            }
        }
    }
    
    @CoreEvent(value = IDiscoveryRedDotClient.class)
    public void showRedDotInfo(int result,int data){
        // Only result 0 is acted on; any other result leaves redDotData and the listeners
        // untouched.
        if(result == 0){
            setRedDotData(data);
            Logger2.info(this, "feng showRedDotInfo data=%d, localData=%d", data, getRedDotTimes());
            if(listeners==null){
                return;
            }
            for(WeakReference<DiscoveryRedDotListener> weak : listeners){
                DiscoveryRedDotListener listener = weak.get();
                if(listener!=null){
                    // Visible only when the stored times is below data: stored 3 with data 5 gives
                    // true, stored 5 with data 5 gives false. Cleared references are skipped but
                    // stay in the list.
                    listener.onRedDotVisibilityChanged(getRedDotTimes()<data);
                }
            }
        }
    }
    
    public void setRedDotTimes(int times){
        PreferenceManager2.instance().putInt(KEY_RED_DOT_TIMES, times);
    }
    
    public int getRedDotTimes(){
        // Defaults to 0 when never written, so on a fresh install any positive data shows the dot.
        return PreferenceManager2.instance().getInt(KEY_RED_DOT_TIMES,0);
    }

    public int getRedDotData() {
        return redDotData;
    }

    public void setRedDotData(int redDotData) {
        this.redDotData = redDotData;
    }
    
    public void setAppRedDotCount(int count){
        PreferenceManager2.instance().putInt(KEY_APP_RED_DOT_COUNT, count);
    }
    
    public int getAppRedDotCount(){
        return PreferenceManager2.instance().getInt(KEY_APP_RED_DOT_COUNT, 0);
    }
    
}
