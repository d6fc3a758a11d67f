/*
 * Shows another user's profile details and their list of skills, and has a button that copies the
 * displayed id text to the clipboard. onCreate reads the target user id from the "uid" argument or
 * from saved state. loadData hands that id to the presenter, and the presenter fills the text
 * views through showSkillDetail and showSkillSummary. The skill list holds no data of its own:
 * SkillInfoAdapter reads its row count and every row field from the presenter by position, so
 * refreshing it only takes notifyDataSetChanged. initViews must run before loadData, so the view
 * fields exist by the time results are written into them.
 */
package com.yy.peiwan.profile.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.ui.task.active.FullyLinearLayoutManager;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.FP;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.profile.presenter.PersonSkillPresenter;
import com.yy.peiwan.widget.PriceView;

public class PersonSkillFragment extends BaseMvpFragment implements View.OnClickListener,IPersonalSkillFragment {


    private RecyclerView skillList;
    private View placeholderView;
    private SkillInfoAdapter skillAdapter;

    long userId;              //被查看的资料用户id

    private TextView constellationTv;   //星座
    private TextView interestTv;    //兴趣爱好
    private TextView localTv;       //所在地
    private TextView schoolTv;  //学校
    private TextView uidTv;
    private TextView yyIdTv;
    private TextView copyTv;    //复制按钮

    private int pendingCount;

    View rootView;
    FullyLinearLayoutManager layoutManager;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createSkillPresenter, which a subclass can override; every cast of
        // presenter to PersonSkillPresenter in this class relies on that method returning one.
        return createSkillPresenter();
    }

    protected PersonSkillPresenter createSkillPresenter(){
        return new PersonSkillPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays 0 when neither saved state nor arguments hold "uid", because Bundle.getLong
        // returns 0 for a missing key.
        userId=0;


        // Saved state is checked first, so a recreated fragment keeps the id it last stored in
        // onSaveInstanceState, even if its arguments were changed.
        if (savedInstanceState != null) {
            userId=savedInstanceState.getLong("uid");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                userId=args.getLong("uid");
            }

        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "uid" key that onCreate reads back.
        outState.putLong("uid",userId);

    }


    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * A null bundle leaves the fragment with no arguments, so userId stays 0 unless saved state
     * later supplies one.
     */
    public static PersonSkillFragment newInstance(Bundle data) {
        PersonSkillFragment f = new PersonSkillFragment();
        if(data!=null) {
            f.setArguments(data);
        }
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.person_skill_fragment, container, false);


        // Views are bound first, then data is requested, so the presenter's callbacks find
        // initialized view fields.
        initViews(rootView);

        loadData();

        onViewReady();

        return rootView;
    }


    // the views are always looked up in the inflated root view
    public void initViews(View view){

        skillList = (RecyclerView) rootView.findViewById(R.id.person_skills);
        constellationTv = (TextView) rootView.findViewById(R.id.xingzuo);
        interestTv = (TextView) rootView.findViewById(R.id.interest);
        localTv = (TextView) rootView.findViewById(R.id.loacl);
        schoolTv= (TextView) rootView.findViewById(R.id.school);
        uidTv = (TextView) rootView.findViewById(R.id.uid_textView);
        yyIdTv = (TextView) rootView.findViewById(R.id.yyid_tv);
        copyTv = (TextView) rootView.findViewById(R.id.copy_tv);

        layoutManager=new FullyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        skillList.setLayoutManager(layoutManager);
        skillAdapter=new SkillInfoAdapter();
        skillList.setAdapter(skillAdapter);

        copyTv.setOnClickListener(this);
        // Only debuggable builds append the viewed user's id to the heading, for example
        // "个人资料：123"; other builds show the heading alone.
        if(AppContextHolder.getInstance().isDebuggable() ){
            uidTv.setText("个人资料："+userId);

        }else {
            uidTv.setText("个人资料");
        }
    }
    /**
     * The target uid is set before loadProfile, so the profile request is made for userId.
     */
    public void loadData(){
        ((PersonSkillPresenter) presenter).setTargetUid(userId);
        ((PersonSkillPresenter) presenter).loadProfile();
    }
    public void onViewReady(){

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.copy_tv:
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever yyIdTv shows at the moment; that text comes from whichever of
                // showSkillDetail or showSkillSummary ran last.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", yyIdTv.getText().toString()));
                showToastShort("复制成功");
                break;
            default:break;

        }

    }

    @Override
    public void showSkillDetail(String headPicUrl,String constellation,String selfIntro,String address,int skillNum,long yyId) {     //显示基本信息

        // rootView is null until onCreateView runs, so results that arrive earlier are dropped
        // rather than written to unbound views.
        if(null!=rootView) {
            constellationTv.setText(constellation);

            // An empty intro or address shows a placeholder text instead of a blank field.
            if(FP.isEmpty(selfIntro)){
                interestTv.setText("暂未设置");
            }
            else{
                interestTv.setText(selfIntro);
            }

            if(FP.isEmpty(address)){
                localTv.setText("暂未设置");
            }
            else{
                localTv.setText(address);
            }


            yyIdTv.setText(String.valueOf(yyId));
            // For both one's own profile and another's, the person_ section is hidden when the
            // presenter reports zero skills and shown otherwise.
            if(((PersonSkillPresenter) presenter).isSelf()){
                if (((PersonSkillPresenter) presenter).getSkillCount() == 0) {
                    rootView.findViewById(R.id.person_).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.person_).setVisibility(View.VISIBLE);
                }
            }
            else{
                if (((PersonSkillPresenter) presenter).getSkillCount() == 0) {
                    rootView.findViewById(R.id.person_).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.person_).setVisibility(View.VISIBLE);
                }
            }
            // The adapter re-reads the count and rows from the presenter, so this single call
            // refreshes the whole list.
            if(skillAdapter!=null) {
                skillAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void showSkillSummary(String headPicUrl,String constellation,String mobile,long uniqueNum) {     //显示基本信息

        if(null!=rootView) {
            // Overwrites the same id field that showSkillDetail fills with yyId.
            yyIdTv.setText(String.valueOf(uniqueNum));
        }

    }



    /**
     * Caches one skill row's child views so that binding does not search the layout again.
     */
    public class SkillViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView skillPic;
        public TextView titleTv;
        private TextView countTv;
        private PriceView priceView;
        private TextView unitTv;
        private View itemLayout;

        public SkillViewHolder(View itemView) {
            super(itemView);
            skillPic = (RecycleImageView) itemView.findViewById(R.id.skill_pic);
            titleTv = (TextView) itemView.findViewById(com.yy.core.R.id.title);
            countTv = (TextView) itemView.findViewById(R.id.count);
            priceView = (PriceView) itemView.findViewById(R.id.mPriceView);
            unitTv = (TextView) itemView.findViewById(R.id.unit_tv);
            itemLayout=itemView.findViewById(R.id.item_layout);

        }

    }



    public class SkillInfoAdapter extends RecyclerView.Adapter<SkillViewHolder>
            implements View.OnClickListener {

        @Override
        public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SkillViewHolder createHolder(ViewGroup parent, int viewType){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.skill_item_layout,parent,false);

            // The listener is attached once per created row view; which skill a click refers to
            // comes from the tag that bindHolder resets on every bind, so recycled rows report
            // their current position.
            v.findViewById(R.id.item_layout).setOnClickListener(this);

            return new SkillViewHolder(v);
        }


        @Override
        public void onBindViewHolder(SkillViewHolder holder, int position) {

            bindHolder(holder,position);

        }

        public void bindHolder(SkillViewHolder holder, int position) {


            // The price digits are drawn in a font loaded from the app's assets on each bind.
            Typeface typeface = Typeface.createFromAsset(holder.priceView.getContext().getAssets(), "fonts/Engschrift.otf");
            holder.priceView.setPriceTextTypeface(typeface);
            holder.priceView.setPrice(11, 20, ((PersonSkillPresenter) presenter).getPrice(position));

            // The order count is wrapped in fixed text; for example a count of 5 gives "接单5次".
            holder.countTv.setText("接单" + ((PersonSkillPresenter) presenter).getOrderCount(position) + "次");
            holder.titleTv.setText(((PersonSkillPresenter) presenter).getCategoryName(position));
            // The unit gets a leading slash; for example a unit "局" gives "/局".
            holder.unitTv.setText("/" + ((PersonSkillPresenter) presenter).getUnit(position));
            // Stores the adapter position so onClick can tell the presenter which skill was
            // tapped.
            holder.itemLayout.setTag(position);
            ImageManager.getInstance().loadImage(((PersonSkillPresenter) presenter).getCategoryPic(position), holder.skillPic, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.logo);

        }

        @Override
        public int getItemCount() {

            // The list size always matches the presenter's skill count, so an empty skill list
            // renders no rows.
            return ((PersonSkillPresenter) presenter).getSkillCount();
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {



                case R.id.item_layout: {
                    // The tag is the Integer that bindHolder stored, and it is passed on as the
                    // skill index.
                    int skillIndex=(Integer)v.getTag();
                    ((PersonSkillPresenter) presenter).openSkillCategory(getActivity(),skillIndex);
                }

                break;
                default:
                    break;

            }


        }
    }



}
