/*
 * Screen that always shows a MoreFragment titled "更多题目" in the rl_fragment_container of the
 * activity_mine layout; no intent extra is read.
 */
package com.normerix.power.activity;

import android.os.Bundle;

import com.normerix.power.R;
import com.normerix.power.activity.fragment.MoreFragment;

/**
 * 单独打开一个标签页的界面：key_fragment_type 为 0 时是“更多题目”（MoreFragment 的题目分类）
 */
public class FragmentActivity extends AppBaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setTitle("更多题目");
        // replace removes any fragment already in the container, and the framework
        // getFragmentManager needs MoreFragment to be an android.app.Fragment.
        getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, moreFragment).commit();
    }
}
