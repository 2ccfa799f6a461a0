/*
 * Shows a "more games" tab of grids, each listing the game entries for one category. initView
 * creates one GameGrideAdapter per grid and attaches a click listener that starts the tapped game
 * through GameListManager. initData runs on every onResume, rebuilding each category list and
 * handing it to its adapter; the fifth section is hidden.
 */
package com.normerix.power.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;
import com.normerix.power.games.core.GameListManager;
import com.normerix.power.games.model.OGListModel;
import com.normerix.power.games.view.adapter.GameGrideAdapter;
import com.normerix.power.games.view.helper.GameType;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseTabFragment {

    View rootView;

    @ViewInject(R.id.tv_type_1)
    TextView tvType1;
    @ViewInject(R.id.tv_type_5)
    TextView tvType5;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(TAG + " onAttach context   activity=" + activity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.debug(TAG + " onAttach context " + " activity=" + activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be injected before initView, which reads the grid fields.
        rootView = inflater.inflate(R.layout.fg_main_moregame, null, false);
        ViewInjector.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are rebuilt on each resume, so the grids stay empty until the first onResume.
        initData();
    }

    /**
     * The adapters are created once in initView and reused; initData only swaps their lists.
     */
    GameGrideAdapter adapter1;

    GameGrideAdapter adapter2;

    GameGrideAdapter adapter3;

    GameGrideAdapter adapter4;

    GameGrideAdapter adapter5;

    private void initView() {
        adapter1 = new GameGrideAdapter(getActivity(), gameList1);
        gridView1.setAdapter(adapter1);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // gameList1 is read from the field at click time, so after initData reassigns the
                // field the position indexes the same list the adapter was given.
                GameListManager.getInstance().startGame(getActivity(), gameList1.get(position));
            }
        });

        adapter2 = new GameGrideAdapter(getActivity(), gameList2);
        gridView2.setAdapter(adapter2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList2.get(position));
            }
        });

        adapter3 = new GameGrideAdapter(getActivity(), gameList3);
        gridView3.setAdapter(adapter3);
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList3.get(position));
            }
        });

        adapter4 = new GameGrideAdapter(getActivity(), gameList4);
        gridView4.setAdapter(adapter4);
        gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList4.get(position));
            }
        });

        adapter5 = new GameGrideAdapter(getActivity(), gameList5);
        gridView5.setAdapter(adapter5);
        gridView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameListManager.getInstance().startGame(getActivity(), gameList5.get(position));
            }
        });
    }

    /**
     * Field initializers run at construction, before onCreateView, so these lists are non-null
     * when initView passes them to the adapters even though they are declared below it.
     */
    List<OGListModel> gameList1 = new ArrayList<>();

    List<OGListModel> gameList2 = new ArrayList<>();

    List<OGListModel> gameList3 = new ArrayList<>();

    List<OGListModel> gameList4 = new ArrayList<>();

    List<OGListModel> gameList5 = new ArrayList<>();

    @ViewInject(R.id.grid_view_1)
    GridView gridView1;

    @ViewInject(R.id.grid_view_2)
    GridView gridView2;

    @ViewInject(R.id.grid_view_3)
    GridView gridView3;

    @ViewInject(R.id.grid_view_4)
    GridView gridView4;

    @ViewInject(R.id.grid_view_5)
    GridView gridView5;

    /**
     * Each block sets a section title, builds a new list of game models for that category and
     * passes it to the section's adapter.
     */
    private void initData() {
        Activity context = getActivity();
        GameListManager manager = GameListManager.getInstance();
        {
            tvType1.setText("百科知识：");
            // A fresh list replaces the old one rather than clearing it, so repeated resumes don't
            // pile up duplicate entries.
            gameList1 = new ArrayList<>();
            gameList1.add(manager.createListModel(GameType.QABaiKe, context));
            adapter1.setGames(gameList1);
        }
        {
            tvType2.setText("成语猜猜猜：");
            gameList2 = new ArrayList<>();
            gameList2.add(manager.createListModel(GameType.IdiomImgGuess, context));
            gameList2.add(manager.createListModel(GameType.IdiomPPP, context));
            gameList2.add(manager.createListModel(GameType.IdiomSolare, context));
            gameList2.add(manager.createListModel(GameType.IdiomClear, context));
            adapter2.setGames(gameList2);
        }
        {
            tvType3.setText("趣味数学：");
            gameList3 = new ArrayList<>();
            gameList3.add(manager.createListModel(GameType.OgShuDuAll, context));
            gameList3.add(manager.createListModel(GameType.Game2048, context));
            gameList3.add(manager.createListModel(GameType.OgMathShuLie, context));
            gameList3.add(manager.createListModel(GameType.OgTuTuiMath, context));
            adapter3.setGames(gameList3);
        }
        {
            tvType4.setText("趣味文学：");
            gameList4 = new ArrayList<>();
            gameList4.add(manager.createListModel(GameType.OgTwister, context));
            gameList4.add(manager.createListModel(GameType.OgRiddle, context));
            gameList4.add(manager.createListModel(GameType.OgXieHyHG, context));
            adapter4.setGames(gameList4);
        }
        {
            // The fifth title and grid are hidden; adapter5 keeps the empty list it was created
            // with.
            tvType5.setVisibility(View.GONE);
            gridView5.setVisibility(View.GONE);
        }
    }

    @ViewInject(R.id.tv_type_2)
    TextView tvType2;

    @ViewInject(R.id.tv_type_3)
    TextView tvType3;

    @ViewInject(R.id.tv_type_4)
    TextView tvType4;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged.
        Logger.debug(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * No ids are bound, and the switch has no cases, so this handler never acts.
     */
    @ClickInject(value = {
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

}
