/*
 * Feeds a grid of word tiles for the picture-guess game, sized so eight fit across the screen. The
 * constructor computes the tile size once, getView inflates and styles a tile only when no view is
 * recycled and then binds its text and visibility, and setItems swaps the list and triggers a
 * redraw.
 */
package com.normerix.power.games.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.util.misc.ThemeColor;

import java.util.List;

public class ImgGuessWordAdapter extends BaseAdapter {
	private List<WordItem2> items;
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	private int pressedPosition = -1;
	private Context context=null;
	
	/**
	 * One tile's text and whether it is blanked out.
	 */
	public class WordItem2 {
		public String text;
		public boolean hidden = false;	//是否隐藏
		
		public WordItem2(String text, boolean hidden) {
			this.text = text;
			this.hidden = hidden;
		}
		
		@Override
		public String toString() {
			return "word='"+text+"'";
		}
	}

	private int itemHeight;
	private int itemWidth;

	public ImgGuessWordAdapter(Context context, List<WordItem2> items) {
		super();
		this.context=context;
		this.items = items;
		int screenWidth = ScreenUtil.getScreenWidth(this.context);
		int w = screenWidth;
		// In landscape only 70% of the width is used, e.g. 1920 becomes 1344.
		if (ScreenUtil.isLandscape(this.context)) {
			w = w*70/100;
		}
		//列固定为8个
		itemWidth = w/8;
		// Height is 90% of width with integer division: a 1080-wide portrait screen gives tiles
		// 135 wide and 121 high.
		itemHeight = 90*itemWidth/100;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(List<WordItem2> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ogitem_imgguess_word, parent, false);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);
	        convertView.setLayoutParams(params);
			holder = new ViewHolder();
			holder.wordLayout = (RelativeLayout) convertView.findViewById(R.id.rl_word);
			holder.wordView = (TextView) convertView.findViewById(R.id.tv_word);
			// Style and theme color are applied only when the tile is first inflated; recycled
			// tiles keep what they were given then.
			ButtonStyleUtils.applyStyle(holder.wordView);
			holder.wordView.setTextColor(ThemeColor.getCurrentColor());
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		WordItem2 word = items.get(position); 
		// INVISIBLE rather than GONE keeps the slot's space so the other tiles do not shift.
		holder.wordLayout.setVisibility(word.hidden ? View.INVISIBLE : View.VISIBLE);
		holder.wordView.setText(word.text);
		
		return convertView;
	}

	class ViewHolder {
		public RelativeLayout wordLayout;
		public TextView wordView;
	}

}
