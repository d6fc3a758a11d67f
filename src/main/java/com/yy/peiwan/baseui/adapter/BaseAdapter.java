/*
 * Base for ListView adapters that keep a list of T and let subclasses choose a layout per view
 * type and fill each row. getView inflates or reuses a row, stores a ViewHolder in the row's tag,
 * and calls bindView with a flag that says whether the row was recycled. The ViewHolder caches
 * findViewById results by id.
 */
package com.yy.peiwan.baseui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter{

    protected List<T> items = new ArrayList<>();
    LayoutInflater inflater;
    protected Context context;
    public BaseAdapter(Context ctx){
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
    }
    public final void setItems(List<T> items){
        // Keeps the caller's list object itself and does not notify, so callers must call
        // notifyDataSetChanged afterwards. A null list makes getCount throw.
        this.items = items;
    }

    public final List<T> getItems(){
        return items;
    }

    public final int getCount() {
        return items.size();
    }

    public T getItem(int i){
        return items.get(i);
    }

    /**
     * The id is just the position, so ids change whenever items move.
     */
    public final long getItemId(int i) {
        return i;
    }

    public View getView(int pos,View convert,ViewGroup parent){
        int itemViewType = getItemViewType(pos);
        ViewHolder vh ;
        boolean isRecycle = true;
        // A null convert view means a new row. Its layout comes from getLayoutResId for this
        // position's view type, and its holder is stored as the tag so later reuses can read it
        // back.
        if (convert == null) {
            convert = inflater.inflate(getLayoutResId(itemViewType),null);
            vh =  new ViewHolder(convert);
            convert.setTag(vh);
            isRecycle = false;
        }else {
            vh = (ViewHolder) convert.getTag();
        }
        bindView(itemViewType,pos,items.get(pos),vh,isRecycle);
        return convert;
    }

    public abstract int getLayoutResId(int viewType);

    public abstract void bindView(int viewType,int pos,T item,ViewHolder vh,boolean isRecycle);

    public static class ViewHolder{
        View itemView;
        SparseArray<View> views = new SparseArray<>();
        public ViewHolder(View itemView){
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        public <T extends View> T findView(int resId){
            // Ids whose lookup returns null get stored as null, so they are looked up again on
            // every call.
            View view = views.get(resId);
            if (view == null) {
                view = itemView.findViewById(resId);
                views.put(resId, view);
            }
            return (T) view;
        }

        /**
         * clz is used only to infer T. The cast is unchecked, exactly as in findView.
         */
        public <T extends View> T findViewTyped(int resId,Class<T> clz){
            View view = views.get(resId);
            if (view == null) {
                view = itemView.findViewById(resId);
                views.put(resId, view);
            }
            return (T) view;
        }
    }
}
