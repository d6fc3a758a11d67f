/*
 * Shows the score rules screen. On creation it reports a statistics event, finds the container
 * layout and fetches the rule list over HTTP from a base URL that depends on whether the service
 * setting is production. The request runs on an IO thread and its reply is handled on the main
 * thread. There, each rule becomes an inflated row with an icon, a name and a description, and the
 * row is added to the container.
 */
package com.yy.peiwan.skill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.core.consts.Env;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.skill.bean.InstrucationRsp;
import com.yy.peiwan.skill.http.ImpressHttpApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ScoreInstrucationActivity extends BaseActivity {
    public static final String TAG = "ScoreInstrucationActivity";

    LinearLayout contentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_instrucation);
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("1902", "0004");
        initViews();
        loadRules();
    }

    public void initViews() {
        contentLayout = (LinearLayout) findView(R.id.content_ll);
    }

    /**
     * Any service setting other than Product counts as a test environment.
     */
    public boolean isTestEnvironment() {
        return Env.getInstance().getSvcSetting() != Env.SvcSetting.Product;
    }

    public void loadRules() {
        // Chooses the test or the production rules endpoint according to isTestEnvironment.
        String baseUrl = isTestEnvironment() ? "https://rules-test.example/web/bp/public/rules" : "https://rules.example/web/bp/public/rules";
        ImpressHttpApi serviceApi = HttpApiFactory.getInstance().create(ImpressHttpApi.class);
        serviceApi.getInstruction(baseUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<InstrucationRsp>() {
                    public void onSuccess(InstrucationRsp o) {
                        handleResponse(o);
                    }

                    public void handleResponse(InstrucationRsp rsp) {
                        MLog.info(TAG, "InstrucationRsp =" + (rsp == null ? "null" : rsp));
                        // Rows are built only for a non-null reply with status 0 and a non-empty
                        // data list; otherwise, and on error, the container keeps what it already
                        // holds.
                        if (rsp != null && rsp.status == 0) {
                            if (rsp.data != null && rsp.data.size() > 0) {
                                List<InstrucationRsp.IntrucationItem> list = rsp.data;
                                addRuleViews(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void addRuleViews(List<InstrucationRsp.IntrucationItem> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Clearing first means a repeated load replaces the rows instead of adding a second copy
        // of them.
        contentLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            InstrucationRsp.IntrucationItem item = list.get(i);
            // Inflated without a parent, so the row's own root layout_ attributes are not applied
            // and addView supplies default layout params.
            View view = inflater.inflate(R.layout.item_instrucation, null);
            ImageView icon = view.findViewById(com.yy.core.R.id.icon_iv);
            TextView title = view.findViewById(R.id.content_tv);
            TextView content = view.findViewById(R.id.score_tv);
            //加载相关配置图标
            ImageManager.getInstance().loadImage(item.ruleLogo, icon, ImageConfig.defaultConfig(), R.drawable.about);
            // Each row shows ruleName in content_tv and ruleDesc in score_tv.
            title.setText(item.ruleName);
            content.setText(item.ruleDesc);
            contentLayout.addView(view);
        }

    }
}
