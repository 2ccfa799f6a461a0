/*
 * Runs the poem search screen: a SearchInputView with a history page and a result page, of which
 * at most one is visible. The initial setup and any focus on or tap in the input show the history
 * page. The keyboard search action, the search button and a history tap all go through
 * searchPoems, which reports a usage event and stores the key in SearchHistory. It then switches
 * to the result page and hands the query to SearchResultView, whose loading callback drives the
 * activity's loading dialog.
 */
package com.normerix.power.function.poemdata.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.common.LogUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.poemdata.util.SearchHistory;
import com.normerix.power.function.poemdata.view.search.SearchHistoryView;
import com.normerix.power.function.poemdata.view.search.SearchInputView;
import com.normerix.power.function.poemdata.view.search.SearchResultPage;
import com.normerix.power.function.poemdata.view.search.SearchResultView;
import com.normerix.power.util.aumeng.UMUseFunction;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;

public class SearchPoemActivity extends AppBaseActivity {

    @ViewInject(R.id.search_result_page)
    SearchResultView resultPage;
    @ViewInject(R.id.search_history_page)
    SearchHistoryView historyPage;

    @ViewInject(R.id.search_input_view)
    SearchInputView inputView;
    /**
     * Taken from inputView in bindInputView rather than injected; every method that reads the
     * query uses this field.
     */
    EditText editText;

    @ViewInject(R.id.layout_ad)
    RelativeLayout adLayout;
    @ViewInject(R.id.rl_ad)
    RelativeLayout adContainer;



    protected int getContentView() {
        return R.layout.pdsearch_poem_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adLayout.setVisibility(View.VISIBLE);
        boolean showedAd = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adLayout.setVisibility(showedAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initViews() {

        bindInputView();

        // Both pages are hidden first because showPage returns early when the target page is
        // already visible; this makes sure the history list is refreshed on start.
        resultPage.setVisibility(View.GONE);
        historyPage.setVisibility(View.GONE);

        showPage(PageType.History);

        historyPage.setViewCallBack(historyCallback);

    }

    private void bindInputView() {
        inputView.getBtnSearch();

        editText = inputView.getEdtSearch();
        // A single line with the search IME action makes the keyboard's action key raise
        // IME_ACTION_SEARCH for onEditorAction.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        inputView.setBtnSearchOnClickListener(v -> onSearchClick(v));
        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChange(v, hasFocus));
        editText.setOnClickListener(v -> onEditClick(v));
        inputView.setTextWatcher(textWatcher);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard, then searches the untrimmed text; returns true only when a non-empty
        // query was searched, so other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            CharSequence text = editText.getText();
            String search = text.toString();
            if (!TextUtils.isEmpty(search)) {
                searchPoems(search, false);
                return true;
            }
        }
        return false;
    }

    private void onSearchClick(View v) {
        // Unlike the keyboard path, this trims and has no empty check, so an empty query still
        // reaches searchPoems.
        String search = editText.getText().toString().trim();
        searchPoems(search, false);
    }

    private void onEditFocusChange(View v, boolean hasFocus) {
        LogUtil.logDebug("initSearchView editText onFocusChange " + hasFocus);
        // Gaining focus brings back the history page; losing focus changes nothing.
        if (hasFocus) {
            showPage(PageType.History);
        }
    }

    private void onEditClick(View v) {
        showPage(PageType.History);
    }

    /**
     * Only logs each stage of an edit; typing does not start a search.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.logDebug(TAG + " afterTextChanged " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.logDebug(TAG + " onTextChanged " + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.logDebug(TAG + " afterTextChanged " + s);
        }
    };

    /**
     * 切换页面
     */
    private void showPage(PageType page) {
        // Returning early when the target page is already visible keeps refreshHistory from
        // re-running on every focus change or tap.
        if ( (page == PageType.History && historyPage.getVisibility() == View.VISIBLE)
                || (page == PageType.Result && resultPage.getVisibility() == View.VISIBLE)) {
            //状态相同，无需切换
            return;
        }

        resultPage.setVisibility(View.GONE);
        historyPage.setVisibility(View.GONE);
        if (page == PageType.History) {
            historyPage.refreshHistory();
            historyPage.setVisibility(View.VISIBLE);
        } else if (page == PageType.Result) {
            resultPage.setVisibility(View.VISIBLE);
        } else {
            // Reached only when page is neither constant, for example null: both pages stay hidden
            // and the input is cleared.
            editText.setText("");
        }
    }

    SearchHistoryView.OnHistoryClickListener historyCallback = new SearchHistoryView.OnHistoryClickListener() {
        @Override
        public void onHistoryClick(String key) {
            // The key is put into the box here, so searchPoems is told not to set it again.
            editText.setText(key);
            searchPoems(key, false);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When updateEditText is true, the query is copied into the input box; every call shown passes
     * false.
     */
    public void searchPoems(String search, boolean updateEditText) {
        UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_doSearch.getLabel(),0);

        // The key is saved before the page switch, so the next refreshHistory includes it.
        SearchHistory.addSearchKey(search);

        if (updateEditText) {
            editText.setText(search);
        }

        showPage(PageType.Result);

        // The listener turns SearchResultView's loading state into the activity's loading dialog:
        // shown on true, dismissed on false.
        resultPage.setData(search, new SearchResultPage.OnLoadingListener() {
            @Override
            public void onLoadingChanged(boolean show) {
                if (show) {
                    showLoadingDialog();
                } else {
                    disMissLoadingDialog();
                }
            }
        });


    }

    private void initExtras() {

    }


    /**
     * The two pages showPage can switch between.
     */
    public enum PageType {
        History, Result
    }

}
