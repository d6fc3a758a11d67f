/*
 * Lets an anchor pick one performance style from a list passed in through the intent and submit it
 * to the artist-name core. onCreate builds one map per style plus a trailing "其他" row and marks
 * the current style as selected; onItemClick moves that mark, and both record the chosen name and
 * index in resultIntent. The save button compares that index with the current artistStyle and
 * sends it through updateArtistStyle only if it differs. On success, onSetUserArtistPropRsp
 * returns resultIntent as the activity result and closes the screen.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.artistname.ArtistNameInfo;
import com.garvato.core.artistname.ArtistNameProtocol;
import com.garvato.core.artistname.IArtistNameClient;
import com.garvato.core.artistname.IArtistNameCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnchorCharacteristicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Extra keys under which resultIntent carries the chosen style name and its index; the save
     * handler reads them back by literal strings with the same values.
     */
    public static final String resultSelectStyleKey = "result_select_style";
    public static final String resultSelectStyleIndexKey = "result_select_style_index";
    /**
     * Result code passed to setResult after the server accepts the new style.
     */
    public static final int resultOk = 4;
    private Bundle savedInstanceState;
    /**
     * Holds the current selection; it is filled during onCreate and onItemClick and later handed
     * back as the activity result.
     */
    private Intent resultIntent = new Intent();

    private AnchorCharacteristicAdapter adapter;
    private ArtistNameInfo artistNameInfo = new ArtistNameInfo();
    /**
     * When false, saving only shows a monthly-limit toast and re-queries the artist info instead
     * of sending a change.
     */
    private boolean styleEditable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_anchor_characteristic);
        this.savedInstanceState = savedInstanceState;
        SimpleTitleBar simpleTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        simpleTitleBar.setTitlte("主播特色");
        simpleTitleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView characteristicList = (ListView) findViewById(R.id.characteristic_list);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        if (getIntent() != null) {
            styleEditable = getIntent().getBooleanExtra("artistStyleEditable", true);
            // Rows are built only when this extra is present and has both a non-empty artistStyle
            // and a style list; otherwise the adapter gets an empty list.
            artistNameInfo = (ArtistNameInfo) getIntent().getSerializableExtra("artistNameInfo");
            if (artistNameInfo != null && !StringUtils3.isEmpty(artistNameInfo.artistStyle)) {
                if (artistNameInfo.styleList != null) {
                    try {
                        int size = artistNameInfo.styleList.size();
                        // artistStyle holds the selected index as text; a non-numeric value throws
                        // here before any row is added, so the catch below leaves the list empty.
                        // A value of -1 selects the trailing "其他" row.
                        int selectIndex = Integer.parseInt(artistNameInfo.artistStyle);
                        for (int i = 0; i < size; i++) {
                            Map<String, String> item = new HashMap<String, String>();
                            item.put(AnchorCharacteristicAdapter.itemTextNameKey, artistNameInfo.styleList.get(i));
                            if (selectIndex == i && selectIndex >= 0 && selectIndex <= size) {
                                item.put(AnchorCharacteristicAdapter.itemSelectKey, "1");
                                resultIntent.putExtra(resultSelectStyleKey, artistNameInfo.styleList.get(i));
                                // A style named "其他" inside the list is recorded with index -1,
                                // the same as the appended row.
                                if (artistNameInfo.styleList.get(i).equals("其他")) {
                                    resultIntent.putExtra(resultSelectStyleIndexKey, -1);
                                } else {
                                    resultIntent.putExtra(resultSelectStyleIndexKey, i);
                                }
                            } else {
                                item.put(AnchorCharacteristicAdapter.itemSelectKey, "0");
                            }
                            items.add(item);
                        }

                        // The "other" entry is always appended and uses index -1
                        Map<String, String> otherItem = new HashMap<String, String>();
                        otherItem.put(AnchorCharacteristicAdapter.itemTextNameKey, "其他");
                        otherItem.put(AnchorCharacteristicAdapter.itemSelectKey, "0");
                        if (selectIndex == -1) {
                            otherItem.put(AnchorCharacteristicAdapter.itemSelectKey, "1");
                            resultIntent.putExtra(resultSelectStyleKey, "其他");
                            resultIntent.putExtra(resultSelectStyleIndexKey, -1);
                        }
                        items.add(otherItem);
                    } catch (Throwable e) {
                        Logger2.error(this, e);
                    }
                }
            }
            // Created for any non-null intent, even when no rows were built.
            adapter = new AnchorCharacteristicAdapter(this, items);
            characteristicList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            characteristicList.setOnItemClickListener(this);

            TextView saveBtn = (TextView) findViewById(R.id.anchorCharacteristicSave);
            saveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!checkNetToast()) {
                        return;
                    }
                    if (styleEditable) {
                        // No extra is present until a row is selected, either initially in
                        // onCreate or by a tap, so saving with nothing selected does nothing.
                        if (resultIntent != null && resultIntent.hasExtra("result_select_style")) {
                            // The index becomes the new artistStyle text. For example, with
                            // artistStyle "2", tapping row 2 gives "2" and only shows the
                            // no-change toast, while tapping "其他" gives "-1" and is sent.
                            int newStyle = resultIntent.getIntExtra("result_select_style_index", 1);
                            if (artistNameInfo.artistStyle.equals(String.valueOf(newStyle))) {
                                AnchorCharacteristicActivity.this.toast("主播特色没有修改");
                            } else {
                                String artistStyle = String.valueOf(newStyle);
                                updateArtistStyle(artistStyle);
                            }
                        }
                    } else {
                        AnchorCharacteristicActivity.this.toast("当月已经修改过主播特色");
                        IArtistNameCore artistNameCore = CoreFactory.getCore(IArtistNameCore.class);
                        // Saving is blocked entirely; the info is re-queried instead of sending
                        // anything.
                        artistNameCore.queryUserArtistNameInfo(null);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network the selection stays as it was; the refresh only redraws the list.
        if (!checkNetToast()) {
            adapter.notifyDataSetChanged();
            return;
        }
        List<Map<String, String>> items = adapter.getItems();
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                Map<String, String> item = items.get(i);
                if (item != null) {
                    if (i == position) {
                        item.put(AnchorCharacteristicAdapter.itemSelectKey, "1");
                        resultIntent.putExtra(resultSelectStyleKey, item.get(AnchorCharacteristicAdapter.itemTextNameKey));
                        // Position is not used as the index for the "其他" row: with three styles it
                        // sits at position 3 but is recorded as -1.
                        if ("其他".equals(item.get(AnchorCharacteristicAdapter.itemTextNameKey))) {
                            resultIntent.putExtra(resultSelectStyleIndexKey, -1);
                        } else {
                            resultIntent.putExtra(resultSelectStyleIndexKey, i);
                        }
                    } else {
                        item.put(AnchorCharacteristicAdapter.itemSelectKey, "0");
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the style both as a protocol property keyed by propKeyArtistStyle and in the extend
     * map together with the uid; an empty style sends only the uid and an empty property map.
     */
    private void updateArtistStyle(String artistStyle) {
        Map<Uint32, String> prop = new HashMap<Uint32, String>();
        Map<String, String> extend = new HashMap<String, String>();
        extend.put("uid", String.valueOf(artistNameInfo.uid));
        if (!StringUtils3.isEmpty(artistStyle)) {
            extend.put("artistStyle", artistStyle);
            prop.put(ArtistNameProtocol.PSetUserArtistPropReq.propKeyArtistStyle, artistStyle);
        }
        IArtistNameCore artistNameCore = CoreManager.getCore(IArtistNameCore.class);
        artistNameCore.setUserArtistProp(prop, extend);
    }

    @CoreEvent(IArtistNameClient.class)
    public void onSetUserArtistPropRsp(long resCode, Map<String, String> extend) {
        // Replies that arrive while the screen is not resumed are dropped, so no result is set
        // then.
        if (!isResumed()) {
            return;
        }
        // Code 0 returns resultOk with the chosen style and index to the caller; 4 and 8 show a
        // failure or monthly-limit toast, and any other code is silent.
        if (resCode == 0) {
            setResult(resultOk, resultIntent);
            AnchorCharacteristicActivity.this.finish();
        } else {
            if (resCode == 4) {
                Toast.makeText(AnchorCharacteristicActivity.this, "表演风格修改失败", Toast.LENGTH_SHORT).show();
            } else if (resCode == 8) {
                Toast.makeText(AnchorCharacteristicActivity.this, "当月已经修改过主播特色", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
