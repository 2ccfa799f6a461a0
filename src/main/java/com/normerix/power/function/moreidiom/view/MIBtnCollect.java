/*
 * Shows a collect icon for one idiom and toggles its saved state on tap. bindIdiom must run first:
 * it stores the name, hides the view when the name is empty or IdiomDao has no entry for it, and
 * otherwise reads CollectIdiomDao to set the icon. A click then calls cancelCollect or collect on
 * CollectIdiomDao, flips collected, updates the icon and shows a toast.
 */
package com.normerix.power.function.moreidiom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.base.util.common.ToastUtil;
import com.normerix.power.R;
import com.normerix.power.function.moreidiom.data.CollectIdiomDao;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.CollectIdiom;
import com.normerix.power.function.moreidiom.model.IdiomInfo;

/**
 * 成语收藏按钮
 */
public class MIBtnCollect extends RelativeLayout {
	
	private Context context;
	private ImageView icon;
	/**
	 * Mirrors the stored state for the bound name; written by setCollected and by the click
	 * handler, and public, so an outside write changes it without touching the icon.
	 */
	public boolean collected;
	public String idiomName;

	public MIBtnCollect(Context context) {
		super(context);
		initView(context);
	}
	

	public MIBtnCollect(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public MIBtnCollect(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}


	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.mibtn_collect, this);
		icon = (ImageView) findViewById(R.id.iv_collect);
		icon.setClickable(true);
		icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before bindIdiom is called, idiomName is null and a tap only shows this toast.
				if(TextUtils.isEmpty(idiomName)){
					ToastUtil.showShortToast(context, "未获取到成语名称["+idiomName+"]");
					return;
				}
				if(collected){
					CollectIdiomDao.getInstance(context).cancelCollect(idiomName);
					collected = false;
					setCollected(collected);
					ToastUtil.showShortToast(context, "已取消收藏成语["+idiomName+"]");
				}else{
					CollectIdiomDao.getInstance(context).collect(idiomName, null);
					collected = true;
					setCollected(collected);
					ToastUtil.showShortToast(context, "成语["+idiomName+"]收藏成功,已收藏的成语在‘学堂-成语收藏’查看");
				}
				
			}
			
		});
	}
	/**
	 * 绑定成语，并判断是否收藏，收藏返回true，否则false
	 */
	public boolean bindIdiom(String idiomName){
		boolean collected = false;
		this.idiomName = idiomName;
		if(TextUtils.isEmpty(idiomName)){
			setVisibility(GONE);
			return collected;
		}
		IdiomInfo info = IdiomDao.getInstance(context).getIdiomInfo(idiomName);
		// An idiom missing from IdiomDao, or found with empty text, hides the button and reports
		// false.
		if(info==null||TextUtils.isEmpty(info.getIdiom())){
			setVisibility(GONE);
			return collected;
		}
		this.setVisibility(VISIBLE);
		CollectIdiom tmp = CollectIdiomDao.getInstance(context).getCollectIdiom(idiomName);
		// A record counts as collected only when it carries a non-empty name.
		if(tmp!=null&&!TextUtils.isEmpty(tmp.getIdiomName())){
			collected = true;
		}
		setCollected(collected);
		return collected;
	}
	/**
	 * Swaps the icon between the collected and uncollected drawables and returns the value passed
	 * in.
	 */
	public boolean setCollected(boolean collected) {
		this.collected = collected;
		if(this.collected){
			icon.setImageResource(R.drawable.miicon_collected);
		}else{
			icon.setImageResource(R.drawable.miicon_uncollect);
		}
		return this.collected;
	}
	
	

}
