/*
 * Static helpers that post a boolean action to the shared event bus, read the boolean back from
 * the bus state, and pass the user id of each successful login to Small.
 */
package com.yy.mobile.plugin;

import com.yy.android.small.Small;
import com.yy.mobile.baseapi.model.action.BooleanAction;
import com.yy.mobile.baseapi.model.store.BooleanState;
import com.yy.mobile.baseapi.model.store.EventBus;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;

public class SmallInitializer {

    public static void postBooleanAction(boolean isHomeFragment) {

        EventBus.instance.post(new BooleanAction(isHomeFragment));
    }

    public static boolean readBooleanState() {

        BooleanState booleanState = EventBus.instance.getState();
        return booleanState.getBoolean();
    }

    public static void registerLoginListener() {

        // The anonymous client is handed to CoreManager with no reference kept, so nothing here
        // can remove it. Its annotated method is tied to the IAuthClient event.
        CoreManager.addClient(new Object() {

            @CoreEvent(value = IAuthClient.class)
            public void onLoginSucceed(long uid) {

                Small.setUid(uid);
            }
        });
    }

}
