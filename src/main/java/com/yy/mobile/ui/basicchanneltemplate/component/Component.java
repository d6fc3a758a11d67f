/*
 * Base fragment for components placed in a template. It keeps a link to its Template, a data
 * object, a loaded flag and a created flag, and it reports orientation and on-screen size. When
 * its activity is created it records the orientation, reports landscape at once, marks itself
 * created and notifies any IComponentLoadBehavior found in its template; from then on
 * findCreatedBehavior can return it. Later configuration changes call onOrientationChanged only
 * when the orientation actually differs.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.behavior.IComponentLoadBehavior;
import com.yy.mobile.util.log.Logger2;

/**
 * Description : 频道应用框架的组件，用来拼插进模板当中
 */
public abstract class Component extends BaseLinkFragment implements IComponent {
    /**
     * Set through setTemplate; if it is still null in onActivityCreated, no load behaviour is
     * notified.
     */
    private Template template;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // A portrait start triggers no callback; only a landscape start calls
        // onOrientationChanged(true).
        orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChanged(true);
        }

        // Set before the load behaviour is notified, so the listener already sees this component
        // as created.
        setComponentCreated(true);
        
        if (!Logger2.isLoggable()) {
            Logger2.i(this, "Component onActivityCreated className=" + getClass().getSimpleName());
        }
        // findBehavior runs twice on the same list. The behaviour found can be this component
        // itself if its class directly declares IComponentLoadBehavior.
        if (template != null
                && template.findBehavior(IComponentLoadBehavior.class) != null) {
            template
                    .findBehavior(IComponentLoadBehavior.class)
                    .onComponentLoad(this);
        }

    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public Template getTemplate() {
        return template;
    }

    @Override
    public void setTemplate(Template template) {
        this.template = template;
    }
    
    private Object data;
    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }
    
    /**
     * Package-private flag changed through setLoaded and read by isLoaded; it is separate from
     * componentCreated.
     */
    boolean loaded;
    
    @Override
    public Fragment getFragment() {
        return this;
    }

    /** 该组件是否处于逻辑loaded状态 */
    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /** 设置组件的loaded状态 */
    @Override
    public void setLoaded(boolean hasLoaded) {
        this.loaded = hasLoaded;
    }
    
    /** 屏幕方向变化，参数表示是否横屏 */
    @Override
    public void onOrientationChanged(boolean isLandscape) { }
    /**
     * Last orientation seen, first from onActivityCreated and then from each configuration change.
     * Example: rotating from portrait to landscape calls onOrientationChanged(true); a change that
     * stays landscape calls nothing.
     */
    private int orientation;
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void show2() {
    	// Skips the transaction if the fragment manager this fragment belongs to has been
    	// destroyed.
    	if(!getFragmentManager().isDestroyed()){
    		getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    	}
    }
    
    @Override
    public void hide2() {
    	if(!getFragmentManager().isDestroyed()){
    		getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    	}
    }
    
    private ComponentDimension dimension;
    @Override
    public ComponentDimension getDimension() {
        // One ComponentDimension is reused, so callers share the same object and see it updated on
        // the next call. Without a view, the last values (or the defaults) are returned.
        if (dimension == null) {
            dimension = new ComponentDimension();
        }
        if (getView() != null) {
            dimension.x = getView().getX();
            dimension.y = getView().getY();
            dimension.width = getView().getWidth();
            dimension.height = getView().getHeight();
        }
        return dimension;
    }
    
    private boolean componentCreated = false;
    
    @Override
    public boolean isComponentCreated() {
        return componentCreated;
    }
    
    @Override
    public void setComponentCreated(boolean isCreated) {
        componentCreated = isCreated;
    }
    
    /**请勿轻易调用这个方法...*/
    public int getActivityContextHash() {
    	// Returns 0 when no context is attached, otherwise the context's hashCode.
    	int key = 0;
		if (getContext() != null) {
            key = getContext().hashCode();
            Logger2.d(this, "[getActivityContext] context== " + key);
        }
		return key;
	}
}
