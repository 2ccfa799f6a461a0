/*
 * Shows one poem's full detail. The id arrives as a String extra and the record comes from
 * PoemDao; if its original text is empty, the detail is requested from the server first.
 * showPoemContent records a browsing-history entry, sets the favourite icon and gives the adapter
 * a list of sections built from the non-empty fields. A Handler tick every 500 ms refreshes the
 * audio time labels and seek bar from onResume until onPause; when a player exists, onStop stops
 * it and onDestroy releases it.
 */
package com.normerix.power.function.poemdata.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.LogUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.poemdata.db2.PoemDao;
import com.normerix.power.function.poemdata.db2.PoemHistoryDatabase;
import com.normerix.power.function.poemdata.adapter.PoemDetailListAdapter;
import com.normerix.power.function.poemdata.model.PoemDetailInfo;
import com.normerix.power.function.poemdata.model.local.PoemDetailItem;
import com.normerix.power.function.poemdata.model.local.PoemHistory;
import com.normerix.power.function.poemdata.play.AudioPlayer;
import com.normerix.power.server.myrequst.ServerUtil;

import java.util.ArrayList;
import java.util.List;

public class PoemDetailActivity extends AppBaseActivity {
    public static final String KEY_POEM_ID = "key_poemid";
    /**
     * Static, so it is shared by every instance of this activity; the music button ignores taps
     * while it is empty.
     */
    public static String audioUrl;
    /**
     * While true, the progress tick still updates the time labels but leaves both seek bar
     * positions alone.
     */
    private boolean isSeeking = false;
    private PoemDetailListAdapter detailAdapter;
    private List<PoemDetailItem> detailItems;
    /**
     * Current record; replaced by the server response when the local record had no original text.
     */
    private PoemDetailInfo poemDetailInfo;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.lv_poem_details)
    ListView detailList;
    @ViewInject(R.id.btn_collect)
    Button collectButton;

    @ViewInject(R.id.btn_music)
    Button musicButton;
    @ViewInject(R.id.btn_play_pause)
    Button playPauseButton;
    @ViewInject(R.id.rl_play_progress)
    RelativeLayout playProgressLayout;
    @ViewInject(R.id.audio_player_progress)
    SeekBar progressSeekBar;

    @ViewInject(R.id.progress_current)
    TextView currentTimeText;
    @ViewInject(R.id.progress_total)
    TextView totalTimeText;

    @ViewInject(R.id.layout_ad)
    RelativeLayout adLayout;
    @ViewInject(R.id.rl_ad)
    RelativeLayout adContainer;
    private AudioPlayer audioPlayer;
    /**
     * Each tick reads position, buffered position and duration from the player, then reschedules
     * itself, so the loop keeps running until cancelProgressUpdate removes the pending message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (audioPlayer != null) {
                int currentPosition = audioPlayer.getCurrentPosition();
                int bufferingPosition = audioPlayer.getBufferingPosition();
                int duration = audioPlayer.getDuration();
                LogUtil.logDebug(TAG, "currentPosition=" + currentPosition + ", bufferingPosition=" + bufferingPosition + ", duration=" + duration);
                // Milliseconds become mm:ss, e.g. 75500 ms gives 75 s, shown as 01:15; the total
                // uses the same format.
                currentTimeText.setText(String.format("%02d:%02d", (currentPosition / 1000) / 60, (currentPosition / 1000) % 60));
                totalTimeText.setText(String.format("%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
                // Skipped while the duration is not positive, which also avoids dividing by zero.
                if (duration > 0) {
                    if (!isSeeking) {
                        // Seek bar values are percentages, e.g. 30000 ms played of 120000 ms sets
                        // 25; the buffered position sets the secondary bar the same way.
                        progressSeekBar.setProgress(100 * currentPosition / duration);
                        progressSeekBar.setSecondaryProgress(100 * bufferingPosition / duration);
                    }
                }
            }
            scheduleProgressUpdate();
            super.handleMessage(msg);
        }
    };

    /**
     * Both starters store the id as a String because loadPoemDetail reads it with getStringExtra;
     * an int extra would not be found by that call.
     */
    public static void startFromPoemIdString(Context context, String poemId) {
        LogUtil.logError("PoemDetailActivity " + "startToPoemDetail**********" + "String poemId " + poemId);
        Intent intent = new Intent(context, PoemDetailActivity.class);
        intent.putExtra(KEY_POEM_ID, poemId);
        context.startActivity(intent);
    }

    public static void startFromPoemIdInt(Context context, int poemId) {
        LogUtil.logError("PoemDetailActivity " + "startToPoemDetail**********" + "int poemId " + poemId);
        Intent intent = new Intent(context, PoemDetailActivity.class);
        intent.putExtra(KEY_POEM_ID, String.valueOf(poemId));
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_poem_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before loadPoemDetail, since showPoemContent can run right away
        // and call setData on it.
        initAdapter();
        loadPoemDetail();

    }

    private void initAdapter() {
        detailAdapter = new PoemDetailListAdapter(activity);
        detailList.setAdapter(detailAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //进度条持续更新
        scheduleProgressUpdate();
        // The play/pause icon is restored from the player state on every resume.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                playPauseButton.setBackgroundResource(R.drawable.pdbtn_music_play);
            } else {
                playPauseButton.setBackgroundResource(R.drawable.pdbtn_music_pause);
            }
        }

        // The ad layout is made visible while showNativeExpressView runs, then hidden again if it
        // reports that no ad was shown.
        adLayout.setVisibility(View.VISIBLE);
        boolean showedAd = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adLayout.setVisibility(showedAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the progress loop so no tick runs while paused; onResume restarts it.
        cancelProgressUpdate();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    private void loadPoemDetail() {
        // A missing extra gives null, which is passed to getPoemDetail as is.
        String poemId = getIntent().getStringExtra(KEY_POEM_ID);
        LogUtil.logDebug(TAG + " getPoemDetail********** " + poemId);
        poemDetailInfo = PoemDao.getInstance(activity).getPoemDetail(poemId);

        // With no local record at all, the screen closes with a toast naming the id; the server is
        // only asked when a record exists but lacks its text.
        if (poemDetailInfo == null) {
            showShortToast("未找到" + poemId + "古诗");
            finish();
            return;
        }

        titleText.setText("《" + poemDetailInfo.getSimpleMingcheng() + "》");

        //优先用本地，本地没有再服务器取
        if (!TextUtils.isEmpty(poemDetailInfo.getYuanwen())) {
            showPoemContent();
        } else {
            // Server path: on success the response replaces poemDetailInfo; on failure an error
            // toast with the code is shown and showPoemContent runs on the local record, whose
            // empty text then makes it close the screen.
            ServerUtil.reqPoemDetail(poemId, new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The response object is cast to PoemDetailInfo; a null result makes
                    // showPoemContent close the screen.
                    onDetailReceived((PoemDetailInfo) o);
                }

                public void onDetailReceived(PoemDetailInfo poemInfo) {
                    poemDetailInfo = poemInfo;
                    showPoemContent();
                }

                @Override
                public void onFailed(String code, String msg) {
                    showLongToast("古诗详情请求失败，错误码：" + code + "  \n" + msg);
                    showPoemContent();
                }
            });
        }
    }

    private void showPoemContent() {
        LogUtil.logDebug(TAG + " initListData  " + "poemDetailInfo=" + poemDetailInfo);
        // Guard shared by the local and the server path: without original text there is nothing to
        // show.
        if (poemDetailInfo == null || TextUtils.isEmpty(poemDetailInfo.getYuanwen())) {
            showShortToast("未找到古诗");
            finish();
            return;
        }

        initPlayerViews();

        // updateCollectButton reads poemDetailInfo, so it has to follow the null check above.
        updateCollectButton();

        //记录浏览历史
        PoemHistory item = new PoemHistory(poemDetailInfo.getId() + "", poemDetailInfo.getMingcheng(), poemDetailInfo.getZuozhe(),
                poemDetailInfo.getChaodai(), poemDetailInfo.getZhaiyao());
        // Passes false here, while the collect button passes true for a record built the same way.
        PoemHistoryDatabase.getInstance(activity).saveOrUpdate(item, false);

        detailItems = new ArrayList<>();

        // The original text is always the first section; each later one is added only when its
        // text is non-empty, so the list holds one to five items in this order: original,
        // getYiwen, getZhujie, getShangxi, author detail.
        detailItems.add(new PoemDetailItem(1, poemDetailInfo.getMingcheng(), poemDetailInfo.getYuanwen()));
        if (!TextUtils.isEmpty(poemDetailInfo.getYiwen())) {
            detailItems.add(new PoemDetailItem(3, "译文", poemDetailInfo.getYiwen()));
        }
        if (!TextUtils.isEmpty(poemDetailInfo.getZhujie())) {
            detailItems.add(new PoemDetailItem(4, "注解", poemDetailInfo.getZhujie()));
        }
        if (!TextUtils.isEmpty(poemDetailInfo.getShangxi())) {
            detailItems.add(new PoemDetailItem(2, "赏析", poemDetailInfo.getShangxi()));
        }
        if (!TextUtils.isEmpty(poemDetailInfo.getAuthorDetail())) {
            // The author section is titled with the author name from getZuozhe.
            detailItems.add(new PoemDetailItem(5, poemDetailInfo.getZuozhe(), poemDetailInfo.getAuthorDetail()));
        }

        detailAdapter.setData(poemDetailInfo, detailItems);
    }

    private void updateCollectButton() {
        // The collected state is read from PoemHistoryDatabase on each call, so the icon follows
        // the latest toggle.
        boolean isCollected = PoemHistoryDatabase.getInstance(activity).isCollected(poemDetailInfo.getId() + "");
        collectButton.setBackgroundResource(isCollected ? R.drawable.pdicon_poem_collected : R.drawable.pdicon_poem_collect);
    }

    @ClickInject({R.id.btn_collect, R.id.btn_music, R.id.btn_play_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_collect:
                //favorite
                if (poemDetailInfo == null || TextUtils.isEmpty(poemDetailInfo.getId() + "")) {
                    return;
                }
                // Toggle: a collected poem is deleted with flag true, any other poem is saved with
                // flag true, and the icon is then refreshed from the database.
                PoemHistoryDatabase dao = PoemHistoryDatabase.getInstance(activity);
                if (dao.isCollected(poemDetailInfo.getId() + "")) {
                    dao.deleteByPoemId(poemDetailInfo.getId() + "", true);
                    showShortToast("已取消收藏");
                } else {
                    PoemHistory item = new PoemHistory(poemDetailInfo.getId() + "", poemDetailInfo.getMingcheng(), poemDetailInfo.getZuozhe(),
                            poemDetailInfo.getChaodai(), poemDetailInfo.getZhaiyao());
                    PoemHistoryDatabase.getInstance(activity).saveOrUpdate(item, true);
                    showShortToast("已收藏");
                }
                updateCollectButton();
                break;
            case R.id.btn_music:
                // Needs both a non-empty audioUrl and a player; otherwise the tap is ignored.
                if (TextUtils.isEmpty(audioUrl) || audioPlayer == null) {
                    return;
                }
                // The progress row's visibility doubles as the playing state: hiding it pauses
                // playback, showing it starts playback, and the music icon switches to match.
                if (playProgressLayout.getVisibility() == View.VISIBLE) {
                    playProgressLayout.setVisibility(View.GONE);
                    audioPlayer.pause();
                    musicButton.setBackgroundResource(R.drawable.pdbtn_has_music);
                } else {
                    playProgressLayout.setVisibility(View.VISIBLE);
                    audioPlayer.start();
                    musicButton.setBackgroundResource(R.drawable.pdbtn_has_music_showed);
                }
                break;
            case R.id.btn_play_pause:
                break;
        }
    }

    /**
     * 进度条持续刷新
     */
    private void scheduleProgressUpdate() {
        if (progressHandler != null) {
            // Removing any pending tick first keeps at most one message queued, so calls from
            // onResume and from the handler itself do not stack into faster updates.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    private void cancelProgressUpdate() {
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    private void initPlayerViews() {
    }

}
