/*
 * The rows list backs the ArrayAdapter, so adding to it and calling notifyDataSetChanged updates
 * the list. onRefreshBegin posts a delayed runnable on the frame, which therefore runs on the UI
 * thread. The runnable puts a new row on top and calls refreshComplete to close the header.
 */
package com.yy.peiwan.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Developer page (from the environment settings) to try the app's pull-to-refresh frame: a list
 * in a PeiClassicFrameLayout; each pull adds a row and ends the refresh after a moment.
 */
public class TestActivity extends BaseActivity {

    /**
     * How long each pull waits, in milliseconds, before its row appears and the refresh ends.
     */
    private static final long REFRESH_MS = 1000;

    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PeiClassicFrameLayout frame = new PeiClassicFrameLayout(this);
        ListView listView = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        frame.addView(listView);
        setContentView(frame);
        // Only onRefreshBegin is overridden; whether a pull may start is left to
        // PtrDefaultHandler.
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The number is taken before the add, so the first pull shows refresh 1
                        // and the second puts refresh 2 above it.
                        rows.add(0, "refresh " + (rows.size() + 1));
                        adapter.notifyDataSetChanged();
                        frame.refreshComplete();
                    }
                }, REFRESH_MS);
            }
        });
    }
}
