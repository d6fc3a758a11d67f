/*
 * A fixed-size popup where the user picks up to three labels for one category and saves them to
 * the server. show passes the category in the arguments. onCreateView reads it, seeds the static
 * selectedLabels map with the user's existing tags, groups the category's tags by type into sorted
 * LabelEntity rows and hands those rows to LabelParentTypeAdapter, whose child adapters edit the
 * same map. Saving sends the selected ids as a JSON array. On a zero result the map is cleared,
 * the dialog closes and ILabelSettingClient observers are told to refresh. The map is also cleared
 * on close and in onDestroyView, so the next dialog starts empty.
 */
package com.yy.peiwan.label;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.ResolutionUtils;
import com.yy.common.util.AppContextHolder;
import com.yy.core.R;
import com.yy.core.label.ILabelSettingClient;
import com.yy.core.label.ILabelSettingService;
import com.yy.core.label.bean.LabelBean;
import com.yy.core.label.bean.LabelEntity;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BaseMvpPopupFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LabelChooseComponent extends BaseMvpPopupFragment implements View.OnClickListener, ILableChooseView {
    private RecyclerView parentRecyclerView;
    private LabelParentTypeAdapter parentAdapter;

    private ImageView closeView;
    private TextView saveView;
    private TextView titleView;
    private View rootView;
    private PeiInfoData.Category category;

    private LinearLayoutManager layoutManager;
    private static final String TAG = LabelChooseComponent.class.getSimpleName();
    /**
     * Static and shared with LabelChildTypeAdapter, and keyed by label id so each label appears at
     * most once. Two dialog instances open together would share this one selection.
     */
    public static Map<Integer,LabelBean> selectedLabels=new HashMap<>();
    @Override
    protected BasePresenter createPresenter() {
        return createLabelChoosePresenter();
    }
    /**
     * Casts the host activity to BaseActivity, which throws ClassCastException if the host is any
     * other type.
     */
    protected LabelChoosePresenter createLabelChoosePresenter() {
        return new LabelChoosePresenter((BaseActivity)getActivity());
    }


    /**
     * The category travels as a Serializable under "extra_category", the same key onCreateView
     * reads back.
     */
    public static void show(Activity fragmentActivity, FragmentManager fragmentManager, PeiInfoData.Category category) {
        Bundle b = new Bundle();
        b.putSerializable("extra_category", category);
        ViewUtils.showPopupFragment(fragmentActivity, fragmentManager, b, LabelChooseComponent.class, "label_choose");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme is a base only; onCreateDialog then sets the window to a fixed
        // size and centres it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The window is fixed at 295 by 340 dp, converted to pixels with the application context.
        int width = (int) ResolutionUtils.convertDpToPixel(295,AppContextHolder.getInstance().getAppContext());
        int height = (int) ResolutionUtils.convertDpToPixel(340,AppContextHolder.getInstance().getAppContext());
        dialog.getWindow().setLayout(width, height);

        //设置黑暗度，0.0f完全透明，不会变暗,范围：0.0-1.0
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // 0.5 darkens the screen behind to half. FLAG_DIM_BEHIND, added below, is what makes the
        // dim amount apply.
        layoutParams.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * 屏幕高度减去状态栏高度
     */
    public int getDialogHeight(Dialog dialog){
        // Stays 0 when the system status_bar_height dimen is not found, in which case the full
        // display height is returned. Example: a 1920 px display with a 72 px status bar gives
        // 1848.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = dialog.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        int contentViewHeight = dm.heightPixels - result;
        return contentViewHeight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, category stays null and setupLabels draws nothing.
        if(getArguments()!=null){
            Bundle bundle = getArguments();
            ((LabelChoosePresenter)presenter).parseArguments(bundle);
            // Read after parseArguments; setupLabels depends on this field being set first.
            category = (PeiInfoData.Category) bundle.getSerializable("extra_category");
        }

        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.fragment_label_choose_dialog,container,false);
        closeView = (ImageView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.close_iv);
        parentRecyclerView = (RecyclerView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.parent_tag_recyclerView);
        saveView = (TextView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.save_tv);
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        closeView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // Must run after the findViewById calls above, because it writes to titleView and
        // parentRecyclerView.
        setupLabels();
        return rootView;
    }

    private void setupLabels(){
        if(category!=null){
            titleView.setText(category.categoryName);
            // Seeds the shared map before any adapter exists, so the first bind already shows the
            // saved selection.
            loadUserSelectedTags();
            Map<Long,List<LabelBean>> allLabelMap = new HashMap<>();
            // Copies each tag into a new LabelBean and groups the copies by tagTypeId. Example:
            // tags A and B with type id 5 and tag C with type id 7 give {5: [A, B], 7: [C]}. Order
            // within a group follows category.tag.
            for (LabelBean tagBean :category.tag){
                if(allLabelMap.containsKey(tagBean.tagTypeId)){
                    LabelBean labelBean = new LabelBean();
                    labelBean.id = tagBean.id;
                    labelBean.tagName = tagBean.tagName;
                    labelBean.tagType = tagBean.tagType;
                    labelBean.tagTypeId = tagBean.tagTypeId;
                    labelBean.sequence = tagBean.sequence;
                    allLabelMap.get(tagBean.tagTypeId).add(labelBean);
                }else{
                    LabelBean labelBean = new LabelBean();
                    labelBean.id = tagBean.id;
                    labelBean.tagName = tagBean.tagName;
                    labelBean.tagType = tagBean.tagType;
                    labelBean.tagTypeId = tagBean.tagTypeId;
                    labelBean.sequence = tagBean.sequence;
                    List<LabelBean> list  = new ArrayList<>();
                    list.add(labelBean);
                    allLabelMap.put(tagBean.tagTypeId,list);
                }
            }

            List<LabelEntity> list = new ArrayList<>();
            if(allLabelMap.size()>0){
                for(Map.Entry<Long,List<LabelBean>> entry :allLabelMap.entrySet()){
                    LabelEntity labelEntity = new LabelEntity();
                    labelEntity.tagTypeId= entry.getKey();
                    labelEntity.beanList=entry.getValue();
                    // A group's display name and sort key are taken from its first tag, so every
                    // tag sharing a type id is treated as having the same type and sequence.
                    labelEntity.tagType = entry.getValue().get(0).tagType;
                    labelEntity.sequence = entry.getValue().get(0).sequence;
                    list.add(labelEntity);

                }
            }

            // HashMap iteration order is arbitrary, so this sort fixes the group order as
            // ascending by sequence; for example, sequences 3, 1, 2 display as 1, 2, 3. Equal
            // sequences compare as 0, and Collections.sort keeps them in their map order.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {

                    return compareBySequence((LabelEntity) o1, (LabelEntity) o2);
                }

                public int compareBySequence(LabelEntity left, LabelEntity right) {
                    return left.sequence == right.sequence ? 0 : (left.sequence > right.sequence ? 1 : -1);
                }
            });

            for(LabelEntity labelEntity : list){
                MLog.debug(TAG, " labelEntity.sequence : "+labelEntity.sequence);
            }


            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            parentRecyclerView.setLayoutManager(layoutManager);
            parentAdapter = new LabelParentTypeAdapter(getActivity(),list);
            parentRecyclerView.setAdapter(parentAdapter);

        }
    }



    @Override
    public void onClick(View view) {
        // Close discards edits by clearing the map. Save leaves the dialog open until the server
        // answers.
        if(view == closeView){
            clearAndDismiss();
        }else if(view == saveView){
            saveLabels();
        }
    }

    private void saveLabels(){
        JSONArray jsonArray = new JSONArray();
        // Only ids are sent, in HashMap iteration order; an empty selection sends an empty array.
        for(Map.Entry<Integer,LabelBean> map : selectedLabels.entrySet()) {
            jsonArray.put(map.getKey());
        }
        MLog.info(TAG,"doSave selectId = "+jsonArray.toString());
        // compose(bindToLifecycle()) ties the request to the fragment's lifecycle. Results are
        // observed on the main thread because the handlers show toasts and dismiss the dialog.
        SmartFlyper.getInstance().createProxy(ILabelSettingService.class).saveLabels(category.categoryId,jsonArray).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult(){
            @Override
            public void onNext(Object result) {
                handleSaveResult((BaseEntity) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MLog.info(TAG,"managerUserLabel e ="+e.getMessage());
                CommonToast.showTextLater("保存失败");
            }

            // A null entity produces no feedback. A result of 0 means success; any other value
            // shows the failure toast and leaves the dialog open.
            void handleSaveResult(BaseEntity baseEntity) {
                if(baseEntity!=null){
                    MLog.info(TAG,"managerUserLabel baseEntity = "+baseEntity.result);
                    if(baseEntity.result == 0){
                        CommonToast.showTextLater("保存成功");
                        clearAndDismiss();
                        // Notifies ILabelSettingClient observers with the saved category id.
                        NotificationCenter.INSTANCE.getObserver(ILabelSettingClient.class).onRefreshData(category.categoryId);
                    }else{
                        CommonToast.showTextLater("保存失败");
                    }
                }


            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.debug(TAG,"onDestroyView");
        // Also clears the shared selection when the dialog closes without close or save, such as
        // on back press or a touch outside.
        if(selectedLabels!=null){
            selectedLabels.clear();
        }
    }


    private void clearAndDismiss() {
        // Must come before dismissal so no stale selection leaks into the next dialog.
        selectedLabels.clear();
        // Unlike dismiss, this does not throw if the fragment's state was already saved.
        dismissAllowingStateLoss();
    }

    private void loadUserSelectedTags() {
        // Existing tags are put by id, so seeding twice overwrites entries rather than duplicating
        // them.
        if(category.userSelectedTag!=null && category.userSelectedTag.size()>0){
            for(LabelBean labelBean :category.userSelectedTag){
                selectedLabels.put(labelBean.id,labelBean);
            }
        }
    }
}
