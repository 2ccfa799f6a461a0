/*
 * Shows a result panel inside a percent-based relative layout by inflating its own content,
 * filling a title and body text on demand, and switching its visibility. Its two buttons forward
 * clicks to the ResultListener that show stores, passing this view so the listener can hide or
 * reuse it.
 */
package com.normerix.power.games.og2048.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.normerix.power.R;

public class Game2048ResultView extends PercentRelativeLayout {

    private Context context;
    private ResultListener listener;

    private Button cancelButton;
    private Button nextButton;
    private TextView titleView;
    private TextView contentView;


    public Game2048ResultView(Context context) {
        super(context);
        init(context);
    }

    public Game2048ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Game2048ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Inflating with this as the parent attaches the layout's
     * children to this view, so the findViewById lookups must come after the inflate call.
     */
    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.dialogview_2048_result, this);

        cancelButton = findViewById(R.id.btn_cancel);
        nextButton = findViewById(R.id.btn_next);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);

        // The listener field is read at click time rather than captured, so a click before the
        // first show, while the field is still null, does nothing.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack(Game2048ResultView.this);
                }
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue(Game2048ResultView.this);
                }
            }
        });

    }

    public void show(String title,String content,int sumValue,Bitmap bitmap,boolean isLastLevel,ResultListener listener) {
        titleView.setText(title);
        contentView.setText(content);

        // Only the cancel button's label depends on isLastLevel, because nothing here sets the
        // next button's text after inflation.
        if(isLastLevel) {
            cancelButton.setText("返回");
        } else {
            cancelButton.setText("继续挑战");
        }

        // Each call replaces the stored listener, so only the latest caller receives later clicks.
        setListener(listener);

        this.setVisibility(VISIBLE);
    }

    private void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Both GONE, as set by hide, and INVISIBLE count as not showing.
     */
    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    public interface ResultListener {
        void onContinue(Game2048ResultView view);
        void onBack(Game2048ResultView view);
        void onClose(Game2048ResultView view);
    }

}
