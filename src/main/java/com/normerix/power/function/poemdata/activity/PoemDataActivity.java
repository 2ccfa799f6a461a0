/*
 * Shows a poem browsing screen with three shortcut rows (search, the rl_zuji history list and the
 * collect list) and a grid of names under one of four ClassifyType tabs. onCreate builds the grid
 * adapter and then loads the default SHIJI tab. Each tab tap runs loadTypeList, which recolours
 * the tabs, fills that tab's list from PoemDao on first use and pushes a fresh list of display
 * names into the adapter. A grid tap is resolved against currentType and the same position in the
 * cached list. It then opens either CommonPoemListActivity or TypePoemListActivity and reports a
 * usage event.
 */
package com.normerix.power.function.poemdata.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.common.CollectionUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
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

public class PoemDataActivity extends AppBaseActivity {

    @ViewInject(R.id.rl_search)
    RelativeLayout searchLayout;
    @ViewInject(R.id.rl_zuji)
    RelativeLayout footprintLayout;
    @ViewInject(R.id.rl_collect)
    RelativeLayout collectLayout;

    @ViewInject(R.id.rl_type_data)
    RelativeLayout typeDataLayout;
    @ViewInject(R.id.gv_type_list)
    GridView typeListGrid;
    @ViewInject(R.id.tv_type_chaodai)
    TextView chaoDaiText;
    @ViewInject(R.id.tv_type_zuozhe)
    TextView zuozheText;
    @ViewInject(R.id.tv_type_shiji)
    TextView shijiText;
    @ViewInject(R.id.tv_type_leixing)
    TextView leiXingText;

    /**
     * Names shown in the grid for the current tab, rebuilt by every loadTypeList call; a grid
     * position indexes both this list and the cached list of the current tab, because both are in
     * the same order.
     */
    private List<String> itemNames;

    private PoemDao poemDataRepo;
    /**
     * Per-tab caches, each filled from PoemDao on the first visit to its tab (or again while still
     * empty) and kept for the life of the activity, so switching back to a tab does not query
     * again.
     */
    private List<ChaoDai> chaoDaiList;
    private List<SearchAuthor> searchAuthorList;
    private List<ShiJi> shiJiList;
    private List<FenLei> fenLeiList;
    /**
     * The tab loaded first by loadDefaultType, and afterwards the tab that grid taps are resolved
     * against; only loadTypeList changes it.
     */
    private ClassifyType currentType = ClassifyType.SHIJI;
    private PoemTypeListAdapter typeListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();
    }

    protected int getContentView() {
        return R.layout.fragment_main_poem;
    }

    private void initViews() {
        poemDataRepo = PoemDao.getInstance(getPoemContext());

        // The DAO must be set before loadDefaultType, and the adapter must exist before
        // loadTypeList calls setTypeNames on it, so this order is required.
        initAdapter();

        loadDefaultType();
    }

    private Context getPoemContext() {
        return activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @ClickInject({R.id.rl_search, R.id.rl_zuji, R.id.rl_collect, R.id.tv_type_chaodai,
            R.id.tv_type_zuozhe, R.id.tv_type_shiji, R.id.tv_type_leixing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(getPoemContext(), SearchPoemActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zuji:
                // The second argument picks which list PoemCollectListActivity shows: TYPE_HISTORY
                // from rl_zuji, TYPE_COLLECT from rl_collect.
                PoemCollectListActivity.start(getPoemContext(), PoemCollectListActivity.TYPE_HISTORY);
                break;
            case R.id.rl_collect:
                PoemCollectListActivity.start(getPoemContext(), PoemCollectListActivity.TYPE_COLLECT);
                break;
            case R.id.tv_type_chaodai:
                loadTypeList(ClassifyType.CHAODAI);
                break;
            case R.id.tv_type_zuozhe:
                loadTypeList(ClassifyType.ZUOZHE);
                break;
            case R.id.tv_type_shiji:
                loadTypeList(ClassifyType.SHIJI);
                break;
            case R.id.tv_type_leixing:
                loadTypeList(ClassifyType.LEIXING);
                break;
        }
    }

    private void initAdapter() {
        // itemNames is still null at this point; the real list is handed over through setTypeNames
        // when loadDefaultType runs right after.
        typeListAdapter = new PoemTypeListAdapter(getPoemContext(), itemNames);
        typeListGrid.setAdapter(typeListAdapter);
        typeListGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                onTypeItemClick(pos);
            }
        });
    }

    private void loadDefaultType() {
        loadTypeList(currentType);
    }

    /**
     * Rebuilds the grid for one tab: colours first, then currentType, then a new name list copied
     * in order from that tab's cache, so grid positions match cache positions for onTypeItemClick.
     */
    private void loadTypeList(ClassifyType type) {
        updateTabColors(type);
        currentType = type;

        itemNames = new ArrayList<>();
        switch (type) {
            case CHAODAI:
                // Loaded only while CollectionUtil.isEmpty reports the cache empty, so later
                // visits to this tab reuse the same list.
                if (CollectionUtil.isEmpty(chaoDaiList)) {
                    chaoDaiList = poemDataRepo.getChaoDais();
                }
                for (ChaoDai item : chaoDaiList) {
                    itemNames.add(item.getText());
                }
                break;
            case LEIXING:
                if (CollectionUtil.isEmpty(fenLeiList)) {
                    fenLeiList = poemDataRepo.getFenLeis();
                }
                for (FenLei item : fenLeiList) {
                    itemNames.add(item.getText());
                }
                break;
            case ZUOZHE:
                if (CollectionUtil.isEmpty(searchAuthorList)) {
                    searchAuthorList = poemDataRepo.getSearchAuthors();
                }
                for (SearchAuthor item : searchAuthorList) {
                    // Author rows show getXingming rather than getText.
                    itemNames.add(item.getXingming());
                }
                break;
            case SHIJI:
                if (CollectionUtil.isEmpty(shiJiList)) {
                    // The three extra rows are inserted right after the database load, inside the
                    // empty check, so they are added once; List.add at index 3 needs at least
                    // three rows from getShiJis or it throws IndexOutOfBoundsException.
                    shiJiList = poemDataRepo.getShiJis();

                    //插入普通古诗
                    shiJiList.add(3, new ShiJi(CommonPoemMenuActivity.TYPE_XIAOXUE, "小学古诗", shiJiList.size(), true));
                    // The third argument is the list size at the moment each row is built, so
                    // after n loaded rows the three inserted rows receive n, n+1 and n+2.
                    shiJiList.add(4, new ShiJi(CommonPoemMenuActivity.TYPE_CHUZHONG, "初中古诗", shiJiList.size(), true));
                    shiJiList.add(5, new ShiJi(CommonPoemMenuActivity.TYPE_GAOZHONG, "高中古诗", shiJiList.size(), true));
                }
                for (ShiJi item : shiJiList) {
                    itemNames.add(item.getText());
                }
                break;
        }
        typeListAdapter.setTypeNames(itemNames);
    }

    /**
     * 更新Tab颜色
     */
    private void updateTabColors(ClassifyType type) {
        // Every tab is reset to the normal colour first, so exactly one tab ends up highlighted
        // for each of the four types.
        int color = getResources().getColor(R.color.pdtxt_typename_normal);
        int colorSelect = getResources().getColor(R.color.pdtxt_typename_selected);

        chaoDaiText.setTextColor(color);
        leiXingText.setTextColor(color);
        shijiText.setTextColor(color);
        zuozheText.setTextColor(color);

        if (type == ClassifyType.CHAODAI) {
            chaoDaiText.setTextColor(colorSelect);
        } else if (type == ClassifyType.LEIXING) {
            leiXingText.setTextColor(colorSelect);
        } else if (type == ClassifyType.SHIJI) {
            shijiText.setTextColor(colorSelect);
        } else if (type == ClassifyType.ZUOZHE) {
            zuozheText.setTextColor(colorSelect);
        }
    }

    private void onTypeItemClick(int position) {
        // Only SHIJI rows flagged isCommonList, such as the three inserted in loadTypeList, open
        // the common-poem list; position indexes shiJiList directly because itemNames was built
        // from it in the same order.
        if (currentType == ClassifyType.SHIJI && shiJiList.get(position).isCommonList) {
            ShiJi item = shiJiList.get(position);
            startCommonPoemList(item.getText(), item.getId());
        } else {
            Intent intent = new Intent(getPoemContext(), TypePoemListActivity.class);
            // TypePoemListActivity receives the tab's filter classification and the tapped display
            // name, not a database id.
            intent.putExtra("key_classifytype", currentType.getFliterClassify());
            intent.putExtra("key_type_name", itemNames.get(position));
            startActivity(intent);

            // Each tab reports its own usage event after the list screen is started; the second
            // argument is 0 for every event.
            if (currentType == ClassifyType.CHAODAI) {
                UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_chaoDai.getLabel(),0);
            } else if (currentType == ClassifyType.ZUOZHE) {
                UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_zuoZhe.getLabel(),0);
            } else if (currentType == ClassifyType.SHIJI) {
                UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_shiJi.getLabel(),0);
            } else if (currentType == ClassifyType.LEIXING) {
                UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_DATA_lieXing.getLabel(),0);
            }
        }
    }

    private void startCommonPoemList(String name, int type) {
        // The row's id travels as key_commonpoem_type, and the same value picks which of the three
        // report events fires; any other value opens the list without reporting.
        Intent intent = new Intent(activity, CommonPoemListActivity.class);
        intent.putExtra("key_commonpoem_name", name);
        intent.putExtra("key_commonpoem_type", type);
        startActivity(intent);

        if (type == CommonPoemMenuActivity.TYPE_XIAOXUE) {
            UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_XX300.getLabel(),0);
        }else if (type == CommonPoemMenuActivity.TYPE_CHUZHONG) {
            UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_CZ300.getLabel(),0);
        }else if (type == CommonPoemMenuActivity.TYPE_GAOZHONG) {
            UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.GS_CJ_GZ300.getLabel(),0);
        }
    }

    private void initListeners() {

    }

}
