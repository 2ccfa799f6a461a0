/*
 * Wraps a search EditText with a search icon and a clear icon inflated from a layout. Tapping
 * clear empties the field, and tapping search forwards the click to the listener given through
 * setBtnSearchOnClickListener. Text changes go through one internal TextWatcher that forwards each
 * callback to the watcher set through setTextWatcher, logging onTextChanged and afterTextChanged.
 */
package com.normerix.power.function.moreidiom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normerix.power.R;

/**
 * 成语工具-搜索视图
 */
public class MIdiomSearchView extends RelativeLayout implements android.view.View.OnClickListener {
	
	private EditText searchEdit;
	private ImageView clearIcon,searchIcon;
	private OnClickListener searchClickListener;
	/**
	 * Only one outside watcher is held; a later setTextWatcher replaces the earlier one, and null
	 * stops forwarding.
	 */
	private TextWatcher textWatcher;
	private Context context;
	
	public MIdiomSearchView(Context context) {
		super(context);
		initView(context);
	}


	public MIdiomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public MIdiomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	


	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.midiom_view_search, this);
		searchEdit = (EditText) findViewById(R.id.et_search_content);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		clearIcon = (ImageView) findViewById(R.id.iv_clear_content);
		searchIcon.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		// Registered once here, so setTextWatcher can be called at any time after construction
		// without adding listeners to the EditText.
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("MIdiomSearchView", "onTextChanged s="+s+" start="+start+" before="+before+" count="+count);
				if(textWatcher!=null){
					textWatcher.onTextChanged( s, start, before, count);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				if(textWatcher!=null){
					textWatcher.beforeTextChanged( s, start, count, after);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("MIdiomSearchView", "afterTextChanged editable="+s);
				if(textWatcher!=null){
					textWatcher.afterTextChanged(s);
				}
			}
		});
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_content:
			// setText also fires the TextWatcher callbacks, so the outside watcher sees the field
			// go empty.
			searchEdit.setText("");
			break;
		case R.id.iv_search:
			// With no listener set, the search tap does nothing beyond logging.
			if(searchClickListener!=null){
				searchClickListener.onClick(v);
			}
			Log.d("MIdiomSearchView", "AAAAAAAAAAA");
			break;
		}
		
	}

	

	public void setBtnSearchOnClickListener(OnClickListener onClickListener){
		this.searchClickListener = onClickListener;
	}
	
	public void setTextWatcher(TextWatcher textWatcher){
		this.textWatcher = textWatcher;
	}
	
	
	/**
	 * Setting a click listener on a returned icon replaces this view's own handler for that icon.
	 */
	public EditText getEdtSearch() {
		return searchEdit;
	}

	public ImageView getIvClear() {
		return clearIcon;
	}


	public ImageView getIvSearch() {
		return searchIcon;
	}
}
