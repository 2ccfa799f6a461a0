/*
 * Feeds the answer characters to an AbsListView, one fixed-size cell per item, recycling views in
 * getView. isEnabled reads the same isVisible flag that hides a used cell, so an answer can be
 * picked only while it is shown. setData swaps the whole list and redraws.
 */
package com.normerix.power.games.idiomgames.idiomsolare.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareAnswer;

import java.util.List;

/**
 * 成语接龙可选答案字盘；已用掉的字留空位（INVISIBLE），且不能再点。
 */
public class IdiomSolareAnswerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<IdiomSolareAnswer> answers;
    private int wordWidth, wordHeight;

    public IdiomSolareAnswerAdapter(Context context, List<IdiomSolareAnswer> answers, int wordWidth, int wordHeight) {
        this.inflater = LayoutInflater.from(context);
        this.answers = answers;
        setWordSize(wordWidth, wordHeight);
    }

    /**
     * The new size takes effect only when getView next runs, so views already on screen need
     * setData or notifyDataSetChanged afterwards.
     */
    public void setWordSize(int wordWidth, int wordHeight) {
        this.wordWidth = wordWidth;
        this.wordHeight = wordHeight;
    }

    public void setData(List<IdiomSolareAnswer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. Because getCount then returns 0, the list views never ask
        // the other methods for an item.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return answers.get(position).isVisible;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_idiomppp_answer, parent, false);
            // The style is applied once per inflated view, and recycled views keep it.
            ButtonStyleUtils.applyStyle((TextView) view.findViewById(R.id.tv_word));
        }
        view.setLayoutParams(new AbsListView.LayoutParams(wordWidth, wordHeight));
        IdiomSolareAnswer answer = answers.get(position);
        ((TextView) view.findViewById(R.id.tv_word)).setText(answer.text);
        // INVISIBLE rather than GONE keeps the slot's space, so the remaining characters do not
        // shift.
        view.findViewById(R.id.rl_word).setVisibility(answer.isVisible ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
