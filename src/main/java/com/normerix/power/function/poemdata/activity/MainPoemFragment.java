/*
 * Hosts the poem-browsing tab: shortcut rows for search, footprint and collected lists, plus four
 * classification tabs that fill one GridView with names. Clicks reach onViewClick through the
 * ClickInject ids, which either start another activity or call switchType. switchType loads the
 * chosen classification from PoemDao once, caches it in a per-type list, rebuilds the names list
 * and hands it to the shared PoemTypeListAdapter. Tapping a grid cell reads back the same names
 * list by position and opens TypePoemListActivity with the current type's filter string and the
 * tapped name. It then reports a usage event through UmengFunctionStatsReporter.
 */
package com.normerix.power.function.poemdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.CollectionUtil;
import com.normerix.power.R;
import com.normerix.power.activity.fragment.BaseTabFragment;
import com.normerix.power.function.poemdata.db2.PoemDao;
import com.normerix.power.function.poemdata.adapter.PoemTypeListAdapter;
import com.normerix.power.function.poemdata.model.ChaoDai;
import com.normerix.power.function.poemdata.model.ClassifyType;
import com.normerix.power.function.poemdata.model.FenLei;
import com.normerix.power.function.poemdata.model.SearchAuthor;
import com.normerix.power.function.poemdata.model.ShiJi;
import com.normerix.power.util.aumeng.UMUseFunction;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;

import java.util.ArrayList;
import java.util.List;

public class MainPoemFragment extends BaseTabFragment {

    View rootView;

    @ViewInject(id = R.id.rl_search)
    RelativeLayout searchLayout;
    @ViewInject(id = R.id.rl_zuji)
    RelativeLayout footprintLayout;
    @ViewInject(id = R.id.rl_collect)
    RelativeLayout collectLayout;

    @ViewInject(id = R.id.rl_type_data)
    RelativeLayout typeLayout;

    @ViewInject(id = R.id.gv_type_list)
    GridView typeGrid;

    @ViewInject(id = R.id.tv_type_chaodai)
    TextView dynastyText;
    @ViewInject(id = R.id.tv_type_zuozhe)
    TextView authorText;
    @ViewInject(id = R.id.tv_type_shiji)
    TextView eraText;
    @ViewInject(id = R.id.tv_type_leixing)
    TextView categoryText;

    /**
     * The four lists below cache what PoemDao returned for each classification, so switching back
     * to a tab reuses the earlier result instead of querying again.
     */
    private List<ChaoDai> dynasties;
    private List<FenLei> categories;
    private List<SearchAuthor> authors;
    private List<ShiJi> eras;

    private PoemTypeListAdapter adapter;
    /**
     * Rebuilt on every switchType call and shared by reference with the adapter, so a grid
     * position indexes the same entry here that the cell displays.
     */
    private List<String> names;

    private PoemDao dataManager;
    /**
     * Starting tab: loadDefaultType passes this value to switchType, so the era (SHIJI) tab is
     * highlighted and listed when the view is first created.
     */
    private ClassifyType currentType = ClassifyType.SHIJI;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment machinery attaches the returned
        // view.
        rootView = inflater.inflate(R.layout.fragment_main_poem, null, false);
        // Injection must run before initComponents, because setupGrid and highlightTab use the
        // injected views.
        ViewInjector.inject(this, rootView);
        initComponents();
        initPlaceholder();
        return rootView;
    }

    private void initComponents() {
        // setupGrid must run before loadDefaultType: switchType ends with adapter.setTypeNames,
        // and the adapter is created only in setupGrid.
        dataManager = PoemDao.getInstance(getActivity());
        setupGrid();
        loadDefaultType();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewShow() {
        super.onViewShow();
    }

    private void initPlaceholder() {
    }

    @ClickInject(ids = {R.id.rl_zuji, R.id.rl_collect, R.id.rl_search,
            R.id.tv_type_chaodai, R.id.tv_type_zuozhe, R.id.tv_type_shiji, R.id.tv_type_leixing})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(getActivity(), SearchPoemActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zuji:
                // TYPE_HISTORY is passed from the footprint entry and TYPE_COLLECT from the collect
                // entry.
                PoemCollectListActivity.start(getActivity(), PoemCollectListActivity.TYPE_HISTORY);
                break;
            case R.id.rl_collect:
                PoemCollectListActivity.start(getActivity(), PoemCollectListActivity.TYPE_COLLECT);
                break;
            case R.id.tv_type_chaodai:
                switchType(ClassifyType.CHAODAI);
                break;
            case R.id.tv_type_zuozhe:
                switchType(ClassifyType.ZUOZHE);
                break;
            case R.id.tv_type_shiji:
                switchType(ClassifyType.SHIJI);
                break;
            case R.id.tv_type_leixing:
                switchType(ClassifyType.LEIXING);
                break;
        }
    }


    private void setupGrid() {
        // names is still null here, because switchType has not run yet; the adapter reports a
        // count of 0 until setTypeNames supplies the first list.
        adapter = new PoemTypeListAdapter(getActivity(), names);
        typeGrid.setAdapter(adapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed on; openTypeDetail maps it to a name through the
                // names field.
                openTypeDetail(position);
            }
        });
    }

    private void loadDefaultType() {

        // Uses the current field value, which is the SHIJI default on first creation.
        switchType(currentType);
    }

    private void switchType(ClassifyType type) {
        // highlightTab uses the parameter, so it does not matter that currentType is assigned
        // afterwards.
        highlightTab(type);
        currentType = type;
        // A new list each time, so the adapter's old list is never changed in place; the adapter
        // sees the change only through the setTypeNames call at the end.
        names = new ArrayList<>();
        switch (type) {
            case CHAODAI:
                //朝代
                if (CollectionUtil.isEmpty(dynasties)) {
                    dynasties = dataManager.getChaoDais();
                }
                for (ChaoDai csd : dynasties) {
                    names.add(csd.getText());
                }

                break;
            case LEIXING:
                if (CollectionUtil.isEmpty(categories)) {
                    categories = dataManager.getFenLeis();
                }
                //分类
                for (FenLei fl : categories) {
                    names.add(fl.getText());
                }
                break;
            case ZUOZHE:
                if (CollectionUtil.isEmpty(authors)) {
                    authors = dataManager.getSearchAuthors();
                }
                //作者
                for (SearchAuthor author : authors) {
                    // Authors are labelled by getXingming, while the other three types use
                    // getText.
                    names.add(author.getXingming());
                }
                break;
            case SHIJI:
                if (CollectionUtil.isEmpty(eras)) {
                    eras = dataManager.getShiJis();
                }
                //时期
                for (ShiJi sj : eras) {
                    names.add(sj.getText());
                }
                break;
        }
        // Swaps the grid's data and calls notifyDataSetChanged, so the grid redraws with the new
        // names.
        adapter.setTypeNames(names);
    }

    private void highlightTab(ClassifyType type) {
        // All four tabs are first reset to the normal colour so that only the tab chosen below
        // keeps the selected colour.
        int normal = getResources().getColor(R.color.pdtxt_typename_normal);
        int selected = getResources().getColor(R.color.pdtxt_typename_selected);
        dynastyText.setTextColor(normal);
        categoryText.setTextColor(normal);
        eraText.setTextColor(normal);
        authorText.setTextColor(normal);

        if (type==ClassifyType.CHAODAI){
            dynastyText.setTextColor(selected);
        }else if (type==ClassifyType.LEIXING){
            categoryText.setTextColor(selected);
        }else if (type==ClassifyType.SHIJI){
            eraText.setTextColor(selected);
        }else if (type==ClassifyType.ZUOZHE){
            authorText.setTextColor(selected);
        }
    }

    private void openTypeDetail(int position) {
        Intent intent = new Intent(getActivity(), TypePoemListActivity.class);
        // Both extras are strings: TypePoemListActivity turns the filter string back into a
        // ClassifyType and uses the name both as its title and as the query value.
        intent.putExtra(TypePoemListActivity.KEY_CLASSIFY_TYPE, currentType.getFliterClassify());
        // names and the grid's data are the same list, so position N here is the cell the user
        // tapped.
        intent.putExtra(TypePoemListActivity.KEY_TYPE_NAME, names.get(position));
        startActivity(intent);

        //统计
        if (currentType == ClassifyType.CHAODAI) {
            UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_chaoDai.getLabel(), 0);
        } else if (currentType == ClassifyType.ZUOZHE) {
            UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_zuoZhe.getLabel(), 0);
        } else if (currentType == ClassifyType.SHIJI) {
            UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_shiJi.getLabel(), 0);
        } else if (currentType == ClassifyType.LEIXING) {
            UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_lieXing.getLabel(), 0);
        }
    }
}
