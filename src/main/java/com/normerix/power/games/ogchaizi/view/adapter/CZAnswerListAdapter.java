/*
 * Shows puzzle answers as grid cells of fixed width, one ninth of the screen wide, with the
 * character and its pinyin appearing only once that answer is marked found. Answers not yet found
 * show as blank cells. The list is swapped as a whole through setAnswerList or clear, and each
 * swap redraws the grid.
 */
package com.normerix.power.games.ogchaizi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.games.ogchaizi.model.OgChaiZiAnswer;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class CZAnswerListAdapter extends BaseAdapter {

    private List<OgChaiZiAnswer> answerList = new ArrayList<>();

    private Context context = null;


    private int itemWidth = 0;

    public CZAnswerListAdapter(Context context) {
        super();
        this.context = context;
        // Integer division happens before the multiply by 1.0, so the fraction is dropped: a 1080
        // px screen gives 120 and a 1000 px screen gives 111.
        itemWidth = (int) ((ScreenUtil.getScreenWidth(context) / 9) * 1.0);
    }


    public void clear() {
        this.answerList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list appear on the next
     * redraw. A null list is tolerated because getCount then reports zero.
     */
    public void setAnswerList(List<OgChaiZiAnswer> answerList) {
        this.answerList = answerList;
        notifyDataSetChanged();
    }

    class AnswerViewHolder {
        public AutofitTextView wordView;
        public TextView pinyinView;
    }

    @Override
    public int getCount() {
        return answerList == null ? 0 : answerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the answer object, so callers must look up
        // answers by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        AnswerViewHolder holder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.ogcz_answer_item, parent, false);
            // Cell width is fixed only when a view is first inflated; recycled views already carry
            // these layout params.
            contentView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new AnswerViewHolder();
            holder.wordView = (AutofitTextView) contentView.findViewById(R.id.tv_word);
            holder.pinyinView = (TextView) contentView.findViewById(R.id.tv_pingyin);
            contentView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) contentView.getTag();
        }

        OgChaiZiAnswer answer = answerList.get(position);

        // Both branches set text because a recycled view may still show a previously bound found
        // answer; without the blank branch an unfound cell could display a stale character.
        if (answer.isIfFind()) {
            holder.wordView.setText(answer.getZi());
            holder.pinyinView.setText(answer.getPy());
        } else {
            holder.wordView.setText("");
            holder.pinyinView.setText("");
        }

        return contentView;
    }

}
