/*
 * Shows an ad SDK dislike dialog listing the reasons from the given filter words, flattened so
 * that nested options appear as plain rows. The SDK-facing overrides supply the layout and the
 * list id. onCreate attaches WordAdapter, which reads the flattened list held by the dialog.
 * Tapping a row dismisses the dialog and passes the chosen word to the DislikeListener, or null if
 * the word cannot be read.
 */
package com.normerix.power.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.normerix.power.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装不喜欢弹窗
 */

public class CustomDislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Built once in the constructor and never null; WordAdapter reads it too.
     */
    final List<FilterWord> filterWords;
    private DislikeListener listener;

    public CustomDislikeDialog(@NonNull Context context, List<FilterWord> dislikeWords) {
        super(context);
        this.filterWords = flattenWords(dislikeWords);
    }

    public void setDislikeListener(DislikeListener listener) {
        this.listener = listener;
    }

    /**
     * 扁平化处理
     *
     * @param dislikeWords 原来数据
     * @return 处理后的数据
     */
    private List<FilterWord> flattenWords(List<FilterWord> dislikeWords) {
        // Replaces each word that has second options with its own flattened options, recursively,
        // and drops the parent word itself. For [A, B{B1, B2}, C] the result is [A, B1, B2, C]. A
        // null list gives an empty list.
        List<FilterWord> targetWordList = new ArrayList<>();
        if (dislikeWords != null) {
            for (FilterWord word : dislikeWords) {
                if (word.hasSecondOptions()) {
                    targetWordList.addAll(flattenWords(word.getOptions()));
                } else {
                    targetWordList.add(word);
                }
            }
        }
        return targetWordList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TTDislikeListView lvDislikeCustom = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        lvDislikeCustom.setAdapter(new WordAdapter());
        lvDislikeCustom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying. The listener is read at tap time, so it can be set
                // any time before then.
                dismiss();
                if (listener != null) {
                    FilterWord word = null;
                    // Any failure reading the item is swallowed, and the listener receives null.
                    try {
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    listener.onWordSelected(word);
                }
            }
        });
    }

    /**
     * Tells the SDK which list view holds the dislike items. It must match the id looked up in
     * onCreate.
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    public interface DislikeListener {
        void onWordSelected(FilterWord filterWord);
    }

    class WordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord word = (FilterWord) getItem(position);
            // Creates a new TextView for each row without reusing convertView. The padding is in
            // pixels.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(word.getName());
            return textView;
        }
    }
}
