/*
 * Loads the app basics configuration through the config core and hands its data to registered
 * listeners. registerListener records a listener weakly, starts a load when no loaded data exists
 * yet, and returns whatever data is already cached. The requesting flag keeps loads from
 * overlapping. It is cleared either when an update arrives or ten seconds after the load began.
 * Listeners are notified once per update and then dropped, so callers that want later updates must
 * register again.
 */
package com.garvato.core.foundation;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.config.Config;
import com.garvato.core.config.ConfigListener;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.model.AppBasicsConfig;
import com.garvato.core.config.model.Data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppBasicsConfigImp extends AbstractBaseCore implements IAppBasicsConfigCore {

    /**
     * Cached config. It stays null until the config core finds it or the update callback delivers
     * it.
     */
    private AppBasicsConfig config;
    private volatile boolean requesting = false;


    private void loadConfig() {
        if (!requesting) {
            requesting = true;
            config = CoreManager.getCore(IConfigCore.class).findConfig(AppBasicsConfig.class);
            // When the config is already known it is only re-requested. The listener that notifies
            // registered listeners is set only when the config was not found.
            if (config != null) {
                CoreManager.getCore(IConfigCore.class).requestConfig(config);
            } else {
                CoreManager.getCore(IConfigCore.class).getConfig(AppBasicsConfig.class).setListener(new ConfigListener() {
                    @Override
                    public void onUpdate(Config config) {
                        if (config != null && config instanceof AppBasicsConfig) {
                            AppBasicsConfigImp.this.config = (AppBasicsConfig) config;
                            Logger2.info("AppBasicsConfigImp", "onUpdate");
                            if (listeners != null) {
                                synchronized (listeners) {
                                    listeners.toArray();
                                    // Entries whose listener has been garbage collected are
                                    // skipped.
                                    for (WeakReference<IAppBasicsConfigListener> wf : listeners) {
                                        IAppBasicsConfigListener listener = wf.get();
                                        if (listener != null) {
                                            listener.onUpdate(AppBasicsConfigImp.this.config.getTypedData());
                                        }
                                    }
                                    listeners.clear();
                                }
                            }
                            requesting = false;
                        }
                    }
                });
            }
            // Allow a new request if no update has arrived within 10 seconds
            MainThreadExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    requesting = false;
                }
            }, 10 * 1000);
        }
    }

    @Override
    public void requestConfig() {
        loadConfig();
    }

    private ArrayList<WeakReference<IAppBasicsConfigListener>> listeners;

    @Override
    public final Data registerListener(IAppBasicsConfigListener listener) {
        Data data = null;

        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            synchronized (listeners) {
                boolean isExist = false;
                // Duplicates are detected by identity against the referenced object, so
                // registering the same listener twice keeps one entry.
                for (WeakReference<IAppBasicsConfigListener> wf : listeners) {
                    if (wf.get() == listener) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    listeners.add(new WeakReference<>(listener));
                }
            }
        }

        // A load starts when the config is missing or its data is not yet marked loaded.
        // loadConfig ignores the call while a request is still in flight.
        if (config == null || !config.getTypedData().loaded) {
            loadConfig();
        }

        if (config != null && config.getTypedData() != null) {
            data = config.getTypedData();
        }

        return data;
    }

}
