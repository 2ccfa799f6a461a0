/*
 * Builds a category menu of five titled grids from a fixed list of five top-level categories
 * defined in loadData. onCreateView inflates the layout, injects the views, creates the adapters
 * and click listeners, and then loads data synchronously from IdiomDao. Each of the first four
 * grids shows the second-level categories of one top-level category. The fifth grid shows every
 * third-level category gathered under the last top-level category's second-level entries. The
 * click handlers read cat1List, cat2Map and cat3List to turn a grid position back into a category
 * id, opening a Cat3Dialogs dialog for the first four grids and MCatIdiomListActivity for the
 * fifth; the header views open the collection and search screens.
 */
package com.normerix.power.function.moreidiom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.widget.BaseExpGridView;
import com.normerix.power.R;
import com.normerix.power.activity.fragment.BaseTabFragment;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.adapter.IdiomCat2ListAdapter;
import com.normerix.power.function.moreidiom.adapter.IdiomCat3ListAdapter;
import com.normerix.power.function.moreidiom.dialog.Cat3Dialogs;
import com.normerix.power.function.moreidiom.model.MIdiomCat1;
import com.normerix.power.function.moreidiom.model.MIdiomCat2;
import com.normerix.power.function.moreidiom.model.MIdiomCat3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目列表
 */
public class IdiomCatFragment extends BaseTabFragment {

    @ViewInject(value = R.id.tv_mycollect)
    TextView myCollectView;
    @ViewInject(value = R.id.rl_search)
    RelativeLayout searchLayout;

    @ViewInject(value = R.id.tv_title1)
    TextView titleView1;
    @ViewInject(value = R.id.tv_title2)
    TextView titleView2;
    @ViewInject(value = R.id.tv_title3)
    TextView titleView3;
    @ViewInject(value = R.id.tv_title4)
    TextView titleView4;
    @ViewInject(value = R.id.tv_title5)
    TextView titleView5;

    @ViewInject(value = R.id.gv_types1)
    BaseExpGridView typeGrid1;
    @ViewInject(value = R.id.gv_types2)
    BaseExpGridView typeGrid2;
    @ViewInject(value = R.id.gv_types3)
    BaseExpGridView typeGrid3;
    @ViewInject(value = R.id.gv_types4)
    BaseExpGridView typeGrid4;
    @ViewInject(value = R.id.gv_types5)
    BaseExpGridView typeGrid5;

    /**
     * These adapters start with null items and receive their lists in loadData.
     */
    IdiomCat2ListAdapter cat2Adapter1;
    IdiomCat2ListAdapter cat2Adapter2;
    IdiomCat2ListAdapter cat2Adapter3;
    IdiomCat2ListAdapter cat2Adapter4;
    IdiomCat3ListAdapter cat3Adapter;

    /**
     * The order of cat1List decides which grid shows which category: indexes 0 to 3 feed grids 1
     * to 4, and the last index feeds grid 5. loadData replaces these initial empty containers.
     */
    List<MIdiomCat1> cat1List = new ArrayList<>();
    /**
     * Keyed by top-level category id; each value is the second-level list the DAO returned for
     * that id.
     */
    Map<Integer, List<MIdiomCat2>> cat2Map = new HashMap<>();
    List<MIdiomCat3> cat3List = new ArrayList<>();

    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ViewInjector.inject fills the @ViewInject fields from rootView. It must run before
        // initAdapters, which uses the grids.
        rootView = inflater.inflate(R.layout.mifragment_main_catlist, container, false);
        ViewInjector.inject(this, rootView);
        initAdapters();
        loadData();
        return rootView;
    }

    private void initAdapters() {
        // The adapters begin with null items, and loadData fills them after querying the DAO, so
        // initAdapters must run before loadData.
        cat2Adapter1 = new IdiomCat2ListAdapter(activity, null);
        cat2Adapter2 = new IdiomCat2ListAdapter(activity, null);
        cat2Adapter3 = new IdiomCat2ListAdapter(activity, null);
        cat2Adapter4 = new IdiomCat2ListAdapter(activity, null);
        typeGrid1.setAdapter(cat2Adapter1);
        typeGrid2.setAdapter(cat2Adapter2);
        typeGrid3.setAdapter(cat2Adapter3);
        typeGrid4.setAdapter(cat2Adapter4);
        // cat3Adapter also receives the screen width from ScreenUtil.
        cat3Adapter = new IdiomCat3ListAdapter(activity,  ScreenUtil.getScreenWidth(getActivity()), null);
        typeGrid5.setAdapter(cat3Adapter);
        typeGrid1.setOnItemClickListener((parent, view, position, id) ->
                onType1Click(parent, view, position, id));
        typeGrid2.setOnItemClickListener((parent, view, position, id) ->
                onType2Click(parent, view, position, id));
        typeGrid3.setOnItemClickListener((parent, view, position, id) ->
                onType3Click(parent, view, position, id));
        typeGrid4.setOnItemClickListener((parent, view, position, id) ->
                onType4Click(parent, view, position, id));
        typeGrid5.setOnItemClickListener((parent, view, position, id) ->
                onType5Click(parent, view, position, id));
    }

    /**
     * The handler takes the clicked position from the same list object that loadData gave to grid
     * 1's adapter, so positions line up. For example, a tap at position 2 opens the third
     * second-level entry of the category with id 4.
     */
    private void onType1Click(AdapterView parent, View view, int position, long id) {
        openIdiomList(cat2Map.get(cat1List.get(0).getId()).get(position).getId());
    }

    private void onType2Click(AdapterView parent, View view, int position, long id) {
        openIdiomList(cat2Map.get(cat1List.get(1).getId()).get(position).getId());
    }

    private void onType3Click(AdapterView parent, View view, int position, long id) {
        openIdiomList(cat2Map.get(cat1List.get(2).getId()).get(position).getId());
    }

    private void onType4Click(AdapterView parent, View view, int position, long id) {
        openIdiomList(cat2Map.get(cat1List.get(3).getId()).get(position).getId());
    }

    /**
     * Positions in the fifth grid index the flattened cat3List, so position 0 is the first
     * third-level entry of the first second-level entry under category 5.
     */
    private void onType5Click(AdapterView parent, View view, int position, long id) {
        openCategoryList(cat3List.get(position).getId(), cat3List.get(position).getName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This runs on the calling thread, so every DAO query here blocks onCreateView until it
     * returns.
     */
    private void loadData() {
        // The hard-coded ids appear in display order 4, 1, 2, 3, 5, so grid 1 shows the category
        // with id 4 rather than id 1.
        cat1List = new ArrayList<>();
        cat1List.add(new MIdiomCat1(
                4,
                "文人名著",
                0));
        cat1List.add(new MIdiomCat1(
                1,
                "与人相关",
                0));
        cat1List.add(new MIdiomCat1(
                2,
                "四季生态",
                0));
        cat1List.add(new MIdiomCat1(
                3,
                "社会生活",
                0));
        cat1List.add(new MIdiomCat1(
                5,
                "结构组词",
                0));
        // This is the index of the last entry: with five entries it is 4, which is the category
        // with id 5.
        int type5Position = cat1List.size() - 1;
        IdiomDao repository = IdiomDao.getInstance(getActivity());
        cat2Map = new HashMap<>();
        cat2Map.put(cat1List.get(0).getId(), repository.getCat2List(cat1List.get(0).getId()));
        cat2Map.put(cat1List.get(1).getId(), repository.getCat2List(cat1List.get(1).getId()));
        cat2Map.put(cat1List.get(2).getId(), repository.getCat2List(cat1List.get(2).getId()));
        cat2Map.put(cat1List.get(3).getId(), repository.getCat2List(cat1List.get(3).getId()));
        cat2Map.put(cat1List.get(type5Position).getId(), repository.getCat2List(cat1List.get(type5Position).getId()));

        titleView1.setText(cat1List.get(0).getName());
        titleView2.setText(cat1List.get(1).getName());
        titleView3.setText(cat1List.get(2).getName());
        titleView4.setText(cat1List.get(3).getName());
        titleView5.setText(cat1List.get(type5Position).getName());

        cat2Adapter1.setItems(cat2Map.get(cat1List.get(0).getId()));
        cat2Adapter2.setItems(cat2Map.get(cat1List.get(1).getId()));
        cat2Adapter3.setItems(cat2Map.get(cat1List.get(2).getId()));
        cat2Adapter4.setItems(cat2Map.get(cat1List.get(3).getId()));

        // cat3List joins the getCat3List results in second-level order. For example, lists of 3
        // and 2 items give 5 entries, and positions 3 and 4 come from the second entry.
        List<MIdiomCat2> cat5_cat2List = cat2Map.get(cat1List.get(type5Position).getId());
        cat3List = new ArrayList<>();
        for (MIdiomCat2 cat2 : cat5_cat2List) {
            List<MIdiomCat3> list = repository.getCat3List(cat2.getId());
            cat3List.addAll(list);
        }
        cat3Adapter.setItems(cat3List);

    }


    /**
     * Receives a second-level category id from one of the first four grids and passes it to the
     * dialog.
     */
    private void openIdiomList(int catId) {
        Cat3Dialogs.showCat3Dialog(activity, catId);
    }

    /**
     * The receiving activity gets the third-level id and name under these two string keys.
     */
    private void openCategoryList(int cat3Id, String cat3Name) {
        Intent intent = new Intent(activity, MCatIdiomListActivity.class);
        intent.putExtra("intent_key_cat3_id", cat3Id);
        intent.putExtra("intent_key_cat3_name", cat3Name);
        activity.startActivity(intent);
    }

    /**
     * ClickInject binds this method to the two header views; any other id falls through the switch
     * and does nothing.
     */
    @ClickInject(value = {R.id.tv_mycollect, R.id.rl_search})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mycollect:
                startActivity(new Intent(getActivity(), MCollectIdiomCatActivity.class));
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), MIdiomSearchActivity.class));
                break;
        }
    }


}
