/*
 * Builds a channel screen's root component from a class, then looks up, attaches, detaches and
 * forwards activity results to the components that root holds. apply must run first: it creates
 * rootClass through its no-argument constructor, links the root back to this template, puts the
 * root's fragment into the channel_template container and tells TemplateManager this template is
 * in use. After that, the lookup and dispatch methods walk the root's component list. Before
 * apply, or after clear, the methods that check rootComponent return null or do nothing. The
 * fragment manager, back-press dispatcher, finish handler and bundle are kept here for components
 * to read.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

import java.util.List;

/**
 * Description : 频道容器的模板，主要作用是创建Root Component
 * 就像HTML代码的头一样，定义的根元素
 */
public class Template {
    /**
     * Class created by apply through newInstance, so it needs an accessible no-argument
     * constructor.
     */
    private Class<? extends IComponentRoot> rootClass;
    /**
     * Set only when apply builds a root and reset by clear; every lookup and dispatch reads its
     * component list.
     */
    private IComponentRoot rootComponent;

    /**
     * Key under which TemplateManager stores this template, and the value it records as applied.
     */
    private long templateId;
    private FragmentManager fragmentManager;
    private BackPressedDispatcher backPressedDispatcher;
    private FinishHandler finishHandler;
    
    public Template(long templateId, Class<? extends IComponentRoot> rootClass) {
        this.templateId = templateId;
        this.rootClass = rootClass;
    }
    
    public long getTemplateId() {
        return templateId;
    }
    
    /**
     * 将模板应用到目标组件当中去。
     * @param fragmentManager 用来创建Root到container当中去
     */
    public void apply(FragmentManager fragmentManager) {

        Logger2.d(this, ChannelConst.Log.format("applyTemplate : " + rootClass));
        // With a null fragment manager the whole call does nothing: no root is built and the
        // applied id in TemplateManager stays as it was.
        if (fragmentManager != null) {
            this.fragmentManager = fragmentManager;

            IComponentRoot root = null;
            // If instantiation fails the error is only logged and root stays null. The earlier
            // rootComponent and container contents are kept, but the fragmentManager field has
            // already been replaced.
            try {
                root = rootClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Logger2.d(this, ChannelConst.Log.format("create root fail"));
            }
            if (root != null) {
                // The root gets its template before its fragment is committed, so it already has
                // the template when the transaction runs.
                root.attachTemplate(this);
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state. The transaction is scheduled, not run at once, so the fragment
                // is not yet attached when apply returns.
                fragmentManager.beginTransaction()
                        .replace(R.id.channel_template, root.getRootFragment()).commitAllowingStateLoss();
                rootComponent = root;
                // Recorded only after a successful build, so getTemplateType never reports a
                // template whose root failed.
                TemplateManager.getInstance().onTemplateApplied(this);
            }
        }
    }

    
    /**
     * Returns the first component, in list order, whose own class directly declares clazz.
     * getInterfaces omits interfaces inherited from superclasses or other interfaces, so a
     * component that gets the behaviour only from a parent is not found. Unlike
     * findCreatedBehavior, it ignores whether the component has been created. It returns null when
     * there is no root or no match.
     */
    public <T extends IComponentBehavior> T findBehavior(Class<T> clazz) {
        if (rootComponent != null) {
            for (IComponent component : rootComponent.getComponents()) {
                Class<?>[] interfaces = component.getClass().getInterfaces();
                for (Class<?> interface1 : interfaces) {
                    if (interface1 == clazz) {
                        return (T) component;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Matches like findBehavior, but the first matching component decides the result: it is
     * returned if isComponentCreated is true; otherwise the method logs and returns null without
     * looking at later components. A null component list also gives null.
     */
    public <T extends IComponentBehavior> T findCreatedBehavior(Class<T> clazz) {
        if (rootComponent == null) {
            return null;
        }
        
		@SuppressWarnings("unchecked")
		List<IComponent> list = rootComponent.getComponents();
        if (list != null) {
            for (IComponent component : list) {
                Class<?>[] interfaces = component.getClass().getInterfaces();
                for (Class<?> interface1 : interfaces) {
                    if (interface1 == clazz && component.isComponentCreated()) {
                        return (T) component;
                    }
                    if (interface1 == clazz && !component.isComponentCreated()) {
                        Logger2
                                .w(this, "dv getComponentBehaviorAfterCreate is null but component.isComponentCreated() == false");
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

	public IPopupComponent findPopupComponent(Class<? extends IPopupComponent> clazz) {
        // Matches by exact class, not by interface, so a subclass of clazz does not match. The
        // popup found is given the fragment manager stored by apply before it is returned.
        if (clazz == null || rootComponent == null) {
            return null;
        }
        
        for (IComponent component : rootComponent.getComponents()) {
            if (component.getClass() == clazz) {
            	IPopupComponent popupComponent = (IPopupComponent) component;
            	popupComponent.setFragmentManager(fragmentManager);
                return popupComponent;
            }
        }
        return null;
    }
	

	/**
	 * Re-attaches every component of exactly class clazz whose fragment is detached, using the
	 * root fragment's child fragment manager. It needs apply to have set rootComponent first.
	 */
	public void attachComponent(Class<? extends IComponent> clazz){
		for (IComponent component : rootComponent.getComponents()) {
			if(component.getClass() == clazz){
				if(component.getFragment().isDetached()){
					rootComponent.getRootFragment().getChildFragmentManager().beginTransaction()
					.attach(component.getFragment()).commitAllowingStateLoss();
				}
			}
		}
	}
	
	/**
	 * Detaches each component fragment that is not already detached, one transaction per fragment;
	 * attachComponent reverses this for one class.
	 */
	public void detachComponents(){
		for (IComponent component : rootComponent.getComponents()) {
			if(!component.getFragment().isDetached()){
				rootComponent.getRootFragment().getChildFragmentManager().beginTransaction()
				.detach(component.getFragment()).commitAllowingStateLoss();
			}
		}
	}

    /**
     * Sends the result to the root fragment first, then to each non-null component fragment in
     * list order. Every fragment sees the same request code and decides for itself whether it
     * applies.
     */
    public void dispatchActivityResult(int requestCode, int resultCode,
            Intent data) {
		if(rootComponent != null){
			if(rootComponent.getRootFragment() != null){
				rootComponent.getRootFragment().onActivityResult(requestCode, resultCode, data);
			}
			List<IComponent> list = rootComponent.getComponents();
			if(list != null && list.size() > 0){
				for (IComponent iComponent : list) {
					if(iComponent != null){
						iComponent.getFragment().onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		}
    }


    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
    
    public void setBackPressedDispatcher(BackPressedDispatcher dispatcher) {
        this.backPressedDispatcher = dispatcher;
    }
    
    public BackPressedDispatcher getBackPressedDispatcher() {
        return backPressedDispatcher;
    }
    
    public void setFinishHandler(FinishHandler finishHandler) {
        this.finishHandler = finishHandler;
    }
    
    public FinishHandler getFinishHandler() {
        return finishHandler;
    }
    
    private Bundle bundle;
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
    public Bundle getBundle() {
        return bundle;
    }
    
    /**
     * Drops the root and all handler references but keeps templateId and rootClass, so the
     * template can be applied again. It does not remove committed fragments or change the id
     * recorded in TemplateManager.
     */
    public void clear() {
        this.rootComponent = null;
        this.fragmentManager = null;
        this.backPressedDispatcher = null;
        this.finishHandler = null;
        this.bundle = null;
    }

    public IComponentRoot getRootComponent() {
        return rootComponent;
    }
}
