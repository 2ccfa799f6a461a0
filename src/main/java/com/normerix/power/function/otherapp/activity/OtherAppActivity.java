/*
 * Shows a list of other apps grouped under section headers and lets the user open an app's store
 * page by tapping its row. onCreate first wires the list, its adapter and a toggle icon, then
 * fills the list; the adapter stays empty until the list is handed over. The toggle flips a
 * setting kept by AppStoreUtil, and refreshRecommendViews reads that setting together with a
 * second flag to decide what is visible. Each tap on a row is reported for statistics.
 */
package com.normerix.power.function.otherapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.StatsAgent;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.function.otherapp.model.OtherApp;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UMUseFunction;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;

import java.util.ArrayList;
import java.util.List;

public class OtherAppActivity extends AppBaseActivity {

    @ViewInject(id = R.id.list_view)
    ListView listView;

    @ViewInject(id = R.id.rl_set_recommend)
    RelativeLayout recommendLayout;

    @ViewInject(id = R.id.iv_state_isshow_recommend)
    ImageView recommendStateIcon;

    /**
     * The activity and the adapter each hold a reference to the list; loadApps builds it and hands
     * it to the adapter through setApps.
     */
    AppListAdapter adapter;
    List<OtherApp> apps;

    @Override
    protected int getContentView() {
        return R.layout.activity_app_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must run first, because loadApps ends by calling adapter.setApps, which needs
        // the adapter that setupViews creates.
        setupViews();
        loadApps();
    }

    private void setupViews() {
        // apps is still null here, so the adapter reports a count of 0 until loadApps supplies the
        // real list.
        adapter = new AppListAdapter(activity, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position is an index into the activity's list, which is the same list the
                // adapter shows, so a header row can be returned here as well.
                OtherApp app = apps.get(position);
                // Entries with an empty package name open no store page and send no click event.
                if(!TextUtils.isEmpty(app.getPackageName())) {
                    AppUtils.openMarketDetail(activity, app.getPackageName());
                    StatsAgent.onEvent(activity, "ourapp_click_todetail");
                }
                // The usage report is sent on every tap, whether or not a store page was opened.
                UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.FUNC_SEE_RECOM_APP.getLabel(),0);
            }
        });

        recommendStateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the stored one. It is saved before the views are
                // refreshed, because refreshRecommendViews reads it back from AppStoreUtil.
                boolean isShown = !AppStoreUtil.isOpenRecommend();
                AppStoreUtil.setOpenRecommend(isShown);
                showShortToast(isShown ? "已开启推荐" :"已关闭推荐");
                refreshRecommendViews();
            }
        });
        // Sets the visibility and icon to match the stored settings before the user touches
        // anything.
        refreshRecommendViews();
    }

    private void refreshRecommendViews() {
        // The first flag controls the whole section and the second one controls only the list. For
        // example, with isShowRecomApp2 true and isOpenRecommend false, the toggle row shows with
        // the closed icon and the list is hidden. With the first flag false, both are hidden.
        boolean isShowRecommend = AppStoreUtil.isShowRecomApp2();
        boolean isShown = AppStoreUtil.isOpenRecommend();
        listView.setVisibility(isShowRecommend && isShown ? View.VISIBLE : View.GONE);
        recommendLayout.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
        recommendStateIcon.setBackgroundResource(isShown ? R.drawable.icon_isrecommen_open : R.drawable.icon_isrecommen_close);
    }

    /**
     * Order matters: each one-argument entry is a header, and the app entries after it belong to
     * that header's section until the next header.
     */
    private void loadApps() {
        apps = new ArrayList<>();
        OtherApp title = new OtherApp("成语和答题（最火）");
        apps.add(title);
        OtherApp idiom = new OtherApp("成语猜猜猜", "com.example.idiom", R.drawable.logo_idiom, "看图猜成语、成语接龙、成语消除、诗词练习、成语词典等各种成语学习和强化功能");
        apps.add(idiom);
        OtherApp ccc = new OtherApp("诗词猜猜猜", "com.poem.qaguess", R.drawable.logo_poemccc, "数十万古诗词供您学习，更有创作平台让您展示您的文采和对别人作品赏析评价");
        apps.add(ccc);
        OtherApp xueba = new OtherApp("做题软件", "com.xueba.play", R.drawable.logo_xueba_game, "各种答题的做题软件：百科答题、成语答题、课外阅读等功能");
        apps.add(xueba);
        OtherApp iamxueba = new OtherApp("我要当学霸", "com.iam.xueba", R.drawable.logo_iam_xueba, "锁屏学习告别手机吸引，初中高中所有科目知识点、学习视频，还可以和同学们学习圈分享学习资料哦");
        apps.add(iamxueba);

        OtherApp study = new OtherApp("学习类（最优）");
        apps.add(study);
        OtherApp junior = new OtherApp("初中语文", "com.hhxx.juniorlanguage", R.drawable.logo_junior_chinese, "初中语文教材、课文讲解、学习视频、课后习题讲解、课后练习讲解、考试、课后阅读书本等等强大功能");
        apps.add(junior);
        OtherApp english = new OtherApp("初中英语助手", "com.hhxx.english", R.drawable.logo_junior_english, "初中英语教材、课文、学习视频、单词、词典、听力、中考等等");
        apps.add(english);
        OtherApp junior_math = new OtherApp("初中数学助手", "com.junior.power", R.drawable.logo_junior_math, "初中数学课后练习、知识点讲解、学习视频等等");
        apps.add(junior_math);
        OtherApp chinese = new OtherApp("全球高考", "com.yjhf.chinese", R.drawable.logo_quanqiugaokao, "各种答题练习练习，还有生词听写，汉字详解等功能");
        apps.add(chinese);

        apps.add(new OtherApp("幼儿早教（求分享和好评支持）"));
        OtherApp english_zaojiao = new OtherApp("英语早教", "com.yjhf.english", R.drawable.logo_yingyu_zaojiao, "英语卡片、绘本、场景管、音标、测试练习、识字认字、三字经等古诗文学、儿歌故事等");
        apps.add(english_zaojiao);

        OtherApp renzi = new OtherApp("幼儿认字", "com.children.literacy", R.drawable.logo_youer_renzi, "识字认字、笔画顺序、跟读跟写、卡片、拼音、三字经等古诗文学、儿歌故事等");
        apps.add(renzi);

        // Hands the list to the adapter and triggers a redraw, because the adapter was created
        // while the list was still null.
        adapter.setApps(apps);
    }

    public class AppListAdapter extends BaseAdapter {

        private Activity activity;
        private List<OtherApp> apps;
        private LayoutInflater inflater = null;

        public AppListAdapter(Activity activity, List<OtherApp> apps) {
            this.activity = activity;
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.apps = apps;
        }
        public void setApps(List<OtherApp> apps) {
            this.apps = apps;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView can be attached before any data exists.
            return apps == null ? 0 : apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps == null ? null : apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions; no stable ids are derived from the apps.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New row views are inflated only when there is no recycled view to reuse. The holder
            // is kept in the view's tag so that later bindings can skip the view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_otherapp, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindView(holder, position);
            return convertView;
        }

        private void bindView(ViewHolder holder, int position) {
            // Recycled rows may have shown the other kind of entry before, so every branch below
            // sets both visible and gone states.
            OtherApp app = apps.get(position);

            // Entries with a title are section headers
            if (!TextUtils.isEmpty(app.title)) {
                holder.title.setText(app.title);
                holder.title.setVisibility(View.VISIBLE);
                holder.appInfo.setVisibility(View.GONE);
                holder.arrowRight.setVisibility(View.GONE);
            } else {
                // Clears the old header text so that a recycled header row does not keep its
                // caption.
                holder.title.setText("");
                holder.title.setVisibility(View.GONE);
                holder.appInfo.setVisibility(View.VISIBLE);
                holder.arrowRight.setVisibility(View.VISIBLE);
            }

            // Name, description and icon are set for headers too, even though their app area is
            // hidden.
            holder.name.setText(app.getAppName());
            holder.description.setText(app.getRecommendText());
            holder.icon.setImageResource(app.getIconRes());
        }

        class ViewHolder {
            @ViewInject(id = R.id.tv_title)
            TextView title;

            @ViewInject(id = R.id.rl_appinfo)
            RelativeLayout appInfo;

            @ViewInject(id = R.id.iv_icon)
            ImageView icon;

            @ViewInject(id = R.id.tv_name)
            TextView name;

            @ViewInject(id = R.id.tv_descript)
            TextView description;

            @ViewInject(id = R.id.iv_arrowright)
            ImageView arrowRight;

            /**
             * The view ids in the annotations above are resolved against the inflated row view.
             */
            ViewHolder(View view) {
                ViewInjector.inject(this, view);
            }
        }
    }
}
