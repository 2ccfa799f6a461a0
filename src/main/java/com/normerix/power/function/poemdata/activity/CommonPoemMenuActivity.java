package com.normerix.power.function.poemdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.util.aumeng.UMUseFunction;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;

/**
 * The layout has eleven menu rows. Only the first five are bound to a collection type, and the
 * rest are hidden.
 */
public class CommonPoemMenuActivity extends AppBaseActivity {
	/**
	 * These values go to CommonPoemListActivity as KEY_TYPE and must match its switch cases.
	 * TYPE_TANG is also its default.
	 */
	public static final int TYPE_TANG = 1;
	public static final int TYPE_GU = 2;
	public static final int TYPE_XIAOXUE = 3;
	public static final int TYPE_CHUZHONG = 4;
	public static final int TYPE_GAOZHONG = 5;
	
	@ViewInject(id = R.id.rl_item_1) RelativeLayout itemLayout1;
	@ViewInject(id = R.id.iv_post_1) ImageView itemImage1;
	@ViewInject(id = R.id.tv_name_1) TextView itemName1;
	
	@ViewInject(id = R.id.rl_item_2) RelativeLayout itemLayout2;
	@ViewInject(id = R.id.iv_post_2) ImageView itemImage2;
	@ViewInject(id = R.id.tv_name_2) TextView itemName2;
	
	@ViewInject(id = R.id.rl_item_3) RelativeLayout itemLayout3;
	@ViewInject(id = R.id.iv_post_3) ImageView itemImage3;
	@ViewInject(id = R.id.tv_name_3) TextView itemName3;
	
	@ViewInject(id = R.id.rl_item_4) RelativeLayout itemLayout4;
	@ViewInject(id = R.id.iv_post_4) ImageView itemImage4;
	@ViewInject(id = R.id.tv_name_4) TextView itemName4;
	
	@ViewInject(id = R.id.rl_item_5) RelativeLayout itemLayout5;
	@ViewInject(id = R.id.iv_post_5) ImageView itemImage5;
	@ViewInject(id = R.id.tv_name_5) TextView itemName5;
	
	@ViewInject(id = R.id.rl_item_6) RelativeLayout itemLayout6;
	@ViewInject(id = R.id.iv_post_6) ImageView itemImage6;
	@ViewInject(id = R.id.tv_name_6) TextView itemName6;
	
	@ViewInject(id = R.id.rl_item_7) RelativeLayout itemLayout7;
	@ViewInject(id = R.id.iv_post_7) ImageView itemImage7;
	@ViewInject(id = R.id.tv_name_7) TextView itemName7;
	
	@ViewInject(id = R.id.rl_item_8) RelativeLayout itemLayout8;
	@ViewInject(id = R.id.iv_post_8) ImageView itemImage8;
	@ViewInject(id = R.id.tv_name_8) TextView itemName8;
	
	@ViewInject(id = R.id.rl_item_9) RelativeLayout itemLayout9;
	@ViewInject(id = R.id.iv_post_9) ImageView itemImage9;
	@ViewInject(id = R.id.tv_name_9) TextView itemName9;
	
	@ViewInject(id = R.id.rl_item_10) RelativeLayout itemLayout10;
	@ViewInject(id = R.id.iv_post_10) ImageView itemImage10;
	@ViewInject(id = R.id.tv_name_10) TextView itemName10;
	
	@ViewInject(id = R.id.rl_item_11) RelativeLayout itemLayout11;
	@ViewInject(id = R.id.iv_post_11) ImageView itemImage11;
	@ViewInject(id = R.id.tv_name_11) TextView itemName11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initItems();
		initExtras();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private void initItems(){
		// These arrays run in parallel, so index i refers to the same row's layout, label and
		// image. They are final so the click listeners can read them.
		final RelativeLayout rows[] = {itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5,
				itemLayout6, itemLayout7, itemLayout8, itemLayout9, itemLayout10, itemLayout11};
		final TextView names[] = {itemName1, itemName2, itemName3, itemName4, itemName5, itemName6,
				itemName7, itemName8, itemName9, itemName10, itemName11};
		ImageView images[] = {itemImage1, itemImage2, itemImage3, itemImage4, itemImage5,
				itemImage6, itemImage7, itemImage8, itemImage9, itemImage10, itemImage11};
		
		//name, type bind
		names[0].setText("唐诗三百首");
		// Each row stores its type as its tag, which is read back as an Integer on click. The
		// order here sets the order of the menu.
		rows[0].setTag(TYPE_TANG);
		names[1].setText("古诗三百首");
		rows[1].setTag(TYPE_GU);
		names[2].setText("小学古诗");
		rows[2].setTag(TYPE_XIAOXUE);
		names[3].setText("初中古诗");
		rows[3].setTag(TYPE_CHUZHONG);
		names[4].setText("高中古诗");
		rows[4].setTag(TYPE_GAOZHONG);
		
		for(int i = 0; i < rows.length; i++){
			// Rows from index 5 on have no label or tag, so they are hidden and get no listener. A
			// click on one would unbox a null tag.
			if(i > 4){
				rows[i].setVisibility(View.GONE);
				continue;
			}
			
			// This is a per-iteration copy, so each listener captures its own index.
			final int pos = i;
			rows[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The list screen's title is the label the user clicked.
					openPoemList(names[pos].getText().toString(), (Integer)rows[pos].getTag());
				}
			});
		}
	}
	
	private void openPoemList(String name, int type){
		Intent intent = new Intent(activity, CommonPoemListActivity.class);
		intent.putExtra(CommonPoemListActivity.KEY_NAME, name);
		intent.putExtra(CommonPoemListActivity.KEY_TYPE, type);
		startActivity(intent);
		// The list screen starts before the usage report is sent. Each type reports its own label
		// with 0 as the time, and an unknown type sends no report.
		if(type == CommonPoemMenuActivity.TYPE_GU){
			UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_GS300.getLabel(),0);
		}else if(type == CommonPoemMenuActivity.TYPE_TANG){
			UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_TS300.getLabel(),0);
		}else if(type == CommonPoemMenuActivity.TYPE_XIAOXUE){
			UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_XX300.getLabel(),0);
		}else if(type == CommonPoemMenuActivity.TYPE_CHUZHONG){
			UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_CZ300.getLabel(),0);
		}else if(type == CommonPoemMenuActivity.TYPE_GAOZHONG){
			UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_GZ300.getLabel(),0);
		}
	}
	
	private void initExtras(){
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_common_poem_menu_xz;
	}

}
