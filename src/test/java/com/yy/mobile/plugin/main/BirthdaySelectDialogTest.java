/*
 * Shows BirthdaySelectDialog for a user with birthday 0 and lets the fragment transaction and main
 * looper finish so the view exists. It then taps the query button and collects the birthday the
 * dialog reports.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.ui.social.nearby.dialog.BirthdaySelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby profile's birthday picker, as the profile dialog opens it with the user's birthday.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdaySelectDialogTest {

    @Test
    public void aUserWithNoBirthdayYetCanPickOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        BirthdaySelectDialog dialog = BirthdaySelectDialog.newInstance(0);
        dialog.show(activity.getSupportFragmentManager(), BirthdaySelectDialog.DIALOG_TAG);
        // show only queues the transaction, and the tap comes after executePendingTransactions, so
        // setting the listener here is still in time.
        dialog.setQueryListener(new BirthdaySelectDialog.OnDialogQueryListener() {
            @Override
            public void onQueryResult(Bundle result) {
                picked.add(result.getInt(BirthdaySelectDialog.BIRTHDAY_TYPE_KEY));
            }
        });
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getView().findViewById(R.id.birthday_query).performClick();
        // With no birthday given, confirming returns 19700101 as the picked value.
        assertEquals("[19700101]", picked.toString());
    }
}
