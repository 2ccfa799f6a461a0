package com.normerix.power.function.poemdata.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.poemdata.data.category.GuPoemCategories;
import com.normerix.power.function.poemdata.data.category.JuniorPoemCategories;
import com.normerix.power.function.poemdata.data.category.PrimaryPoemCategories;
import com.normerix.power.function.poemdata.data.category.SeniorPoemCategories;
import com.normerix.power.function.poemdata.data.category.TangPoemCategories;
import com.normerix.power.function.poemdata.model.common.SimpleCategoryInfo;
import com.normerix.power.function.poemdata.model.common.SimplePoemInfo;

import java.util.List;

/**
 * Lists the categories of one collection picked by KEY_TYPE, with KEY_NAME as the title. Each row
 * is a category name over a grid of its poems.
 */
public class CommonPoemListActivity extends AppBaseActivity {
	public static final String KEY_NAME = "key_commonpoem_name";
	public static final String KEY_TYPE = "key_commonpoem_type";

	@ViewInject(id = R.id.tv_title) TextView titleView;
	@ViewInject(id = R.id.lv_poems) ListView poemListView;
	
	List<SimpleCategoryInfo> categories;
	private PoemCategoryAdapter categoryAdapter;
	private int listType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter is built while categories is still null and shows zero rows until
		// loadCategories calls setCategories.
		initAdapter();
		loadCategories();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initAdapter(){
		categoryAdapter = new PoemCategoryAdapter(activity, categories);
		poemListView.setAdapter(categoryAdapter);
	}
	
	private void loadCategories() {
		String name = getIntent().getStringExtra(KEY_NAME);
		titleView.setText(name);
		// A missing extra falls back to TYPE_TANG. A value that matches no case leaves categories
		// null, so the list stays empty.
		listType = getIntent().getIntExtra(KEY_TYPE, CommonPoemMenuActivity.TYPE_TANG);
		
		switch (listType){
		case CommonPoemMenuActivity.TYPE_TANG:
			categories = TangPoemCategories.categories;
			break;
		case CommonPoemMenuActivity.TYPE_GU:
			categories = GuPoemCategories.categories;
			break;
		case CommonPoemMenuActivity.TYPE_XIAOXUE:
			categories = PrimaryPoemCategories.categories;
			break;
		case CommonPoemMenuActivity.TYPE_CHUZHONG:
			categories = JuniorPoemCategories.categories;
			break;
		case CommonPoemMenuActivity.TYPE_GAOZHONG:
			categories = SeniorPoemCategories.categories;
			break;
		}
		
		categoryAdapter.setCategories(categories);
	}

	public class PoemCategoryAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private Context context;
		private List<SimpleCategoryInfo> categories;
		
		public PoemCategoryAdapter(Context context, List<SimpleCategoryInfo> categories){
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.categories = categories;
			ScreenUtil.init(context);
		}
		
		public void setCategories(List<SimpleCategoryInfo> categories){
			this.categories = categories;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, which lets the adapter exist before any data
			// arrives.
			return categories == null ? 0 : categories.size();
		}

		@Override
		public Object getItem(int i) {
			return categories == null ? null : categories.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			if(view == null){
				view = inflater.inflate(R.layout.item_common_poem_category, viewgroup, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			else{
				holder = (ViewHolder) view.getTag();
			}
			
			bindCategory(i, holder);
			return view;
		}
		
		private void bindCategory(int i, ViewHolder holder){
			// Every bind creates a new grid adapter and click listener, so a recycled row never
			// keeps the poems of the category it showed before.
			final SimpleCategoryInfo category = categories.get(i);
			holder.nameView.setText(category.getName());

			PoemListAdapter adapter = new PoemListAdapter(context, category.getPoemInfoList());
			holder.gridView.setAdapter(adapter);
			// The listener keeps this row's category, and pos indexes that category's poem list.
			// The int id is turned into a string for the detail screen.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
					//load poem full info and jump
					PoemDetailActivity.startFromPoemIdString(context, category.getPoemInfoList().get(pos).getId() + "");
				}
			});
		}
		
		class ViewHolder{
			@ViewInject(id = R.id.tv_category_name) TextView nameView;
			@ViewInject(id = R.id.gv_poems) GridView gridView;

			ViewHolder(View view) {
				ViewInjector.inject(this, view);
			}
		}
	}

	/**
	 * Grid adapter for one category's poems. Every cell has the same fixed height.
	 */
	public class PoemListAdapter extends BaseAdapter{
		private int itemCount;
		private LayoutInflater inflater = null;
		private Context context;
		private List<SimplePoemInfo> poems;
		private int itemHeight;

		public PoemListAdapter(Context context, List<SimplePoemInfo> poems){
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.poems = poems;
			ScreenUtil.init(context);
			// The cell height is 5.5% of the screen width. For example, a 1080 px wide screen
			// gives 59 px, because 59.4 is truncated.
			itemHeight = (int) (ScreenUtil.getScreenWidth(context) * 0.055);
		}

		public void setPoems(List<SimplePoemInfo> poems){
			this.poems = poems;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return poems == null ? 0 : poems.size();
		}

		@Override
		public Object getItem(int i) {
			return poems == null ? null : poems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			if(view == null){
				view = inflater.inflate(R.layout.item_common_poem, viewgroup, false);
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			else{
				holder = (ViewHolder) view.getTag();
			}

			// The height is set again on recycled views too. Inflating with the parent attached
			// gives non-null layout params here.
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = itemHeight;
			view.setLayoutParams(lp);

			bindItem(i, holder);
			return view;
		}

		private void bindItem(int i, ViewHolder holder){
			SimplePoemInfo info = poems.get(i);

			holder.nameView.setText(info.getName());
			// The author is shown wrapped in parentheses after the poem name.
			holder.authorView.setText("(" + info.getAuthor() + ")");
		}

		class ViewHolder{
			@ViewInject(id = R.id.tv_poem_name) TextView nameView;
			@ViewInject(id = R.id.tv_poem_author) TextView authorView;

			ViewHolder(View view) {
				ViewInjector.inject(this, view);
			}
		}
	}
	
	@Override
	protected int getContentView() {
		return R.layout.activity_common_poem_list;
	}

}
