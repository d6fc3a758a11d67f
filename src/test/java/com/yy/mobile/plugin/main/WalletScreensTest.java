package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvato.core.bean.WithdrawStatusResult;
import com.yy.mobile.ui.task.wallet.CashWithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Consumer;

/** The wallet's screens, opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletScreensTest {

    @Before
    public void startSignedIn() {
        SignedInHost.start();
    }

    private static Activity open(Consumer<Activity> caller) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        SignedInHost.idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MainPluginHost.screenOf(started), started).setup().get();
        SignedInHost.idle();
        return screen;
    }

    @Test
    public void aLowerWithdrawLimitTurnsOffTheAmountsItNoLongerCovers() throws Exception {
        CashWithdrawActivity select = (CashWithdrawActivity) open(a -> ARouter.getInstance()
                .build("/TinyVideo/TASK/Cash/WithDrawSelect").withFloat("balance", 100f).navigation(a));
        assertTrue(select.findViewById(R.id.tv_amount100).isEnabled());
        WithdrawStatusResult status = new WithdrawStatusResult();
        status.limit = 1500;
        select.showWithdrawStatus(status);
        assertTrue(select.findViewById(R.id.tv_amount10).isEnabled());
        assertFalse(select.findViewById(R.id.tv_amount50).isEnabled());
        assertFalse(select.findViewById(R.id.tv_amount100).isEnabled());
    }
}
