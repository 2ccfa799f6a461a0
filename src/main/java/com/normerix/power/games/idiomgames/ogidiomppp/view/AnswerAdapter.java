/*
 * Backs an AbsListView of answer characters, turning each IdiomPPPAnswer into a cell that shows
 * its text. A cell whose isVisible is false is hidden but keeps its slot. The cell size comes from
 * setItemSize and is applied again on every getView; until setItemSize is called it is 0 by 0.
 * setAnswers swaps the list and redraws, and a null list shows no cells.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPAnswer;

import java.util.List;

/**
 * Description: 显示可选答案字盘的adapter
 */
public class AnswerAdapter extends BaseAdapter {
	private Context context;
	private List<IdiomPPPAnswer> answers;
	private int itemWidth, itemHeight;
	private LayoutInflater inflater;

	public AnswerAdapter(Context context, List<IdiomPPPAnswer> wordItems) {
		super();
		this.context = context;
		this.answers = wordItems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemSize(int widthPixels, int heightPixels) {
		this.itemWidth = widthPixels;
		this.itemHeight = heightPixels;
	}

	public void setAnswers(List<IdiomPPPAnswer> wordItems) {
		this.answers = wordItems;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return answers == null ? 0 : answers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null list; an out-of-range position still throws from the list
		// itself.
		return answers == null ? null : answers.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_idiomppp_answer, viewGroup, false);
			// The cast assumes the parent is an AbsListView, which makes the inflater generate
			// AbsListView params; the null branch builds them when none were set.
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
			}
			layoutParams.width = itemWidth;
			layoutParams.height = itemHeight;
			view.setLayoutParams(layoutParams);
			holder = new ViewHolder();
			holder.wordLayout = view.findViewById(R.id.rl_word);
			holder.wordView = view.findViewById(R.id.tv_word);
			// The style is applied once, when the view is inflated, and not again on reuse.
			ButtonStyleUtils.applyStyle(holder.wordView);
			view.setTag(holder);
		} else {
			// Recycled views get the size reapplied as well, so a later setItemSize call reaches
			// them too.
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
			}
			layoutParams.width = itemWidth;
			layoutParams.height = itemHeight;
			view.setLayoutParams(layoutParams);
			holder = (ViewHolder) view.getTag();
		}

		IdiomPPPAnswer answer = answers.get(position);
		holder.wordView.setText(answer.text);
		// INVISIBLE instead of GONE keeps the empty slot, so the remaining characters stay in
		// place.
		if (answer.isVisible) {
			holder.wordLayout.setVisibility(View.VISIBLE);
		} else {
			holder.wordLayout.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	class ViewHolder {
		public RelativeLayout wordLayout;
		public TextView wordView;
	}
}
