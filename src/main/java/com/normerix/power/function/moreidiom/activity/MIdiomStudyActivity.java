/*
 * Hosts IdiomCatFragment inside the layout returned by getContentView and shows a back button that
 * finishes the activity. The fragment is placed with the platform FragmentManager, replacing
 * whatever occupies rl_fragment_container.
 */
package com.normerix.power.function.moreidiom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinotia.base.inject.ViewInject;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;

/**
 * 成语记忆通用界面
 */

public class MIdiomStudyActivity extends AppBaseActivity {

    @ViewInject(value = R.id.rl_fragment_container)
    RelativeLayout fragmentContainer;
    @ViewInject(value = R.id.btn_back)
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(this::onBackClick);
        backButton.setVisibility(View.VISIBLE);

        // A new fragment is created on every onCreate, including when the activity is recreated.
        IdiomCatFragment idiomCatFragment = new IdiomCatFragment();
        getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, idiomCatFragment).commit();

    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    protected int getContentView() {
        return R.layout.moact_frag_idiom_menu;
    }

}
