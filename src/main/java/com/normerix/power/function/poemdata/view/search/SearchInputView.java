/*
 * Wraps a text field, a search button and a clear button in one inflated layout. Clicks are routed
 * through this view's onClick. The search click is forwarded to the listener from
 * setBtnSearchOnClickListener, and the clear click empties the text. Text changes pass through an
 * internal watcher to the single external watcher from setTextWatcher, which can be set or
 * replaced at any time after construction. The getters expose the child views for direct changes.
 */
package com.normerix.power.function.poemdata.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;

/**
 * <p>
 * Description: 搜索输入框
 * </p>
 */
public class SearchInputView extends RelativeLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView searchButton;
    private ImageView clearButton;
    private Context context;

    /**
     * Only one search listener is kept; each call to setBtnSearchOnClickListener replaces the
     * previous one.
     */
    private OnClickListener searchClickListener;
    /**
     * Read on every text event, so a watcher set later takes effect from the next keystroke, and
     * null stops forwarding.
     */
    private TextWatcher textWatcher;

    public SearchInputView(Context context) {
        super(context);
        init(context);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    //初始化EditText、设置监听等
    private void init(Context mContext) {
        this.context = mContext;

        // Inflating with this as parent attaches the layout, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.pdsearch_input, this);
        editText = (EditText) findViewById(R.id.et_search_content);
        searchButton = (ImageView) findViewById(R.id.tv_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear_content);

        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // One fixed watcher is registered once and forwards to the field. Calling setTextWatcher
        // therefore never stacks watchers on the EditText.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Logger.logDebug("MIdiomSearchView", "onTextChanged s=" + s + " start=" + start + " before=" + before + " count=" + count);
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logDebug("MIdiomSearchView", "afterTextChanged editable=" + s);

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than the clear button is checked for the search button. A click on any
        // other child that routes here does nothing.
        if (id != R.id.iv_clear_content) {
            if (id == R.id.tv_search) {//搜索
                if (searchClickListener != null) {
                    // The clicked view is passed on, so the listener receives the search button
                    // itself.
                    searchClickListener.onClick(v);
                }
                Logger.logDebug("MIdiomSearchView", "AAAAAAAAAAA");
            }
        } else {
            // Setting empty text fires the text watcher callbacks, so the external watcher sees
            // the field become empty.
            editText.setText("");
        }
    }

    public void setBtnSearchOnClickListener(OnClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public EditText getEdtSearch() {
        return editText;
    }

    public ImageView getIvClear() {
        return clearButton;
    }

    public ImageView getBtnSearch() {
        return searchButton;
    }
}
