package com.normerix.power.function.poemdata.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.ToastUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.poemdata.db2.PoemHistoryDatabase;
import com.normerix.power.function.poemdata.adapter.PoemHistoryListAdapter;
import com.normerix.power.function.poemdata.model.local.PoemHistory;

import java.util.List;

/**
 * One screen serves both viewing history and collected poems, chosen by KEY_TYPE, which defaults
 * to history. The flag passed to PoemHistoryDatabase is false for history and true for collected
 * poems.
 */
public class PoemCollectListActivity extends AppBaseActivity {
	public static final String KEY_TYPE = "key_type";
	public static final int TYPE_HISTORY = 0;
	public static final int TYPE_COLLECT = 1;

	@ViewInject(id = R.id.tv_title) TextView titleView;
	@ViewInject(id = R.id.lv_poems) ListView listView;
	
	private PoemHistoryListAdapter historyAdapter;
	private List<PoemHistory> histories;
	private int listType = TYPE_HISTORY;
	
	public static void start(Context context, int type){
		Intent intent = new Intent(context, PoemCollectListActivity.class);
		intent.putExtra(KEY_TYPE, type);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listType has to be read first, because both initList and refreshList branch on it.
		readListType();
		initList();
		refreshList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void readListType(){
		listType = getIntent().getIntExtra(KEY_TYPE, TYPE_HISTORY);
	}
	
	private void initList(){
		// The adapter callback deletes every entry with that poem id from the current list, then
		// reloads it.
		historyAdapter = new PoemHistoryListAdapter(activity, new PoemHistoryListAdapter.OnHistoryClickListener() {
			@Override
			public void onHistoryClick(PoemHistory history) {
				if(listType == TYPE_HISTORY){
					PoemHistoryDatabase.getInstance(activity).deleteByPoemId(history.getPoemId(), false);
				}
				else{
					PoemHistoryDatabase.getInstance(activity).deleteByPoemId(history.getPoemId(), true);
				}
				refreshList();
			}
		});
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
				// histories is replaced on every refresh and given to the adapter, so pos indexes
				// the same list the rows show.
				PoemHistory history = histories.get(pos);
				PoemDetailActivity.startFromPoemIdString(activity, history.getPoemId());
			}
		});
	}
	
	private void refreshList(){
		if(listType == TYPE_HISTORY){
			histories = PoemHistoryDatabase.getInstance(activity).getHistoryList(false);
		}
		else{
			histories = PoemHistoryDatabase.getInstance(activity).getHistoryList(true);
		}
		
		historyAdapter.setHistories(histories);
		// setHistories has already run, so an empty result clears the rows before the hint toast
		// appears.
		if(CollectionUtil.isEmpty(histories)){
			if(listType == TYPE_HISTORY){
				ToastUtil.showShortToast(activity, "您还没有查看古诗记录");
			}
			else{
				ToastUtil.showShortToast(activity, "在古诗详情点击右上角搜藏按钮可收藏哟");
			}
		}
	}
	
	@Override
	protected int getContentView() {
		return R.layout.pdactivity_poemhistory_list;
	}

}
