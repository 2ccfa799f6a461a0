/*
 * Shows one article's HTML title and content and lets the user page through its sibling articles,
 * toggle collection and send feedback. readIntent takes the article from the intent and looks up
 * its types. loadContent then picks the list to page through: the collected articles of the
 * first-level type when opened from the collect list, otherwise the type1/type2 list, and finds
 * the article in it by id. showArticle clamps currentIndex, renders, marks the article studied and
 * records the use time; the previous and next buttons only change currentIndex and call it again.
 * imageGetter loads images inside the HTML from URLs.
 */
package com.normerix.power.function.zhishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.aboutset.activity.FeedBackActivity;
import com.normerix.power.function.zhishi.data.ZhiShiDao;
import com.normerix.power.function.zhishi.model.ZSType1;
import com.normerix.power.function.zhishi.model.ZSType2;
import com.normerix.power.function.zhishi.model.ZhiShi;
import com.normerix.power.server.myrequst.HttpUrlConfig;
import com.normerix.power.util.appstore.ASUserValidFunction;
import com.normerix.power.util.appstore.AppStoreManager;
import com.normerix.power.util.aumeng.UMUseFunction;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.util.misc.ThemeColor;
import com.normerix.power.view.richtext.ImageTagHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

@SuppressLint("NewApi")
public class ZhiShiDetailActivity extends AppBaseActivity {

    /**
     * Read in readIntent. The article extra must be a ZhiShi and is dereferenced at once, so
     * callers must supply it.
     */
    public static final String EXTRA_ARTICLE = "key_zhiliao";
    public static final String EXTRA_IS_COLLECT_LIST = "key_iscollect_list";

    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_menu)
    TextView menuView;
    @ViewInject(R.id.tv_zhishi_title)
    TextView zhishiTitleView;
    @ViewInject(R.id.tv_content)
    TextView contentView;
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.tv_pre_page)
    TextView prePageView;
    @ViewInject(R.id.iv_collect)
    ImageView collectView;
    @ViewInject(R.id.iv_feedback)
    ImageView feedbackView;
    @ViewInject(R.id.tv_next_page)
    TextView nextPageView;

    private ZhiShi currentArticle;
    private List<ZhiShi> articles;
    /**
     * Index into articles. Button clicks can push it out of range, and showArticle clamps it back.
     */
    private int currentIndex;
    private boolean fromCollectList;
    private AssetManager assetManager;

    private ZhiShiDao repository;
    private ZSType1 type1;
    private ZSType2 type2;

    @ViewInject(R.id.rl_ad)
    protected RelativeLayout adContainer;
    /**
     * Time of the previous showArticle call, in milliseconds. While it is 0, the first call
     * computes an interval of seconds since the epoch, far above 600, so that call is not counted
     * as a valid use.
     */
    public long lastShownTime = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_zhishi_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent sets repository and type1, and initViews binds the view setup; loadContent
        // needs both to be done first.
        readIntent();
        initViews();
        loadContent();
    }

    private void readIntent() {
        fromCollectList = getIntent().getBooleanExtra(EXTRA_IS_COLLECT_LIST, false);
        currentArticle = (ZhiShi) getIntent().getSerializableExtra(EXTRA_ARTICLE);
        repository = ZhiShiDao.getInstance(activity);
        // type1 stays fixed for the screen, while showArticle re-reads type2 for each article it
        // shows.
        type1 = repository.getType1ById(currentArticle.getType1Id());
        type2 = repository.getType2ById(currentArticle.getType2Id());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is shown on resume and cleaned on pause, so each visible period gets its own ad
        // view.
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    private void initViews() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        assetManager = getResources().getAssets();
        collectView.setColorFilter(ThemeColor.getCurrentColor());
        feedbackView.setColorFilter(ThemeColor.getCurrentColor());
    }

    private void loadContent() {
        if (fromCollectList) {
            // The collect list is scoped only by type1, so paging can cross second-level types.
            articles = repository.getCollectedZhiShi(type1.type1Id);
            titleView.setText("我的收藏");
        } else {
            articles = repository.getZhiShiList(type1.type1Id, type2.type2Id);
            titleView.setText("知识详情");
        }
        // The article is located by article id. If no entry matches, the index falls back to 0.
        currentIndex = findCurrentIndex();
        showArticle();
    }

    private int findCurrentIndex() {
        // An empty list or a missing article gives index 0.
        if (CollectionUtil.isEmpty(articles) || currentArticle == null) {
            return 0;
        }
        for (int index = 0; index < articles.size(); index++) {
            ZhiShi item = articles.get(index);
            if (item.getArticleid() == currentArticle.getArticleid()) {
                return index;
            }
        }
        return 0;
    }

    private void showArticle() {
        // With no articles, a placeholder message is shown and study marking and use timing are
        // skipped.
        if (CollectionUtil.isEmpty(articles)) {
            zhishiTitleView.setText("");
            menuView.setText("");
            contentView.setText("未获取到资料信息");
            return;
        }
        // Clamping with 5 articles: -1 becomes 0 and 5 becomes 4, so "previous" on the first
        // article stays there.
        currentIndex = currentIndex < 0 ? 0 : currentIndex;
        currentIndex = currentIndex >= articles.size() ? articles.size() - 1 : currentIndex;
        currentArticle = articles.get(currentIndex);
        // Re-read per article because, in collect mode, neighbouring articles may belong to
        // different second-level types.
        type2 = repository.getType2ById(currentArticle.getType2Id());
        String title = type1.type1Name + ">>" + type2.getType2Name();
        menuView.setText(title);
        // findCurrentIndex returns the first index whose id matches the article just picked. The
        // third of five articles shows "(3/5)".
        titleView.setText(type2.getType2Name() + "(" + (findCurrentIndex() + 1) + "/" + articles.size() + ")");
        // The title is parsed as HTML with the same image loader, and LinkMovementMethod makes
        // links in it clickable.
        zhishiTitleView.setText(Html.fromHtml(currentArticle.getTitle(), imageGetter, new ImageTagHandler(activity, -1)));
        zhishiTitleView.setMovementMethod(LinkMovementMethod.getInstance());
        String content = currentArticle.getContent();
        Logger.debug("content=" + content);
        contentView.setVisibility(View.VISIBLE);
        // The content is always rendered in the TextView; the WebView stays hidden.
        webView.setVisibility(View.GONE);
        contentView.setText(Html.fromHtml(content, imageGetter, new ImageTagHandler(activity, -1)));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        updateCollectIcon();

        // Every display marks the article studied, including repeat views while paging.
        repository.setStudied(currentArticle.getArticleid(), true);
        long curTime = System.currentTimeMillis();
        // Seconds since the previous display. 10 through 599 counts as a valid use, so 9 or 600
        // does not; the Umeng report is sent either way.
        int seconds = (int) ((curTime - lastShownTime) / 1000);
        boolean valid = seconds >= 10 && seconds < 600;
        if (valid) {
            AppStoreManager.addFunctionUse(ASUserValidFunction.UseNum_XueXiZhiLiao);
        }
        UmengFunctionStatsReporter.reportFunctionUseTime(UMUseFunction.UseNum_XueXiZhiLiao.getLabel(), seconds);
        lastShownTime = curTime;
    }

    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Removes each backslash followed by a fullwidth quote mark from the source attribute.
            String tempSource = source.replaceAll("\\\\＂", "");
            String realSource;
            // Asset paths with the pic prefix have that prefix swapped for URL_ZHILIAO_IMG,
            // keeping the rest of the path.
            if (tempSource.startsWith("file:///android_asset/pic")) {
                // 本地图片路径换成远程图片地址
                realSource = tempSource.replace("file:///android_asset/pic", HttpUrlConfig.URL_ZHILIAO_IMG);
            } else {
                realSource = tempSource;
            }
            Drawable drawable = null;
            URL url;
            try {
                // Any failure, whether a malformed URL, an I/O error or a decode error, is printed
                // and returns null.
                url = new URL(realSource);
                InputStream in = url.openStream();
                try {
                    drawable = Drawable.createFromStream(in, "");
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // createFromStream may yield null for undecodable data, which is returned as is.
            if (drawable == null) {
                return null;
            }
            // The intrinsic size is passed through dp2px, so the image is scaled to the screen
            // density rather than drawn at its raw pixel size.
            drawable.setBounds(0, 0, ScreenUtil.dp2px(context, drawable.getIntrinsicWidth()),
                    ScreenUtil.dp2px(context, drawable.getIntrinsicHeight()));
            return drawable;
        }
    };

    private void updateCollectIcon() {
        // The icon follows currentArticle's flag, which the collect branch keeps in step with the
        // database.
        if (currentArticle.isCollected()) {
            collectView.setImageResource(R.drawable.btn_collected);
        } else {
            collectView.setImageResource(R.drawable.btn_discollect);
        }
    }

    @ClickInject(value = {R.id.tv_pre_page, R.id.iv_collect, R.id.iv_feedback, R.id.tv_next_page})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pre_page:
                // There is no bound check here; showArticle clamps the index.
                currentIndex--;
                showArticle();
                break;
            case R.id.tv_next_page:
                currentIndex++;
                showArticle();
                break;
            case R.id.iv_feedback:
                // Prefilled feedback text naming both type names and the article title, sent to
                // the feedback screen under key_defmsg.
                String content = "知识《" + type1.getType1Name() + "——" + type2.getType2Name() + "——"
                        + currentArticle.getTitle() + "》有意见反馈：";
                Intent feedbackIntent = new Intent(activity, FeedBackActivity.class);
                feedbackIntent.putExtra("key_defmsg", content);
                startActivity(feedbackIntent);
                break;
            case R.id.iv_collect:
                // The new state is saved to the database first. Then every list entry with the
                // same id is updated, so paging away and back shows the new state without a
                // reload.
                boolean newState = !currentArticle.isCollected;
                repository.setCollected(currentArticle.getArticleid(), newState);
                for (ZhiShi item : articles) {
                    if (item.getArticleid() == currentArticle.getArticleid()) {
                        item.setCollected(newState);
                    }
                }
                currentArticle.setCollected(newState);
                updateCollectIcon();
                showShortToast(newState ? "您已收藏该资料" : "已取消收藏");
                break;
        }
    }
}
