/*
 * Shows details for one leaderboard entry (hero, killer, my hero or my killer), chosen by the
 * EXTRA_RANK_TYPE extra, with the entity itself passed as a Serializable under EXTRA_RANK_ENTITY.
 * onCreate reads the type and picks a comment place token, initView binds the views and click
 * handlers, and initData loads the entity, fills the views and sets up the hot-comment panel.
 * Exactly one of the four entity fields gets set. getShareParams and the comment topic read
 * whichever one that is. Share buttons send the entity's fields as JSON through ShareManager. The
 * submit button and the comment-list button both use placeToken plus the entity's token.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import cn.callalin.android.comment.activity.ReplyCommentLayoutActivity;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.ClickType;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.common.CommentHotView;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.calmetec.activities.CommentListActivity;
import cn.callalin.calmetec.activities.CallalinAdActivity;
import cn.callalin.calmetec.entity.HeroRankEntity;
import cn.callalin.calmetec.entity.KillerRankEntity;
import cn.callalin.calmetec.entity.MyHeroRankEntity;
import cn.callalin.calmetec.entity.MyKillerRankEntity;
import cn.callalin.xiaomi.android.wz.R;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

//统计名称：杀手榜英雄榜详情页
public class RankInfoActivity extends CallalinAdActivity implements View.OnClickListener {
    /**
     * Intent extra keys: EXTRA_RANK_TYPE holds one of the RANK_TYPE_* ints, and EXTRA_RANK_ENTITY
     * holds the entity whose class matches that type.
     */
    public static final String EXTRA_RANK_TYPE = "type_rank";
    public static final String EXTRA_RANK_ENTITY = "rank_entity";

    public static final int RANK_TYPE_HERO = 0; // 英雄榜
    public static final int RANK_TYPE_KILLER = 1;// 杀手榜
    public static final int RANK_TYPE_MY_HERO = 2; // 我的英雄榜
    public static final int RANK_TYPE_MY_KILLER = 3; // 我的杀手榜


    private ImageView levelImage;
    private ImageView flagImage;
    private ImageView shareWeixinButton;
    private ImageView shareMomentsButton;
    private ImageView shareSinaButton;
    private ImageView shareMoreButton;
    private TextView carNoView;
    private TextView daysView;
    private TextView weizhangCountView;
    private TextView fineView;
    private TextView scoreView;
    private TableRow weizhangRow;

    private ShareManager shareManager = null;
    private int rankType;
    private HeroRankEntity heroRankEntity;
    private KillerRankEntity killerRankEntity;
    private MyHeroRankEntity myHeroRankEntity;
    private MyKillerRankEntity myKillerRankEntity;

    /**
     * Comment area token. It is the hero token for both hero types and the killer token for
     * everything else.
     */
    private String placeToken;
    private String topic; // 评论的钩子
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wz__activity_rank_info_);
        // -1 marks a missing type. initData finishes the activity for -1 and for any unknown
        // value.
        rankType = getIntent().getIntExtra(EXTRA_RANK_TYPE, -1);
        // Any type other than the two hero types falls to the killer token, including -1.
        if(rankType == RANK_TYPE_HERO || rankType == RANK_TYPE_MY_HERO) {
            placeToken = "YOUR_HERO_PLACE_TOKEN";
        } else {
            placeToken = "YOUR_KILLER_PLACE_TOKEN";
        }
        // initView must run first, because initData writes into the views it binds.
        initView();
        initData();
    }

    /**
     * Builds the share payload from whichever entity initData loaded. Hero types send day, carno,
     * city_code and token; killer types send weizhang_count, fine, score, carno, city_code and
     * token, all as strings. For example, a hero entity with 30 days gives day="30". It returns
     * null when no entity of the matching family is set.
     */
    private Map<String, String> getShareParams() {
        Map<String, String> params = new HashMap<>();
        if(rankType == RANK_TYPE_HERO || rankType == RANK_TYPE_MY_HERO) {
            // 英雄榜
            if(heroRankEntity != null) {
                params.put("day", String.valueOf(heroRankEntity.getDays()));
                params.put("carno", heroRankEntity.getCarno());
                params.put("city_code", heroRankEntity.getCityCode());
                params.put("token", heroRankEntity.getToken());
            } else if(myHeroRankEntity != null){
                params.put("day", String.valueOf(myHeroRankEntity.getDays()));
                params.put("carno", myHeroRankEntity.getCarno());
                params.put("city_code", myHeroRankEntity.getCityCode());
                params.put("token", myHeroRankEntity.getToken());
            } else {
                return null;
            }
        } else {
            if(killerRankEntity != null) {
                // 杀手榜
                params.put("weizhang_count", String.valueOf(killerRankEntity.getWeizhangCount()));
                params.put("fine", String.valueOf(killerRankEntity.getFine()));
                params.put("score", String.valueOf(killerRankEntity.getScore()));
                params.put("carno", killerRankEntity.getCarno());
                params.put("city_code", killerRankEntity.getCityCode());
                params.put("token", killerRankEntity.getToken());
            } else if(myKillerRankEntity != null) {
                // 我的杀手榜
                params.put("weizhang_count", String.valueOf(myKillerRankEntity.getWeizhangCount()));
                params.put("fine", String.valueOf(myKillerRankEntity.getFine()));
                params.put("score", String.valueOf(myKillerRankEntity.getScore()));
                params.put("carno", myKillerRankEntity.getCarno());
                params.put("city_code", myKillerRankEntity.getCityCode());
                params.put("token", myKillerRankEntity.getToken());
            } else {
                return null;
            }
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        // This local topic is the share title text. It shadows the field topic, which is the
        // comment topic used by the submit branch below.
        String topic;
        int id = v.getId();
        topic = getString(R.string.weizhangchaxun_killer_detail);
        if(rankType == RANK_TYPE_HERO || rankType == RANK_TYPE_MY_HERO) {
            topic = getString(R.string.weizhangchaxun_hero_detail);
        }

        // 微信
        if(id == R.id.btn_share_weixin) {
            // WeChat, Moments and Weibo share directly on a fixed channel. "More" sets no channel
            // and opens the share dialog instead.
            ShareManager.Params params = createShareParams(ShareChannel.WEIXIN, topic);
            ShareManager.getInstance().share(params, null);
        } else if(id == R.id.btn_share_pengyou) {   // 朋友圈
            ShareManager.Params params = createShareParams(ShareChannel.WEIXIN_MOMENT, topic);
            ShareManager.getInstance().share(params, null);
        } else if(id == R.id.btn_share_sina) {  // 新浪微博
            ShareManager.Params params = createShareParams(ShareChannel.SINA, topic);
            ShareManager.getInstance().share(params, null);
        } else if(id == R.id.btn_share_more) {
            ShareManager.Params params = new ShareManager.Params(topic);
            params.setShareData(JSON.toJSONString(getShareParams()));
            ShareManager.getInstance().showShareDialog(params);
        } else if(id == R.id.btn_back) {
            finish();
        } else if(id == R.id.view_input_btn_submit) {
            // this.topic is the field, set from the entity token in initData, not the share title
            // above.
            ReplyCommentLayoutActivity.start(this, placeToken, this.topic);
        }
    }

    @NonNull
    private ShareManager.Params createShareParams(ShareChannel shareChannel, String s) {
        ShareManager.Params params = new ShareManager.Params(s);
        params.setShareChannel(shareChannel);
        params.setShareData(JSON.toJSONString(getShareParams()));
        return params;
    }

    /**
     * Each branch casts the EXTRA_RANK_ENTITY extra to the class for its type, so an extra of a
     * different class throws ClassCastException. Hero types hide the violation row and show the
     * days line; killer types do the reverse.
     */
    private void initData() {
        shareManager = ShareManager.getInstance();
        if(rankType == -1) {
            finish();
        }  else if(rankType == RANK_TYPE_HERO) {
            weizhangRow.setVisibility(View.GONE);
            daysView.setVisibility(View.VISIBLE);
            levelImage.setImageResource(R.drawable.wz__ic_rank_info_hero_lv);
            flagImage.setImageResource(R.drawable.wz__ic_rank_info_greend);
            tvTitle.setText("木仓车神");
            heroRankEntity = (HeroRankEntity) getIntent().getSerializableExtra(EXTRA_RANK_ENTITY);
            carNoView.setText(heroRankEntity.getCarno());
            // Example: 12 days gives "连续 12 天无违章".
            daysView.setText(String.format("连续 %d 天无违章", heroRankEntity.getDays()));
        } else if(rankType == RANK_TYPE_KILLER) {
            daysView.setVisibility(View.GONE);
            weizhangRow.setVisibility(View.VISIBLE);
            levelImage.setImageResource(R.drawable.wz__ic_rank_info_kill_lv);
            flagImage.setImageResource(R.drawable.wz__ic_rank_info_red);
            // 杀手榜
            killerRankEntity = (KillerRankEntity)getIntent().getSerializableExtra(EXTRA_RANK_ENTITY);
            carNoView.setText(killerRankEntity.getCarno());
            tvTitle.setText("马路杀手");
            // Killer types show violation count, fine and score as plain numbers in the violation
            // row.
            weizhangCountView.setText(String.valueOf(killerRankEntity.getWeizhangCount()));
            fineView.setText(String.valueOf(killerRankEntity.getFine()));
            scoreView.setText(String.valueOf(killerRankEntity.getScore()));
        } else if(rankType == RANK_TYPE_MY_HERO) {
            weizhangRow.setVisibility(View.GONE);
            daysView.setVisibility(View.VISIBLE);
            levelImage.setImageResource(R.drawable.wz__ic_rank_info_hero_lv);
            flagImage.setImageResource(R.drawable.wz__ic_rank_info_greend);
            tvTitle.setText("木仓车神");
            // 我的英雄榜
            myHeroRankEntity = (MyHeroRankEntity) getIntent().getSerializableExtra(EXTRA_RANK_ENTITY);
            carNoView.setText(myHeroRankEntity.getCarno());
            daysView.setText(String.format("连续 %d 天无违章", myHeroRankEntity.getDays()));
        } else if(rankType == RANK_TYPE_MY_KILLER) {
            daysView.setVisibility(View.GONE);
            weizhangRow.setVisibility(View.VISIBLE);
            levelImage.setImageResource(R.drawable.wz__ic_rank_info_kill_lv);
            flagImage.setImageResource(R.drawable.wz__ic_rank_info_red);
            // 我的杀手榜
            myKillerRankEntity = (MyKillerRankEntity)getIntent().getSerializableExtra(EXTRA_RANK_ENTITY);
            carNoView.setText(myKillerRankEntity.getCarno());
            tvTitle.setText("马路杀手");
            weizhangCountView.setText(String.valueOf(myKillerRankEntity.getWeizhangCount()));
            fineView.setText(String.valueOf(myKillerRankEntity.getFine()));
            scoreView.setText(String.valueOf(myKillerRankEntity.getScore()));
        } else {
            finish();
        }

        // 对话评论初始化
        if(heroRankEntity != null) {
            topic = heroRankEntity.getToken();
        } else if(killerRankEntity != null) {
            topic = killerRankEntity.getToken();
        } else if(myHeroRankEntity != null) {
            topic = myHeroRankEntity.getToken();
        } else if(myKillerRankEntity != null) {
            topic = myKillerRankEntity.getToken();
        }

        // The place token and topic together identify which comment thread the hot view loads.
        CommentConfig commentConfig = new CommentConfig(placeToken, topic);
        commentConfig.setShowZan(true);  // 允许点赞
        commentConfig.setShowJingIcon(true);// 精华的图标
        commentConfig.setShowFloor(false); // 隐藏楼层信息
        commentConfig.setApp(CommentConfig.App.WEI_ZHANG);

        CommentHotView commentHotView = (CommentHotView) findViewById(R.id.comment_hot_view);

        commentHotView.setCommentConfig(commentConfig);
        commentHotView.setEmptyClickType(ClickType.NO_ACTION);
        commentHotView.setEmptyTipText("暂无数据");
        commentHotView.setEmptyClickType(ClickType.SHOW_PUBLISH);
        // The list button is only made visible by onLoaded when at least one comment comes back.
        // Nothing here hides it again.
        final Button commentListButton = (Button) findViewById(R.id.btn_comment_list);
        commentListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list opens on the same place token and topic as the hot view, passed
                // as "token" and "topic".
                Intent intent = new Intent(getApplicationContext(), CommentListActivity.class);
                intent.putExtra("topic", RankInfoActivity.this.topic);
                intent.putExtra("token", RankInfoActivity.this.placeToken);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // 创建Header
        TextView hotTextView = new TextView(getApplicationContext());
        hotTextView.setWidth(getResources().getDisplayMetrics().widthPixels);
        hotTextView.setHeight(DimenUtils.dip2px(30));
        hotTextView.setBackgroundColor(Color.parseColor("#F4F5F9"));
        hotTextView.setGravity(Gravity.CENTER_VERTICAL);
        hotTextView.setText("热门评论");
        hotTextView.setTextColor(Color.parseColor("#666666"));
        hotTextView.setPadding(DimenUtils.dip2px(5), 0, 0, 0);
        commentHotView.setHeader(hotTextView);

        commentHotView.setBackgroundColor(Color.WHITE);
        // 加载完数据
        commentHotView.addCommentListener(new CommentListener() {
            @Override
            public void onLoading(DataType dataType) {

            }

            @Override
            public void onLoaded(DataType dataType, int size) {
                // A size of zero leaves the list button in its current visibility.
                if(size > 0) {
                    commentListButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFail(DataType dataType, Exception e) {

            }

            @Override
            public void onCommentSuccess(CommentListJsonData commentListJsonData, int index) {

            }
        });
        // Loading starts only after the config, header and listener are in place, so onLoaded
        // reaches the listener above.
        commentHotView.loadData();
    }

    private void initView() {
        // The violation count, fine and score views and the violation row are used only by killer
        // types.
        levelImage = (ImageView) findViewById(R.id.iv_lv);
        flagImage = (ImageView) findViewById(R.id.iv_qi);
        carNoView = (TextView) findViewById(R.id.tv_car_no);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        daysView = (TextView) findViewById(R.id.tv_days);
        // 杀手专有
        weizhangCountView = (TextView) findViewById(R.id.tv_weizhang_count);
        fineView = (TextView) findViewById(R.id.tv_fine);
        scoreView = (TextView) findViewById(R.id.tv_score);
        weizhangRow = (TableRow) findViewById(R.id.layout_weizhang);

        // ---- 分享
        shareWeixinButton = (ImageView) findViewById(R.id.btn_share_weixin);
        shareWeixinButton.setOnClickListener(this);

        shareMomentsButton = (ImageView) findViewById(R.id.btn_share_pengyou);
        shareMomentsButton.setOnClickListener(this);

        shareSinaButton = (ImageView) findViewById(R.id.btn_share_sina);
        shareSinaButton.setOnClickListener(this);

        shareMoreButton = (ImageView) findViewById(R.id.btn_share_more);
        shareMoreButton.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.view_input_btn_submit).setOnClickListener(this);
    }

    @Override
    public String getStatName() {
        return "杀手榜英雄榜详情页";
    }
}
