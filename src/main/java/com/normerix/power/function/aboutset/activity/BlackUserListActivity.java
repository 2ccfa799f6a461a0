/*
 * Lists the users stored in the local blacklist and lets each one be removed. onCreate builds the
 * adapter and then loads every stored user into blackUsers, which the inner adapter reads
 * directly. A no-data text is shown while the list is empty. Tapping a row's delete icon deletes
 * that user by id, shows a toast and reloads the whole list.
 */
package com.normerix.power.function.aboutset.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.CollectionUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.dao.BlackUserDao;
import com.normerix.power.model.BlackUser;
import com.normerix.power.view.widget.UserHeadView;

import java.util.List;

public class BlackUserListActivity extends AppBaseActivity implements View.OnClickListener{

	@ViewInject(id = R.id.tv_nodata)
	protected TextView noDataText;

	@ViewInject(id = R.id.list_view)
	protected ListView listView;

	private ListAdapter userAdapter;
	/**
	 * Replaced by loadBlackUsers and read by the adapter on each call. Null means nothing has been
	 * loaded yet and gives zero rows.
	 */
	private List<BlackUser>blackUsers;

	/**
	 * initList must run before loadBlackUsers, because loading calls refresh on the adapter it
	 * creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initExtras();
		initList();
		loadBlackUsers();
	}
	
	protected void initExtras() {
	}

	protected void initList() {
		userAdapter=new ListAdapter();
		listView.setAdapter(userAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
	}
	
	/**
	 * Replaces the list with a fresh read of all stored users and redraws. It runs at start and
	 * after every removal, so the no-data text stays in step with what is shown.
	 */
	protected void loadBlackUsers() {
		blackUsers= BlackUserDao.getInstance(activity).getAll();
		userAdapter.refresh();
		if(CollectionUtil.isEmpty(blackUsers)){
			noDataText.setVisibility(View.VISIBLE);
		}else{
			noDataText.setVisibility(View.GONE);
		}
	}

	@Override
	@ClickInject(ids = {})
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	/**
	 * Deletion is keyed on the user id while the toast uses the name. Reloading afterwards drops
	 * the row from the list.
	 */
	private void removeFromBlacklist(String userName,String userId) {
		BlackUserDao.getInstance(activity).deleteByUserId(userId);
		showLongToast(userName+"已从黑名单中移除，您将看到该用户发表的信息");
		loadBlackUsers();
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_blackuser_list;
	}

	public class ListAdapter extends BaseAdapter{

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return blackUsers==null?0:blackUsers.size();
		}

		@Override
		public Object getItem(int i) {
			return blackUsers==null?null:blackUsers.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		class BlackUserViewHolder{
			@ViewInject(id=R.id.head_view)
			UserHeadView headView;
			@ViewInject(id = R.id.iv_delete)
			ImageView deleteIcon;
			@ViewInject(id = R.id.tv_user_name)
			TextView nameText;
			@ViewInject(id = R.id.tv_descript)
			TextView descriptionText;
			BlackUserViewHolder(View view) {
				ViewInjector.inject(this, view);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			BlackUserViewHolder holder;
			// Reuses recycled rows through the holder cached in the view tag; only a new row is
			// inflated and injected.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_black_user, viewGroup, false);
				holder = new BlackUserViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (BlackUserViewHolder) convertView.getTag();
			}

			bindView(holder, position);
			return convertView;
		}

		private void bindView(BlackUserViewHolder holder, int position) {
			final BlackUser user =blackUsers.get(position);
			holder.headView.displayHead(user.getName(),user.getHeadImgUrl());
			holder.nameText.setText(user.getName());
			holder.descriptionText.setText(user.getIntroduce());
			// Each bind sets a new listener that captures this row's user, so a recycled row
			// removes the user it currently shows.
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					removeFromBlacklist(user.getName(),user.getUserId());
				}
			});
		}
	}
}
