/*
 * Shows the leaderboard for one game, chosen by the game key in the EXTRA_GAME_TYPE_KEY extra.
 * Creation hides the share icon, reads the key and requests the ranking with a loading dialog
 * shown. Both the success and the failure callbacks end in applyRankResponse, which stores the top
 * list and the user's own entry, posts a message so the handler fills the list or toasts and
 * closes the dialog, and fills the "my rank" panel at once. When there is no own entry, that panel
 * falls back to the locally stored user info, or to placeholders when that is absent too.
 */
package com.normerix.power.games.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.games.view.adapter.RankListAdapter;
import com.normerix.power.model.rank.RankInfo;
import com.normerix.power.model.rank.RankListResponse;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.ErrorCodes;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.view.widget.UserHeadView;

import java.util.List;

/**
 * 显示单个游戏的排行榜
 */

public class OgRankActivity extends AppBaseActivity {
    /**
     * The only message code rankHandler acts on; any other message is ignored.
     */
    private static final int MSG_LOAD_RANK = 0X2002;
    /**
     * DefaultLevelActivity puts the game key under this name.
     */
    public static final String EXTRA_GAME_TYPE_KEY = "gameTypeKey";
    @ViewInject(R.id.btn_back)
    Button btnBack;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_share)
    ImageView ivShare;
    @ViewInject(R.id.tv_paiming)
    TextView tvRank;
    @ViewInject(R.id.lv_ranks)
    ListView lvRanks;
    @ViewInject(R.id.tv_nodata)
    TextView tvNoData;
    /**
     * Stays null until a response with a top list arrives; the handler treats null and empty the
     * same.
     */
    private List<RankInfo> rankList;                //用户排行榜
    @ViewInject(R.id.iv_user_head)
    UserHeadView ivUserHead;
    @ViewInject(R.id.tv_is_vip)
    TextView tvIsVip;
    @ViewInject(R.id.tv_mydata_num)
    TextView tvMyDataNum;
    @ViewInject(R.id.tv_mydata_title)
    TextView tvMyDataTitle;
    @ViewInject(R.id.tv_top_count_title)
    TextView tvTopCountTitle;
    @ViewInject(R.id.rl_myright_num)
    RelativeLayout rlMyRightNum;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_mylevel)
    TextView tvMyLevel;
    @ViewInject(R.id.tv_myrank_title)
    TextView tvMyRankTitle;
    @ViewInject(R.id.tv_myrank)
    TextView tvMyRank;
    private int rankIndex;
    /**
     * Null means the panel shows the fallback user data and rank "无".
     */
    private RankInfo selfRank;
    private String gameType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideShareIcon();
        loadGameType();
    }

    private void hideShareIcon() {
        ivShare.setVisibility(View.GONE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_game_rank;
    }

    private void loadGameType() {
        gameType = getIntent().getStringExtra(EXTRA_GAME_TYPE_KEY);
        loadRankData();
    }

    /**
     * Updates the list and closes the loading dialog only after the MSG_LOAD_RANK message posted
     * by applyRankResponse arrives.
     */
    private Handler rankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOAD_RANK) {
                if (rankList == null || rankList.size() == 0) {
                    ToastUtil.showShortToast(activity, "未获取到用户排行榜信息");
                } else {
                    // The adapter gets the fetched list and an empty string as its third argument.
                    RankListAdapter adapter = new RankListAdapter(activity, rankList, "");
                    lvRanks.setAdapter(adapter);
                }
                // Closes the dialog opened in requestRankList, whether the list was filled or not.
                disMissLoadingDialog();
            }
        }
    };

    @ClickInject(R.id.iv_share)
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.iv_share) {
            ShareUtil.shareQrCodeApp(activity, true, null);
        }
    }

    private void loadRankData() {
        requestRankList();
    }

    private void requestRankList() {
        // Shown here and closed only by rankHandler, after one of the callbacks below reaches
        // applyRankResponse.
        showLoadingDialog();

        ServerUtil.getOtherGameRankList(gameType, new RequestCallback() {
            @Override
            public void onSuccess(Object rs) {
                handleResponse((RankListResponse) rs);
            }

            public void handleResponse(RankListResponse response) {
                // A response without a top list counts as empty even if it carries self info, so
                // selfRank is not updated in that case.
                if (response != null && response.getTopList() != null) {
                    applyRankResponse(response);
                } else {
                    applyEmptyRank();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Logger.error(TAG, "getGlobalRankList onWrong failCode=" + code + " message=" + msg);
                // ErrorCodes builds the shown text from the code and message, with the given text
                // as the fallback.
                ToastUtil.showLongToast(activity, ErrorCodes.buildErrorMessage(code, msg, "获取排行榜信息失败"));
                applyEmptyRank();
            }
        });
    }

    private void applyEmptyRank() {
        // Passing null leaves rankList and selfRank unchanged, so after a failure they keep their
        // earlier values, which start as null.
        applyRankResponse(null);
    }

    private void applyRankResponse(RankListResponse response) {
        if (response != null) {
            rankList = response.getTopList();
            selfRank = response.getSelfInfo();
        }

        // The list update waits for the handler, while the self panel below is updated right away
        // in the calling thread.
        Message lm = new Message();
        lm.what = MSG_LOAD_RANK;
        rankHandler.sendMessage(lm);
        updateSelfInfo();
    }

    private void updateSelfInfo() {
        if (selfRank == null) {
            // Without an own entry, the rank shows "无" and the level count shows "0关" (zero
            // levels).
            tvMyRank.setText("无");
            UserInfo info = UserInfoManager.getUserInfo();
            if (info != null) {
                tvName.setText(info.getName());
                ivUserHead.displayHead(info.getName(), info.getHeadImgUrl());
                tvMyLevel.setText("lv." + info.getLevel());
                tvMyDataNum.setText("0关");
            } else {
                // With no local user info either, the name and avatar use "我" and the level shows
                // "--".
                tvName.setText("我");
                ivUserHead.displayHead("我", null);
                tvMyLevel.setText("--");
                tvMyDataNum.setText("0关");
            }
            ToastUtil.showShortToast(activity, "未获取到您的排名信息");
        } else {
            // With an own entry, every field comes from the server; a level of 12 from
            // getOtherGameLevel shows as "12关".
            tvMyRank.setText(selfRank.getRank());

            tvName.setText(selfRank.getName());
            ivUserHead.displayHead(selfRank.getName(), selfRank.getHeadImgUrl());
            tvMyLevel.setText("lv." + selfRank.getLevel());
            tvMyDataNum.setText(selfRank.getOtherGameLevel() +"关");
        }
    }

}
