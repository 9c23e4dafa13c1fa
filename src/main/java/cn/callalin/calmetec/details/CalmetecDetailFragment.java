/*
 * Shows one violation detail from one of three sources: a record, a nearby violation, or a city
 * ranking. onInflated runs initArguments, which casts the payload by fromType, then initData,
 * which fills the address, statistics and bill models, creates the child CommentListFragment, and
 * starts a DetailDataLoader. The loader later calls onRulesLoaded, which pushes the rules into the
 * comment list header and keeps the stats for sharing. bindRecordViews fills the fine, score and
 * deal button, but only for the record source. The activity calls onShareRequested, which hands
 * the source object and any loaded stats to DetailShareHelper.
 */
package cn.callalin.calmetec.details;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.comment.activity.ReplyCommentLayoutActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.details.mvp.mode.AddressModel;
import cn.callalin.calmetec.details.mvp.mode.MyBillModel;
import cn.callalin.calmetec.details.mvp.mode.StatModel;
import cn.callalin.calmetec.entity.CityRankEntity;
import cn.callalin.calmetec.entity.VehicleCityEntity;
import cn.callalin.calmetec.entity.ViolationStats;
import cn.callalin.calmetec.entity.WeiZhang;
import cn.callalin.calmetec.entity.WeiZhangRule;
import cn.callalin.calmetec.entity.WzQuoteConfig;
import cn.callalin.calmetec.ticket.activity.RoadCameraTicketListActivity;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.views.CouponToast;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import app.config.CalmetecConfigManager;
import base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 违章详情界面
 */
public class CalmetecDetailFragment extends BaseFragment {
    /**
     * Only the field that matches fromType is set: weiZhang for FROM_WEIZHANG, recordModel for
     * FROM_RECORD, cityRank for FROM_RANK; city is set only for records that include one.
     */
    private WeiZhang weiZhang;
    private WeizhangRecordModel recordModel;
    private CityRankEntity cityRank;
    private VehicleCityEntity city;

    private int fromType;

    private CommentListFragment commentFragment;

    // 优惠券提示
    private CouponToast couponToastView;
    /**
     * Stays null until DetailDataLoader delivers non-empty rules, so a share made before then
     * omits the stats-based fields.
     */
    private ViolationStats rulesInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__activity_calmetec_address_info;
    }

    @Override
    protected void onInflated(View parent, Bundle savedInstanceState) {
        // initArguments must come first, because initData branches on fromType and reads the
        // payload fields it sets.
        initArguments();
        initData();
        // The toast wrapper must exist before bindRecordViews, which may show it.
        couponToastView = new CouponToast(findViewById(R.id.calmetec__coupon_toast));
        bindRecordViews(parent);
    }

    public void onRulesLoaded(List<WeiZhangRule> rules, ViolationStats info) {
        // commentFragment is created in initData, so this relies on onInflated having already run.
        commentFragment.showWeiZhangRules(getContext(), rules);
        rulesInfo = info;
    }

    public void onShareRequested() {
        shareDetail();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromType = bundle.getInt(CalmetecDetailActivity.EXTRA_FROM_ACTIVITY, -1);
            Serializable data = bundle.getSerializable(CalmetecDetailActivity.EXTRA_RANK_DATA);
            // The payload must be of the type that matches fromType; a mismatch makes this cast
            // throw ClassCastException.
            if (fromType == CalmetecDetailActivity.FROM_RECORD) {
                recordModel = (WeizhangRecordModel) data;

                Serializable cityData = bundle.getSerializable(CalmetecDetailActivity.EXTRA_WEIZHANG_DATA);
                if (cityData != null) {
                    this.city = (VehicleCityEntity) cityData;
                }
            } else if (fromType == CalmetecDetailActivity.FROM_RANK) {
                cityRank = (CityRankEntity) data;
            } else if (fromType == CalmetecDetailActivity.FROM_WEIZHANG) {
                weiZhang = (WeiZhang) data;
            }
        }
    }

    /**
     * 分享
     */
    private void shareDetail() {
        // Sharing is skipped once the fragment is no longer attached, for example when the title
        // button is tapped while the screen is closing.
        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }
        DetailShareHelper.shareDetail(fromType, weiZhang, cityRank, recordModel, rulesInfo);
    }

    private void initData() {
        String cityCode = null;
        String token = null;

        final AddressModel addressModel = new AddressModel(fromType);
        final StatModel statModel = new StatModel(fromType);
        final MyBillModel myBillModel = new MyBillModel(fromType);

        // The list is empty unless a record came with its city; it is passed to the loader as is.
        List<VehicleCityEntity> cityEntities = new ArrayList<>();
        if (this.city != null) {
            cityEntities.add(city);
        }
        // 1 表示戳戳记录列表
        // 2 表示附近列表
        // 3 表示城市排行列表
        if (fromType == CalmetecDetailActivity.FROM_RECORD) {
            addressModel.initData(recordModel);
            myBillModel.setInfo(recordModel);
            myBillModel.setCity(city);
            cityCode = recordModel.getCityCode();
            token = recordModel.getToken();
        } else if (fromType == CalmetecDetailActivity.FROM_RANK) {
            addressModel.initData(cityRank);
            statModel.initData(cityRank);
            cityCode = cityRank.getCityCode();
            token = cityRank.getToken();
        } else if (fromType == CalmetecDetailActivity.FROM_WEIZHANG) {
            addressModel.initData(weiZhang);
            statModel.initData(weiZhang);
            cityCode = weiZhang.getCityCode();
            token = weiZhang.getToken();
        }

        // The same token serves as the comment topic, the reply composer's topic and the stats
        // request key.
        final String token_fin = token;
        setupCommentSubmit(token_fin);
        setupCommentFragment(token_fin);
        commentFragment.showStatistics(getContext(), addressModel, statModel, myBillModel);

        // The loader holds this fragment only weakly and posts its result back through
        // MainThreadUtils.
        CallalinConfig.execute(new DetailDataLoader(this, cityCode, token, cityEntities));
    }

    private void bindRecordViews(View parent) {
        TextView tv_fine = (TextView) parent.findViewById(R.id.tv_fine);
        TextView tv_score = (TextView) parent.findViewById(R.id.tv_score);
        TextView tv_wz_deal = (TextView) parent.findViewById(R.id.wz__tv_wz_deal);
        // For the nearby and ranking sources these views are left as the layout defines them.
        if (recordModel != null) {
            tv_fine.setText(String.valueOf("¥" + recordModel.getFine()));
            tv_score.setText(String.valueOf(recordModel.getScore()));
            WzQuoteConfig wzQuoteConfig = CalmetecConfigManager.getInstance().getWzQuote();
            boolean showDeal;
            // Eligibility depends on the plate's first character. With a score of 3 it must appear
            // in getScoreList(); with a score of 0 it must appear in getNoScoreList(). An empty
            // plate never qualifies.
            if (StringUtils.isNotEmpty(recordModel.getCarNo())) {
                // 按车牌首字判断是否支持代办，无扣分时查无扣分列表
                showDeal = wzQuoteConfig.getScoreList().contains(recordModel.getCarNo().substring(0, 1));
                boolean showDealNoScore = wzQuoteConfig.getNoScoreList().contains(recordModel.getCarNo().substring(0, 1));
                showDeal = recordModel.getScore() > 0 ? showDeal : showDealNoScore;
            } else {
                showDeal = false;
            }
            // A record with status 1 shows the grey, inactive button even when its plate
            // qualifies.
            if (showDeal && recordModel.getStatus() != 1) {
                tv_wz_deal.setBackgroundColor(Color.parseColor("#ff801a"));
                final WzDealModel dealModel = new WzDealModel();
                dealModel.setCarNo(recordModel.getCarNo());
                dealModel.setCarType(recordModel.getCarType());
                dealModel.setFine(recordModel.getFine());
                dealModel.setScore(recordModel.getScore());
                // The deal model wraps just this one record, so the count is 1 and the fine and
                // score are this record's own.
                dealModel.setCount(1);
                dealModel.setRecordList(Collections.singletonList(recordModel));
                // 是否可办理
                dealModel.setCanDeal(true);
                tv_wz_deal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalmetecUtils.ViolationDetail.clickProxyPay();
                        RoadCameraTicketListActivity.launchWithDealModel(getContext(), dealModel);
                    }
                });

                // The coupon toast is shown only when the deal button is active, each time with a
                // newly generated random id.
                couponToastView.show(UUID.randomUUID().toString());
            } else {
                // No click listener is set on this branch, so tapping the grey button does
                // nothing.
                tv_wz_deal.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
    }

    private void setupCommentSubmit(final String token) {
        findViewById(R.id.btn_comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplyComment(token);
                CalmetecUtils.ViolationDetail.clickPostComment();
            }
        });
    }

    private void openReplyComment(String token) {
        // The place token here must match the one given to the comment list in
        // setupCommentFragment, so new replies go to the same place.
        ReplyCommentLayoutActivity.start(getActivity(), "YOUR_COMMENT_PLACE_TOKEN", token);
    }

    private void setupCommentFragment(String token) {
        Bundle bundle = new Bundle();
        bundle.putString(CommentListFragment.KEY_TOPIC, token);
        bundle.putString(CommentListFragment.KEY_PLACE_TOKEN, "YOUR_COMMENT_PLACE_TOKEN");
        commentFragment = (CommentListFragment) Fragment.instantiate(getContext(),
                CommentListFragment.class.getName(), bundle);
        // The comment list replaces whatever is in view_comment and adds no back stack entry, so
        // the back key never pops it. commitAllowingStateLoss lets the commit go ahead even if the
        // state has already been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.view_comment, commentFragment)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    @Override
    public String getStatName() {
        return "违章详情页面";
    }
}
