/*
 * A component behavior whose single hook, onBack, lets the embedded person page pass its back key
 * on to the room.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * The mobile live room's side of a person page opened inside it: the room takes the back key.
 */
public interface MobileLiveNewPersonPageComponentBehavior extends IComponentBehavior {

    void onBack();
}
