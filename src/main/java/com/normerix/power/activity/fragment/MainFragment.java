/*
 * Home tab: it shows one randomly picked knowledge item and a grid of shortcuts to dictionaries,
 * an optional coin page and several games. onCreateView inflates the layout, wires the clicks and
 * picks the item. onResume rebuilds the shortcut list from the recent-games cache, tops it up with
 * default games, and picks the item again if the first pick found nothing. A grid tap maps its
 * position to a FunctionModel, and functionOnClick chooses the activity to start from the model's
 * FunctionType.
 */
package com.normerix.power.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.RandomUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.widget.BaseExpGridView;
import com.normerix.power.R;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.function.moreidiom.activity.MIdiomStudyActivity;
import com.normerix.power.function.poemdata.activity.PoemDataActivity;
import com.normerix.power.function.zhishi.activity.ZhiShiDetailActivity;
import com.normerix.power.function.zhishi.data.ZhiShiDao;
import com.normerix.power.function.zhishi.model.ZSType1;
import com.normerix.power.function.zhishi.model.ZSType2;
import com.normerix.power.function.zhishi.model.ZhiShi;
import com.normerix.power.games.base.DefaultLevelActivity;
import com.normerix.power.games.core.RecentGamesCache;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseTabFragment implements View.OnClickListener {

    private View rootView;

    private Button btnStartGame;
    private RelativeLayout rlTodayKnowledge;
    private BaseExpGridView gvRecommendGame;
    private FunctionListAdapter comFuncListAdapter;
    private TextView tvTitleTodayZhiShi;
    private TextView tvTodayZhiShi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout_* attributes on the root element of frag_main are not
        // applied.
        rootView = inflater.inflate(R.layout.frag_main, null, false);
        // No field of this fragment carries @ViewInject; initView looks up the views with
        // findViewById.
        ViewInjector.inject(this, rootView);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        btnStartGame = rootView.findViewById(R.id.btn_start_game);
        rlTodayKnowledge = rootView.findViewById(R.id.rl_today_knowledge);
        gvRecommendGame = rootView.findViewById(R.id.gv_recommend_game);

        tvTitleTodayZhiShi = rootView.findViewById(R.id.tv_title_todayknowledge);
        tvTodayZhiShi = rootView.findViewById(R.id.tv_todayknowledge);

        btnStartGame.setOnClickListener(this);
        rlTodayKnowledge.setOnClickListener(this);
        // comFunctions is still null here because it is first built in onResume; getCount returns
        // 0 for a null list, so the grid stays empty until update supplies items.
        comFuncListAdapter = new FunctionListAdapter(getActivity(), comFunctions);
        gvRecommendGame.setAdapter(comFuncListAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        initCommonFuncViews();
        // The pick is retried only when earlier tries returned early, so an item that was shown
        // stays for the life of this fragment instance.
        if (todayZhiShi == null) {
            showTodayZhiShi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    private void initData() {
        showTodayZhiShi();
    }

    private ZhiShi todayZhiShi;

    private void showTodayZhiShi() {
        // Picks in three levels: a random first-level type, a random second-level type inside it,
        // then a random item of that pair. If either of the lower lists is empty, the method
        // returns and leaves todayZhiShi and the texts as they were.
        ZhiShiDao zhiShiDao = ZhiShiDao.getInstance(getActivity());
        List<ZSType1> type1List = zhiShiDao.getAllType1();
        ZSType1 zhishiType1 = type1List.get(RandomUtil.randomInt(0,type1List.size()));
        List<ZSType2> type2List = zhiShiDao.getType2ListByType1Id(zhishiType1.getType1Id());
        if (CollectionUtil.isEmpty(type2List)){
            return;
        }
        ZSType2 zhishiType2 = type2List.get(RandomUtil.randomInt(0, type2List.size()));
        List<ZhiShi> zhishiList = zhiShiDao.getZhiShiList(zhishiType1.getType1Id(), zhishiType2.getType2Id());
        if (CollectionUtil.isEmpty(zhishiList)) {
            return;
        }
        todayZhiShi = zhishiList.get(RandomUtil.randomInt(0, zhishiList.size()));
        tvTitleTodayZhiShi.setText("今日知识：" + todayZhiShi.getTitle());
        // Item content is HTML markup and is rendered as styled text.
        tvTodayZhiShi.setText(Html.fromHtml(todayZhiShi.getContent()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_game:
                // The start button always opens the OgChaiZi game through DefaultLevelActivity,
                // passing the game key under "key_gametype".
                Intent intent = new Intent(getActivity(), DefaultLevelActivity.class);
                intent.putExtra("key_gametype", GameType.OgChaiZi.getKey());
                startActivity(intent);
                break;
            case R.id.rl_today_knowledge:
                // Before an item has been picked, a tap on the card does nothing.
                if (todayZhiShi != null) {
                    Intent intent1 = new Intent(activity,ZhiShiDetailActivity.class);
                    // The item object itself goes into the intent, which needs ZhiShi to be
                    // Serializable or Parcelable; the false flag goes under "key_iscollect_list".
                    intent1.putExtra("key_zhiliao", todayZhiShi);
                    intent1.putExtra("key_iscollect_list", false);
                    startActivity(intent1);
                }
                break;
        }
    }

    private List<FunctionModel> comFunctions;

    private void initCommonFuncViews() {
        // A new list is built on each resume, so the grid follows the latest recent-games records.
        comFunctions = new ArrayList<>();
        comFunctions.add(new FunctionModel(FunctionType.DicIdiom, "成语字典",
                R.drawable.icon_main_func_idiom_diction));
        comFunctions.add(new FunctionModel(FunctionType.DicPoem, "古诗词典",
                R.drawable.icon_main_func_write_paper));
        // The coin entry appears only while AdManager reports that ads are shown.
        if (AdManager.isShowADView()) {
            comFunctions.add(new FunctionModel(FunctionType.EarnGold, "领取学币", R.drawable.icon_main_func_earngold));
        }
        List<GameType> gameTypes = new ArrayList<>();
        List<RecentGamesCache.GameRecord> records = RecentGamesCache
                .getInstance(getActivity()).getRecords();
        if (!CollectionUtil.isEmpty(records)) {
            for (RecentGamesCache.GameRecord s : records) {
                gameTypes.add(GameType.fromKey(s.gameType));
            }
        }
        // Adds QABaiKe, IdiomImgGuess, IdiomPPP and OgShuDuAll in that order, each only if absent,
        // until there are at least four games. Example: records [IdiomPPP] gives QABaiKe and
        // IdiomImgGuess, skips IdiomPPP, adds OgShuDuAll, for four. With three other games
        // recorded, one pass adds all four defaults, giving seven. With four or more records, no
        // defaults are added.
        while (gameTypes.size()<4) {
            if (!gameTypes.contains(GameType.QABaiKe)) {
                gameTypes.add(GameType.QABaiKe);
            }
            // With ads off on a restricted store, only QABaiKe is added and the loop ends, so the
            // grid may hold fewer than four games.
            if (!AdManager.isShowADView() && AppStoreUtil.isRestrictedStore()) {
                break;
            }
            if (!gameTypes.contains(GameType.IdiomImgGuess)) {
                gameTypes.add(GameType.IdiomImgGuess);
            }
            if (!gameTypes.contains(GameType.IdiomPPP)) {
                gameTypes.add(GameType.IdiomPPP);
            }
            if (!gameTypes.contains(GameType.OgShuDuAll)) {
                gameTypes.add(GameType.OgShuDuAll);
            }
        }
        for (GameType gType : gameTypes) {
            // OgShuDuAll gets a fixed display name; other games take theirs from
            // GameType.getDisplayName.
            String displayName = gType == GameType.OgShuDuAll ? "趣味数独" :
                    GameType.getDisplayName(gType);
            comFunctions.add(new FunctionModel(gType, displayName,
                    GameType.getIconRes(gType)));
        }
        comFuncListAdapter.update(comFunctions);
        // The listener reads the comFunctions field at click time, so positions match the list
        // just passed to update.
        gvRecommendGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                functionOnClick(comFunctions.get(position));
            }
        });
    }

    private void functionOnClick(FunctionModel model) {
        // Game entries all carry OtherGame and are launched by their own key. Types with no case
        // here, such as DicChinese, fall to default and start nothing.
        switch (model.functionType) {
            case OtherGame:
                Intent intent = new Intent(activity, DefaultLevelActivity.class);
                intent.putExtra("key_gametype", model.gameType.getKey());
                startActivity(intent);
                break;
            case EarnGold:
                startActivity(new Intent(activity, MakeMoneyActivity.class));
                break;
            case DicIdiom:
                startActivity(new Intent(activity, MIdiomStudyActivity.class));
                break;
            case DicPoem:
                startActivity(new Intent(activity, PoemDataActivity.class));
                break;
            default:
                break;
        }
    }

    enum FunctionType {
        OtherGame,
        DicIdiom,
        DicChinese,
        DicPoem,
        EarnGold,
    }

    /**
     * The GameType constructor always sets OtherGame, so functionOnClick takes the game branch and
     * reads gameType; the other constructor leaves gameType null.
     */
    private class FunctionModel {

        public FunctionType functionType;
        public String itemName;
        public int unReadMsgNum;
        public int iconResource;
        public GameType gameType;

        public FunctionModel(FunctionType functionType, String functionName,
                             int iconResource) {
            this.functionType = functionType;
            this.iconResource = iconResource;
            this.itemName = functionName;
            this.unReadMsgNum = unReadMsgNum;
        }

        public FunctionModel(GameType gameType, String functionName,
                             int iconResource) {
            this.functionType = FunctionType.OtherGame;
            this.gameType = gameType;
            this.iconResource = iconResource;
            this.itemName = functionName;
            this.unReadMsgNum = unReadMsgNum;
        }
    }

    public class FunctionListAdapter extends BaseAdapter {
        private Context context;
        private List<FunctionModel> itemList;
        private LayoutInflater inflater = null;
        public int itemWidth;
        public int itemHeight;

        public FunctionListAdapter(Context context,
                                   List<FunctionModel> itemList) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.itemList = itemList;
            int screenWidth = ScreenUtil.getScreenWidth(context);
            // Each cell is a fifth of the screen width, e.g. 1080 px gives (int) 216.0 = 216 px.
            itemWidth = (int) (screenWidth * 0.2);
        }

        public void update(List<FunctionModel> itemList) {
            this.itemList = itemList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // position must be inside the list; only a null list is handled.
            return itemList == null ? null : itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its ViewHolder is stored
            // in the tag and reused on later binds.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragmain_item_function,
                        parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The params come from inflating with the parent, so they are not null. Width is set
            // again on each bind so that recycled rows keep the fixed cell width and wrap their
            // height.
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            lp.width = itemWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(lp);

            initData(position, itemList.get(position), holder);
            return convertView;
        }

        private void initData(int position, FunctionModel item, ViewHolder holder) {
            // The badge starts hidden and is shown only for a positive count, capped as text: 1500
            // shows "999+", 42 shows "42".
            holder.tvMsgCount.setVisibility(View.GONE);
            holder.ivIcon.setBackgroundResource(item.iconResource);
            holder.tvName.setText(item.itemName);
            if (item.unReadMsgNum > 0) {
                String countStr;
                if (item.unReadMsgNum > 999) {
                    countStr = "999+";
                } else {
                    countStr = "" + item.unReadMsgNum;
                }
                holder.tvMsgCount.setText(countStr);
                holder.tvMsgCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvMsgCount.setVisibility(View.GONE);
            }
        }


        class ViewHolder {
            @ViewInject(id = R.id.rl_function)
            RelativeLayout rlFunction;
            @ViewInject(id = R.id.iv_func_icon)
            ImageView ivIcon;
            @ViewInject(id = R.id.tv_func_name)
            TextView tvName;
            @ViewInject(id = R.id.tv_func_msg_count)
            TextView tvMsgCount;


            ViewHolder(View v) {
                ViewInjector.inject(this, v);
            }
        }

    }
}
