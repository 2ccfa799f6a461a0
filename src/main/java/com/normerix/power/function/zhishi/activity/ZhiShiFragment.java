/*
 * Shows a knowledge section: a top tab strip of type1 categories and, below it, a list of the
 * selected category's type2 entries. loadTabs reads every type1 from ZhiShiDao, caches each one's
 * non-empty type2 list in type2Cache, and hands the names to ZSTypeTabNavView. A tab selection
 * calls back into selectType1, which puts the cached list into Type2ListAdapter. Tapping a row
 * opens ZSTitleListActivity with the selected type1 and the clicked type2, and the underlined
 * collect link opens ZSCollectListActivity. The tabs and cache are rebuilt each time the fragment
 * resumes.
 */
package com.normerix.power.function.zhishi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.view.ViewUtils;
import com.normerix.power.R;
import com.normerix.power.activity.fragment.BaseTabFragment;
import com.normerix.power.function.zhishi.data.ZhiShiDao;
import com.normerix.power.function.zhishi.model.ZSType1;
import com.normerix.power.function.zhishi.model.ZSType2;
import com.normerix.power.function.zhishi.view.ZSTypeTabNavView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识版块
 *
 */
public class ZhiShiFragment extends BaseTabFragment implements View.OnClickListener{
    // 当前根布局
    private View rootView;
    
    // 导航栏
    private ZSTypeTabNavView tabNavView;
    private ListView listView;
    private RelativeLayout contentLayout;
    private TextView collectView;
    
    // 知识点数据访问类
    private ZhiShiDao dataManager;
    /**
     * Tab index i corresponds to type1List.get(i), because the tab names are built from this list
     * in the same order in loadTabs.
     */
    private List<ZSType1> type1List;

    // 当前选中的类型1数据
    private ZSType1 selectedType1;
    // 对应的类型2数据列表
    private List<ZSType2> type2List;
    private Type2ListAdapter type2Adapter;
    /**
     * A type1 whose type2 list is empty gets no entry here, so selecting it reads null and the
     * adapter shows zero rows.
     */
    private Map<Integer, List<ZSType2>> type2Cache = new HashMap<>();  // 按 type1Id 缓存的 type2 列表
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhishi, null, false);
        ViewInjector.inject(this, rootView);

        initViews();
        // loadTabs uses tabNavView, so initViews must run first.
        loadTabs();
        
        return rootView;
        
    }

    /** 初始化控件 */
    private void initViews(){
        tabNavView = rootView.findViewById(R.id.nav_view);
        listView = rootView.findViewById(R.id.list_view);
        contentLayout = rootView.findViewById(R.id.rl_content);
        collectView = rootView.findViewById(R.id.tv_collect);
        ViewUtils.setUnderline(collectView);

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToActivity(ZSCollectListActivity.class);
            }
        });

        // type2List is still null at this point, so the list starts empty until selectType1
        // supplies data.
        type2Adapter = new Type2ListAdapter(getActivity(), type2List);
        listView.setAdapter(type2Adapter);
        // 设置 ListView 的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 处理条目点击事件
                ZSType2 type2 = type2List.get(position);

                // 启动 主题列表页面
                Intent intent = new Intent(getActivity(), ZSTitleListActivity.class);
                // selectedType1 is set here, because rows exist only after selectType1 has run.
                intent.putExtra("KEY_ZSType1", selectedType1);
                intent.putExtra("KEY_ZSType2", type2);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first loadTabs in onCreateView, no tab listener is registered yet when setTabData
        // selects tab 0. This call, after onCreateView, finds the listener from that earlier pass,
        // so it is what first fills the list. Every resume also resets the selection to tab 0.
        loadTabs();
    }

    /** 加载 tab 数据 */
    private void loadTabs(){
        // 获取 Tab 数据
        dataManager = ZhiShiDao.getInstance(getActivity());
        type1List = dataManager.getAllType1();

        List<String> tabNames = new ArrayList<>();
        for (ZSType1 type1 : type1List) {
            // 获取 type2 数据，加入缓存
            List<ZSType2> type2List = dataManager.getType2ListByType1Id(type1.getType1Id());
            if (!CollectionUtil.isEmpty(type2List)) {
                type2Cache.put(type1.getType1Id(), type2List);
            }
            tabNames.add(type1.getType1Name());
        }

        // 设置下 tab 文字
        tabNavView.setTabData(tabNames);

        // 设置 tab 的点击事件
        tabNavView.setOnTabSelectListener((index, name) -> onTabSelected(index, name));
    }

    /** tab的选中事件 */
    private void onTabSelected(int index, String name) {

        // 数据触发：更新 实际View
        selectType1(index);
    }

    /** 设置选中，更新 对应list 展示 */
    private void selectType1(int index) {
        // index comes from the tab strip, which was built from type1List in the same order, so it
        // is in range.
        selectedType1 = type1List.get(index);
        // 从缓存获取 type2 列表显示
        type2List = type2Cache.get(selectedType1.getType1Id());
        // setType2List calls notifyDataSetChanged, so the rows redraw for the new category.
        type2Adapter.setType2List(type2List);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" +resultCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    /** 类型2列表 Adapter */
    public class Type2ListAdapter extends BaseAdapter {

        private LayoutInflater inflater= null;
        private Context context;
        /**
         * The adapter's own reference, separate from the fragment field of the same name; after
         * selectType1 both point at the same list.
         */
        private List<ZSType2> type2List;

        public Type2ListAdapter(Context context, List<ZSType2> list){
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.type2List = list;
            // Read once from resources and then forced onto every row in getView.
            itemHeight = (int)getResources().getDimension(R.dimen.frag_zhishi_type2_list_item_height);
        }
        
        public void setType2List(List<ZSType2> type2List) {
            this.type2List = type2List;
            this.notifyDataSetChanged();
        }

        public int itemHeight;

        @Override
        public int getCount() {
            // A null list, before any selection or for a category with no cached entries, counts
            // as zero rows.
            return type2List == null ? 0 : type2List.size();
        }

        @Override
        public Object getItem(int position) {
            return type2List == null ? null : type2List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflating against parent without attaching gives the row layout params, so
                // getLayoutParams below returns an object to modify.
                convertView = inflater.inflate(R.layout.frag_zhishi_type2_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                // The holder is stored in the tag so recycled rows skip the id lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Overrides whatever height the item layout declares with itemHeight, for new and
            // recycled rows alike.
            layoutParams.height = itemHeight;
            convertView.setLayoutParams(layoutParams);
            bindItem(position, type2List.get(position), viewHolder);
            return convertView;
        }

        private void bindItem(int position, ZSType2 item, ViewHolder viewHolder) {
            viewHolder.titleView.setText(item.getType2Name());
            viewHolder.descView.setText(item.getType2desc());
            // The icon depends only on the parent category id: ids 1 to 4 each map to their own
            // drawable, and any other id sets no background here.
            if (item.getType1Id() == 1) {
                viewHolder.icon.setBackgroundResource(R.drawable.zsicon_type_guoqing);
            } else if (item.getType1Id() == 2) {
                viewHolder.icon.setBackgroundResource(R.drawable.zsicon_type_dili);
            } else if (item.getType1Id() == 3) {
                viewHolder.icon.setBackgroundResource(R.drawable.zsicon_type_lishi);
            } else if (item.getType1Id() == 4) {
                viewHolder.icon.setBackgroundResource(R.drawable.zsicon_type_shengwu);
            }
        }


        class ViewHolder {
            @ViewInject(id = R.id.iv_func_icon) ImageView icon;
            @ViewInject(id = R.id.tv_title) TextView titleView;
            @ViewInject(id = R.id.tv_desc) TextView descView;
            ViewHolder(View convertView) {
                // Fills the three annotated fields from the ids named in their @ViewInject
                // annotations.
                ViewInjector.inject(this, convertView);
            }
        }

    }


}
