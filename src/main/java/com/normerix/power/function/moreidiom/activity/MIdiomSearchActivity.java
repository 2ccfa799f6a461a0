/*
 * Searches idioms by the text typed into MIdiomSearchView and lists the matches, with a letter
 * sidebar for jumping through the list. Each keystroke or search-button press calls search, which
 * runs the IdiomDao query on a new thread and posts the results and a letter-to-position map back
 * through handler. A serial number makes the handler ignore every search except the newest. The
 * search thread and onDestroy share the activity's monitor lock around the repository. A floating
 * overlay TextView, added to the WindowManager at startup and removed in onDestroy, briefly shows
 * the letter touched in LetterListView.
 */
package com.normerix.power.function.moreidiom.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.dialog.IdiomDetailDialogs;
import com.normerix.power.function.moreidiom.adapter.MIdiomListAdapter;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.function.moreidiom.view.LetterListView;
import com.normerix.power.function.moreidiom.view.MIdiomSearchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成语中字搜索出关联的成语的搜索
 */
public class MIdiomSearchActivity extends AppBaseActivity implements View.OnClickListener, LetterListView.OnTouchingLetterChangedListener {
    private static final String TAG = MIdiomSearchActivity.class.getSimpleName();

    /**
     * One Runnable instance is reused, so removeCallbacks can cancel a hide that is still pending.
     */
    private HideOverlayTask hideOverlayTask;

    private MIdiomSearchView searchView;

    private ListView listView;
    private LetterListView letterListView;
    private RelativeLayout idiomListLayout;
    private TextView errorView;
    private TextView overlayView;


    /**
     * An accepted search result replaces both fields; the list click handler and the letter touch
     * handler read them.
     */
    List<IdiomInfo> searchResults;
    Map<String, Integer> letterPositions;
    private MIdiomListAdapter adapter;
    private IdiomDao repository;

    private String keyword = "";//搜索输入
    /**
     * Incremented by every search; the handler shows a result only when the message's arg1 equals
     * the current value.
     */
    private int searchSerial;

    @ViewInject(value = R.id.layout_ad)
    RelativeLayout adContainer;
    @ViewInject(value = R.id.rl_ad)
    RelativeLayout adLayout;

    private static final int MSG_SEARCH_DONE = 0x2001;
    /**
     * The handler is created during construction on the main thread, so handleMessage runs there
     * and can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEARCH_DONE) {
                // For example, searches 1 and 2 start one after the other. When result 1 arrives,
                // searchSerial is already 2, so that result is dropped and only the dialog is
                // dismissed.
                if (msg.arg1 != searchSerial) {
                    disMissLoadingDialog();
                    return;
                }
                Object[] data = (Object[]) msg.obj;
                searchResults = (List<IdiomInfo>) data[0];
                letterPositions = (Map<String, Integer>) data[1];
                adapter.setItemsWithIndex(searchResults, letterPositions);
                if (null != searchResults && searchResults.size() != 0) {
                    errorView.setVisibility(View.GONE);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    // keyword separates the empty-input case (the initial null search or a cleared
                    // field), which shows the prompt, from a real search that found no match.
                    if (TextUtils.isEmpty(keyword)) {
                        errorView.setText("请在上方输入框输入汉字搜索");
                    } else {
                        errorView.setText("没有搜索到包含输入内容的成语");
                    }
                }
                disMissLoadingDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This uses the same lock as the search thread. Closing under the lock lets a running
        // query finish first, and any later thread sees null and skips the repository.
        synchronized (this) {
            if (null != repository) {
                repository.close();
                repository = null;
            }
        }
        // Removes the overlay added in addOverlayView; the overlay stays attached to the window
        // manager until this runs.
        if (null != overlayView) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The container is shown before AdManager is asked to fill adLayout, and hidden again if
        // no ad is reported.
        adContainer.setVisibility(View.VISIBLE);
        boolean exist = AdManager.getInstance().showNativeExpressView(activity, adLayout);
        adContainer.setVisibility(exist ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the ad shown in onResume.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    private void initView() {
        Logger.log(TAG, TAG + " initView***********");

        searchView = (MIdiomSearchView) findView(R.id.view_search);
        idiomListLayout = (RelativeLayout) findView(R.id.rl_idiom_list);
        listView = (ListView) findView(R.id.lv_idiom);
        errorView = (TextView) findView(R.id.tv_error);

        letterListView = (LetterListView) findView(R.id.ll_letter);
        letterListView.setOnTouchingLetterChangedListener(this);
        // The overlay is added to the window before any letter can be touched.
        addOverlayView();

        bindSearchListeners();
    }

    private void initData() {
        repository = IdiomDao.getInstance(activity);

        hideOverlayTask = new HideOverlayTask();

        // Items and index start as null; the first result message supplies them.
        adapter = new MIdiomListAdapter(activity, null, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdiomInfo info = null;
                // Ignores a position beyond the current results, for example after a shorter
                // result list replaced the one that was clicked.
                if (null != searchResults && searchResults.size() > position) {
                    info = searchResults.get(position);
                }
                if (null != info) {
                    IdiomDetailDialogs.showIdiomDetail(activity, info.getIdiom());
                }
            }
        });

        // Starts as an empty map, so letter touches before the first result find no entry and
        // return.
        letterPositions = new HashMap<>();
        // A null query skips the DAO and ends with the prompt text shown.
        search(null);

    }

    /**
     * keyword is set before the thread starts so the handler reports on this search. Null or empty
     * text skips the repository and gives null results. Each search fills its own letter map, which
     * goes to the adapter with its results; the results of an older search are dropped.
     */
    private void search(String text) {
        keyword = text;
        showLoadingDialog();
        // Each thread captures its own serial, so its message carries the identity of the search
        // that produced it.
        final int serial = ++searchSerial;
        final Map<String, Integer> positions = new HashMap<>();

        new Thread() {
            @Override
            public void run() {
                List<IdiomInfo> results = null;
                if (!TextUtils.isEmpty(text)) {
                    // The null check inside the lock catches a repository that onDestroy has
                    // already closed and cleared.
                    synchronized (MIdiomSearchActivity.this) {
                        if (null != repository) {
                            results = repository.search(text, positions);
                        }
                    }
                }
                // Results can be null here, after empty text or a closed repository; the handler
                // treats null the same as an empty list.
                Message msg = new Message();
                msg.what = MSG_SEARCH_DONE;
                msg.arg1 = serial;
                msg.obj = new Object[]{results, positions};
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void addOverlayView() {
        // The overlay is inflated without a parent and added straight to the WindowManager as an
        // application window that takes neither focus nor touches. It floats over the list without
        // blocking it.
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.midialog_idiomlist_overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlayView, param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onTouchingLetter(String s) {
        // Letters with no entry in the map are ignored.
        if (null == letterPositions.get(s)) {
            return;
        }
        // The selection is one less than the stored value; for example, a stored 12 selects row
        // 11.
        int position = letterPositions.get(s) - 1;
        Logger.log(TAG, "onTouchingLetterChanged : " + s + " position : " + position);
        listView.setSelection(position);
        overlayView.setText(s);
        overlayView.setVisibility(View.VISIBLE);
        // Each touch cancels the pending hide and restarts the 1500 ms delay. The overlay stays
        // visible while letters keep changing and hides 1.5 s after the last one.
        if (null != handler) {
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 1500);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.miactivity_idiom_search;
    }


    private class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

    private void bindSearchListeners() {
        //搜索点击
        final EditText edtSearch = searchView.getEdtSearch();
        searchView.setBtnSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button searches the trimmed text, while typing searches the raw text.
                String key = edtSearch.getText().toString().trim();
                search(key);
            }
        });
        searchView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change starts a new search; a cleared field searches the empty string,
                // which shows the prompt.
                if (!TextUtils.isEmpty(s)) {
                    search(s.toString());
                } else {
                    search("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
