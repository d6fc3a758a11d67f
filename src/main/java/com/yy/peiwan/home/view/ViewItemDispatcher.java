/*
 * Maps each row view type to the item handler that creates and binds its holder, through one
 * lazily created instance. createViewHolder looks up the type it is given, while bindViewHolder
 * looks up the data's uiType, so the two must match for a holder to be bound by the handler that
 * built it. The IParent passed along lets the handlers reach the list that hosts them.
 */
package com.yy.peiwan.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.yy.core.home.MainBaseData;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.view.listitem.BannerItemHandler;
import com.yy.peiwan.home.view.listitem.BannerViewHandler;
import com.yy.peiwan.home.view.listitem.CategoryViewHandler;
import com.yy.peiwan.home.view.listitem.DiscountViewHandler;
import com.yy.peiwan.home.view.listitem.DispatchItemHandler;
import com.yy.peiwan.home.view.listitem.HalfViewHandler;
import com.yy.peiwan.home.view.listitem.IBaseItemHandler;
import com.yy.peiwan.home.view.listitem.PaddingViewHandler;
import com.yy.peiwan.home.view.listitem.PaiRoomViewHandler;
import com.yy.peiwan.home.view.listitem.SubItemHandler;
import com.yy.peiwan.home.view.listitem.TitleCommonViewHandler;
import com.yy.peiwan.home.view.listitem.TitleHandler;
import com.yy.peiwan.home.view.listitem.TitleNoBtHandler;

/**
 * 对应各个viewType item 的分发
 */
public class ViewItemDispatcher {
    public final static int TYPE_TITLE = 4;
    public final static int TYPE_TITLE_NO_BUTTON = 5;
    public final static int TYPE_PADDING = 1201;
    public static final int TYPE_PADDING_VIEW = 1202;
    public static final int TYPE_TITLE_COMMON = 1203;
    public final static int TYPE_BANNER = 0;
    public final static int TYPE_CATEGORY = 1;
    public final static int TYPE_SUB = 2;
    public final static int MAX_TYPE_COUNT = 30;
    public final static int TYPE_DISPATCH = 3;

    /**
     * Created by the first getInstance call and reused after that.
     */
    public static ViewItemDispatcher instance;


    /**
     * Keyed by view type. Each handler instance serves every holder of its type; 103, 104 and 108
     * get separate HalfViewHandler instances.
     */
    public SparseArray<IBaseItemHandler> handlers = new SparseArray<IBaseItemHandler>();

    private ViewItemDispatcher() {
        //轮播banner
        handlers.put(TYPE_BANNER, new BannerItemHandler());
        handlers.put(TYPE_SUB, new SubItemHandler());
        handlers.put(TYPE_DISPATCH, new DispatchItemHandler());
        handlers.put(TYPE_TITLE, new TitleHandler());
        handlers.put(TYPE_TITLE_NO_BUTTON, new TitleNoBtHandler());

        // Types 101 to 108 are registered without named constants, and a number left out of this
        // table, such as 106, has no handler.
        handlers.put(101,new BannerViewHandler());
        handlers.put(102,new CategoryViewHandler());
        handlers.put(104,new HalfViewHandler());
        handlers.put(103,new HalfViewHandler());
        handlers.put(105,new PaiRoomViewHandler());
        handlers.put(107,new DiscountViewHandler());
        handlers.put(108,new HalfViewHandler());
        handlers.put(TYPE_PADDING_VIEW,new PaddingViewHandler());
        handlers.put(TYPE_TITLE_COMMON,new TitleCommonViewHandler());
    }

    public static ViewItemDispatcher getInstance() {
        if (instance == null) {
            instance = new ViewItemDispatcher();
        }
        return instance;
    }

    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, IParent listener) {
        // SparseArray.get returns null for an unregistered viewType, so this throws
        // NullPointerException.
        return handlers.get(viewType).createViewHolder(context, parent, listener);
    }

    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent listener) {
        // The handler is chosen by the data's uiType, not by the holder: SubImgData sets 2, and
        // TitleData sets 4 or 5.
        handlers.get(data.uiType).bindViewHolder(holder, data, listener);
    }

    public IBaseItemHandler getHandler(int type) {
        // Unlike the other lookups, this returns null for an unknown type instead of throwing.
        if (handlers.size() > 0 && handlers.get(type) != null) {
            return handlers.get(type);
        }
        return null;
    }


    /**
     * Returns the handler's span size. Like getItemPadding, it throws for an unregistered type.
     */
    public int getItemHeight(int type) {
        return handlers.get(type).getSpanSize();
    }

    public Rect getItemPadding(int type) {
        return handlers.get(type).getPadding();
    }


}
