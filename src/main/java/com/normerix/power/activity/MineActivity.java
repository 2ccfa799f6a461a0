/*
 * Shows the 我的 section by hosting a single MineFragment, given a title and a tab icon selector,
 * inside the layout's fragment container.
 */
package com.normerix.power.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.brinotia.base.inject.ViewInject;
import com.normerix.power.R;
import com.normerix.power.activity.fragment.MineFragment;

/**
 * 我的主界面
 */
public class MineActivity extends AppBaseActivity{

    @ViewInject(id=R.id.rl_fragment_container)
    RelativeLayout rlFragmentContainer;

    @Override
    protected int getContentView() {
        return R.layout.activity_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MineFragment mineFragment = new MineFragment();
        mineFragment.setTitle("我的");
        mineFragment.setIconId(R.drawable.selector_maintab_mine);

        FragmentManager manager = getFragmentManager();
        // replace removes whatever the container held before adding this fragment, and commit
        // schedules the change rather than applying it at once.
        manager.beginTransaction().replace(R.id.rl_fragment_container,mineFragment).commit();
    }
}
