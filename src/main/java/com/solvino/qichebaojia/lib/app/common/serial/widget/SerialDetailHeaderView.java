/*
 * Fills the header of a car-series detail screen from one detail response: cover images, price,
 * score, ranking, an off-road rating or fault count, a configurable entrance, new-energy figures
 * and a parallel-import entry. Child views are looked up once in init after inflation, and
 * bindData must come after that because it writes straight to those fields. bindData sets every
 * section from the response and fills in or clears each click listener, so binding the same view
 * again replaces the old state. bindDownPayment is a separate step that shows the down-payment
 * strip, which init hides. The click handlers read statProvider when a click happens, not when
 * data is bound.
 */
package com.solvino.qichebaojia.lib.app.common.serial.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.CompeteSerialActivity;
import com.solvino.qichebaojia.lib.app.common.serial.CrossCountryDialog;
import com.solvino.qichebaojia.lib.app.reputation.ReputationActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.model.entity.EntranceEntity;
import com.solvino.qichebaojia.lib.model.entity.ParallelImportSerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialRecommendEntity;
import com.solvino.qichebaojia.lib.model.network.response.SerialDetailRsp;
import com.solvino.qichebaojia.lib.userbehavior.EventParams;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ClickThrottle;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.solvino.qichebaojia.lib.widget.EntranceHelper;
import com.solvino.qichebaojia.lib.widget.HorizontalElementView;
import com.solvino.qichebaojia.lib.widget.McbdLabelView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 车系详情页头部
 */
public class SerialDetailHeaderView extends LinearLayout {
    /**
     * All child views below stay null until init runs from onFinishInflate, so none of them can be
     * used before inflation finishes.
     */
    SerialCoverImageView coverImage;
    View cover360Mark;
    ImageView cover360Guide;
    View coverBottomLayout;
    TextView coverSubtitle;
    TextView coverPrice;
    TextView coverPriceSuffix;
    TextView coverImageCount;
    /**
     * Set to INVISIBLE rather than GONE when there is no panorama, so the layout around it keeps
     * its size.
     */
    View coverPanorama; // 是否有全景图标

    /**
     * Looked up here but never filled by this class; callers reach it through getHevEntrance.
     */
    HorizontalElementView<EntranceEntity> functionEntrance;

    TextView score;
    TextView scoreSuffix;
    View scoreLayout;

    TextView ranking;
    TextView rankingSuffix;
    View rankingLayout;

    View crossCountryLayout;
    RatingBar crossCountryRating;

    View faultLayout;
    TextView fault;
    TextView faultSuffix;

    View newEnergyLayout;
    TextView newEnergyHorsepower;
    TextView newEnergyEndurance;
    TextView newEnergyFastCharge;
    TextView newEnergySlowCharge;
    TextView newEnergySubsidy;

    View commentLayout;
    View commentDivider;
    ImageView commentImage;
    TextView commentMessage;

    View parallelImportLayout;
    ImageView parallelImportImage;
    TextView parallelImportTitle;
    TextView parallelImportPrice;

    /**
     * Read by every click handler when the click happens, so a provider set after bindData still
     * tags later events.
     */
    StatProvider statProvider;


    public SerialDetailHeaderView(Context context) {
        this(context, null);
    }

    public SerialDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views exist only once inflation ends, so lookup is deferred to this callback instead
     * of the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Resolves each child view once and caches it in a field; both bind methods depend on this
     * having run first.
     */
    private void init() {
        coverImage = findViewById(R.id.iv_serial_detail_cover_image);
        cover360Mark = findViewById(R.id.iv_serial_detail_cover_360_mark);
        cover360Guide = findViewById(R.id.iv_serial_detail_cover_360_guide);

        coverBottomLayout = findViewById(R.id.layout_serial_detail_cover_bottom_layout);
        coverSubtitle = findViewById(R.id.tv_serial_detail_cover_subtitle);
        coverPrice = findViewById(R.id.tv_serial_detail_cover_price);
        coverPriceSuffix = findViewById(R.id.tv_serial_detail_cover_price_suffix);
        coverImageCount = findViewById(R.id.tv_serial_detail_cover_image_count);
        coverPanorama = findViewById(R.id.tv_serial_detail_cover_panorama);

        functionEntrance = findViewById(R.id.layout_serial_detail_function_entrance);

        scoreLayout = findViewById(R.id.layout_serial_detail_score);
        score = findViewById(R.id.tv_serial_detail_score);
        scoreSuffix = findViewById(R.id.tv_serial_detail_score_suffix);

        rankingLayout = findViewById(R.id.layout_serial_detail_ranking);
        ranking = findViewById(R.id.tv_serial_detail_ranking);
        rankingSuffix = findViewById(R.id.tv_serial_detail_ranking_suffix);

        crossCountryLayout = findViewById(R.id.layout_serial_detail_cross_country);
        // Looked up inside its own layout, so the rating view must be a descendant of the
        // cross-country layout.
        crossCountryRating = crossCountryLayout.findViewById(R.id.rating_serial_detail_cross_country);

        faultLayout = findViewById(R.id.layout_serial_detail_fault);
        fault = findViewById(R.id.tv_serial_detail_fault);
        faultSuffix = findViewById(R.id.tv_serial_detail_fault_suffix);

        newEnergyLayout = findViewById(R.id.layout_serial_detail_new_energy_header);
        newEnergyHorsepower = findViewById(R.id.tv_serial_detail_new_energy_horsepower);
        newEnergyEndurance = findViewById(R.id.tv_serial_detail_new_energy_endurance);
        newEnergyFastCharge = findViewById(R.id.tv_serial_detail_new_energy_fast_cbarge_time);
        newEnergySlowCharge = findViewById(R.id.tv_serial_detail_new_energy_slow_charge_time);
        newEnergySubsidy = findViewById(R.id.tv_serial_detail_new_energy_subsidy);

        commentLayout = findViewById(R.id.layout_serial_detail_comment_layout);
        // The divider and image are searched inside the comment layout, but the message text is
        // looked up from the whole header.
        commentDivider = commentLayout.findViewById(R.id.v_serial_detail_comment_divider);
        commentImage = commentLayout.findViewById(R.id.iv_serial_detail_comment_image);
        commentMessage = findViewById(R.id.tv_serial_detail_comment_msg);
        downPaymentLayout = findViewById(R.id.layout_serial_car_header_down_payment);
        downTextLayout = findViewById(R.id.layout_down_text);
        downPaymentTitle = findViewById(R.id.tv_down_payment_title);
        downPaymentDesc = findViewById(R.id.tv_down_payment_des);
        downPaymentAction = findViewById(R.id.mcbd__down_payment_action);
        downPaymentLabel = findViewById(R.id.down_payment_label_view);

        parallelImportLayout = findViewById(R.id.layout_serial_detail_parallel_import_layout);
        parallelImportImage = findViewById(R.id.iv_serial_detail_parallel_import_image);
        parallelImportTitle = findViewById(R.id.tv_serial_detail_parallel_import_title);
        parallelImportPrice = findViewById(R.id.tv_serial_detail_parallel_import_price);

        propertiesLayout = findViewById(R.id.layout_serial_detail_properties);

        // The down-payment strip stays hidden until bindDownPayment is called.
        downPaymentLayout.setVisibility(GONE);
    }

    /**
     * Can be called before or after bindData, since listeners read the field at click time.
     */
    public void setStatProvider(StatProvider statProvider) {
        this.statProvider = statProvider;
    }

    /**
     * Sections are written in a fixed order, and every section inside the serial block either sets
     * a listener or clears it. Clearing matters on rebind: a listener from an earlier response
     * would otherwise stay on a section that now shows the placeholder. If the serial is null,
     * only the image count and the panorama mark change, and every other section keeps whatever it
     * showed before.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindData(final SerialDetailRsp rsp) {
        final SerialEntity serial = rsp.getSerial();
        getTvCoverImageCount().setVisibility(View.VISIBLE);
        getTvCoverImageCount().setText(rsp.getImageCount());
        // The panorama mark depends only on the response flag, so it is set even when the serial
        // is null.
        coverPanorama.setVisibility(rsp.isHasPanorama() ? VISIBLE : INVISIBLE);

        if (serial != null) {

            // 口碑评分 综合评分 排名
            if (serial.getInfoIntegrity() != 0
                    && MaicheRemoteConfig.getInstance().showSerialDetailScoreInfo()) {
                // The whole score, ranking and off-road or fault block needs both a non-zero
                // info-integrity value and the remote-config switch; if either fails, only the
                // GONE in the else branch applies.
                propertiesLayout.setVisibility(VISIBLE);
                // An empty score or the exact string "0.0" counts as no score: the text turns
                // gray, shows the placeholder, and hides the suffix. A value such as "0" or "0.00"
                // does not match, so it is shown as a real score.
                if (TextUtils.isEmpty(rsp.getCompositScore()) || "0.0".equals(rsp.getCompositScore())) {
                    getTvScore().setTextColor(getResources().getColor(R.color.mcbd__black_20));
                    getTvScore().setText("暂无");
                    getTvScoreSuffix().setVisibility(GONE);
                    // Removes any listener left from an earlier bind, so a placeholder score
                    // cannot be clicked.
                    scoreLayout.setOnClickListener(null);
                } else {
                    getTvScore().setTextColor(getResources().getColor(R.color.mcbd__main_text_icon_color));
                    getTvScore().setText(rsp.getCompositScore());
                    getTvScoreSuffix().setVisibility(VISIBLE);
                    scoreLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isRapidClick()) {
                                UserBehaviorTracker.logEvent(statProvider, "点击车主评分");
                                ReputationActivity.launch(CallalinConfig.getCurrentActivity(),
                                        serial, null);
                            }
                        }
                    });
                }

                // Ranking uses the same rule as the score, but its zero sentinel is "0" rather
                // than "0.0".
                if (TextUtils.isEmpty(rsp.getRanking()) || "0".equals(rsp.getRanking())) {
                    getTvRanking().setTextColor(getResources().getColor(R.color.mcbd__black_20));
                    getTvRanking().setText("暂无");
                    getTvRankingSuffix().setVisibility(GONE);
                    rankingLayout.setOnClickListener(null);
                } else {
                    getTvRanking().setTextColor(getResources().getColor(R.color.mcbd__main_text_icon_color));
                    getTvRanking().setText(rsp.getRanking());
                    getTvRankingSuffix().setVisibility(VISIBLE);
                    rankingLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current activity's hashCode is used as the key for the
                            // entrance-page record, and it is registered before the launch so the
                            // next screen can find it.
                            if (!ClickThrottle.isRapidClick()) {
                                // 记录竞争车排名的入口页
                                EntrancePageStack.getInstance().registerPrimaryPageById(
                                        CallalinConfig.getCurrentActivity().hashCode(),
                                        EntrancePage.First.CXIY_JZCX);

                                UserBehaviorTracker.logEvent(statProvider, "点击竞争车排名");
                                CompeteSerialActivity.launch(CallalinConfig.getCurrentActivity(),
                                        rsp.getCompetitiveSerialList(),
                                        serial.getId(), null);
                            }
                        }
                    });
                }

                // 越野指数 质量报告
                final int crossCountryStar = rsp.getCrossCountryStar();
                // The off-road rating and the fault count share one slot. A star count above zero
                // shows the rating and hides the fault layout; for example, 3 stars sets the
                // rating bar to 3 and hides faults. A count of zero or less shows the fault layout
                // instead.
                if (crossCountryStar > 0) {
                    crossCountryLayout.setVisibility(VISIBLE);
                    // The fault section below is still bound in this case, but its layout stays
                    // hidden.
                    faultLayout.setVisibility(GONE);
                    crossCountryRating.setRating(crossCountryStar);
                    crossCountryLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserBehaviorTracker.logEvent(statProvider, "点击越野指数");
                            CrossCountryDialog crossCountryDialog = new CrossCountryDialog(getContext(), crossCountryStar);
                            crossCountryDialog.show();
                        }
                    });
                } else {
                    // The listener is cleared so a hidden off-road layout from an earlier bind
                    // cannot open the dialog.
                    crossCountryLayout.setVisibility(GONE);
                    faultLayout.setVisibility(VISIBLE);
                    crossCountryLayout.setOnClickListener(null);
                }
                final int faultCount = rsp.getFaultCount();
                // A count of zero or less shows the gray placeholder with no suffix and no click;
                // a count such as 5 shows "5" in the main text color.
                if (faultCount <= 0) {
                    fault.setTextColor(ContextCompat.getColor(getContext(), R.color.mcbd__black_20));
                    fault.setText("暂无");
                    faultSuffix.setVisibility(GONE);
                    faultLayout.setOnClickListener(null);
                } else {
                    fault.setTextColor(ContextCompat.getColor(getContext(), R.color.mcbd__main_text_icon_color));
                    fault.setText(String.valueOf(faultCount));
                    faultSuffix.setVisibility(VISIBLE);
                    faultLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickThrottle.isRapidClick()) {
                                return;
                            }
                            // The series id is sent as an event parameter so the report click can
                            // be tied to this series.
                            EventParams eventParams = new EventParams();
                            eventParams.put("seriesId", serial.getId());
                            UserBehaviorTracker.logEventWithParams(statProvider, "点击质量报告", eventParams.build());

                            // The query carries the series id, and the series name is
                            // percent-encoded with Uri.encode, so spaces or non-ASCII names cannot
                            // break the query string.
                            HtmlExtra htmlExtra = new HtmlExtra.Builder()
                                    .url("http://share.m.carprice.example/activity.carprice.example/qichebaojia-quality-report?shareProduct=qichebaojia&shareKey=qichebaojia-quality-report" +
                                            "&placeKey=qichebaojia-quality-report" +
                                            "&serialId=" + serial.getId() + "&serialName=" + android.net.Uri.encode(serial.getName()))
                                    .showTitleBar(true)
                                    .showShareMenu(true)
                                    .build();
                            HTML5Activity.launch(getContext(), htmlExtra);
                        }
                    });
                }
            } else {
                // Only the properties container is hidden; the child sections keep the state they
                // had from any earlier bind.
                propertiesLayout.setVisibility(GONE);
            }

            // Created once per bind and shared by both cover listeners below, so the slide handler
            // can cancel the exact instance that the animation-end handler posted.
            final Runnable dismissAppearanceAnim = new Runnable() {
                @Override
                public void run() {
                    cover360Guide.setImageDrawable(null);
                    cover360Guide.setVisibility(GONE);
                }
            };
            // The cover view gets the 360 mark, the appearance image and the series image, plus an
            // animation-end callback that may play the guide and a slide callback that cancels it.
            coverImage.setCoverImages(cover360Mark, rsp.getAppearanceImage(), serial.getImageUrl(), true, false
                    , new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The preference defaults to true and is set to false right after the
                            // guide starts, so the guide plays at most once for as long as that
                            // stored preference lasts.
                            if (PreferenceHelper.getBoolean("key_appearance_image_anim", true)) {
                                cover360Guide.setVisibility(VISIBLE);
                                AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.mcbd__serial_appearance_guide_anim);
                                cover360Guide.setImageDrawable(anim);
                                int numberOfFrames = anim.getNumberOfFrames();
                                // The dismiss delay is the sum of all frame durations plus 20 ms
                                // of margin, so the last frame is fully shown before removal. For
                                // example, 10 frames of 100 ms each post the dismiss after 1020
                                // ms.
                                int animDuration = 20; // 动画结束后延迟一点时间移除（让动画播放完）
                                for (int i = 0; i < numberOfFrames; i++) {
                                    animDuration += anim.getDuration(i);
                                }
                                // The dismiss is posted before the animation starts, so the delay
                                // is measured from about the same moment the first frame appears.
                                MainThreadUtils.postDelayed(dismissAppearanceAnim, (long) animDuration);
                                anim.start();
                                PreferenceHelper.putBoolean("key_appearance_image_anim", false);
                            }
                        }
                    }
                    , new SerialCoverImageView.OnCoverSlideListener() {
                        @Override
                        public void onSlide(int current, int count) {
                            // Stops and clears the guide only while it still holds the frame
                            // animation; after the dismiss has already run, the drawable is null
                            // and this check is skipped.
                            if (cover360Guide.getDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) cover360Guide.getDrawable()).stop();
                                cover360Guide.setImageDrawable(null);
                            }
                            // Cancels the pending dismiss, because the guide drawable has just
                            // been cleared by the slide.
                            MainThreadUtils.remove(dismissAppearanceAnim);
                            UserBehaviorTracker.logEvent(statProvider, "滑动封面图");
                        }
                    });

            // With no appearance image, the bottom strip gets a background drawable and white
            // text. With one, the background is removed and the text switches to dark colors. All
            // three text views are recolored on each bind, so rebinding with the other case cannot
            // leave mixed colors.
            if (StringUtils.isEmpty(rsp.getAppearanceImage())) {
                coverBottomLayout.setBackgroundResource(R.drawable.mcbd__bg_serial_detail_cover);
                int colorWhite = ContextCompat.getColor(getContext(), R.color.mcbd__white);
                coverPrice.setTextColor(colorWhite);
                coverSubtitle.setTextColor(colorWhite);
                coverPriceSuffix.setTextColor(colorWhite);
            } else {
                coverBottomLayout.setBackground(null);
                coverPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.mcbd__black));
                coverSubtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.mcbd__main_text_icon_color));
                coverPriceSuffix.setTextColor(ContextCompat.getColor(getContext(), R.color.mcbd__main_text_icon_color));
            }

            // 车系级别和价格
            getTvCoverSubTitle().setText(serial.getLevel());
            // The formatter's "0" result is the sentinel for no price; any other string, such as a
            // min-max range, is shown as-is with the suffix visible.
            String price = PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice());
            if ("0".equals(price)) {
                getTvCoverPrice().setText("暂无报价");
                coverPriceSuffix.setVisibility(GONE);
            } else {
                getTvCoverPrice().setText(price);
                coverPriceSuffix.setVisibility(VISIBLE);
            }


            // 弹窗入口位, 只在有配置时显示
            final EntranceEntity configEntrance = rsp.getConfigEntrance();
            // The entrance row is shown only when the response carries a config entrance;
            // otherwise the whole row is hidden.
            if (configEntrance == null) {
                getLayoutComment().setVisibility(GONE);
            } else {
                getLayoutComment().setVisibility(VISIBLE);
                ImageLoader.displayImage(commentImage, configEntrance.iconUrl, 0);
                // Shows the title, or the description when the title is empty; if both are empty,
                // the row shows empty text.
                commentMessage.setText(StringUtils.isNotEmpty(configEntrance.title) ? configEntrance.title : configEntrance.description);
                getLayoutComment().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.logEvent(statProvider, "点击配置位2");
                        UserBehaviorTracker.logEvent(statProvider, "点击" + configEntrance.entranceName);

                        // An action URL takes priority and is routed to. Without one, a non-empty
                        // description opens a dialog with the series logo. With neither, the click
                        // only logs its two events.
                        if (StringUtils.isNotEmpty(configEntrance.actionUrl)) {
                            ActivityRouter.navigate(configEntrance.actionUrl);
                        } else if (StringUtils.isNotEmpty(configEntrance.description)) {
                            EntranceHelper.showDescription(
                                    CallalinConfig.getCurrentActivity(),
                                    configEntrance.description,
                                    serial.getLogoUrl()
                            );
                        }
                    }
                });
            }

            // 新能源
            if (rsp.shouldShowNewEnergyInfo()) {
                // Each of the four figures below is built the same way: a value line (or a gray
                // placeholder), a newline, an icon drawn over a single space, and a gray label.
                newEnergyLayout.setVisibility(VISIBLE);

                // 最大马力
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // A value of zero or less shows the placeholder in 60% black; the icon and label
                // are still appended after it.
                if (rsp.getMaxHorsepower() <= 0) {
                    ssb.append("暂无数据\n");
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_60)),
                            0, ssb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.append(String.valueOf(rsp.getMaxHorsepower()));
                    // The size (15 dip) and bold spans cover only the digits, because they are set
                    // before the unit is appended. EXCLUSIVE_EXCLUSIVE keeps these spans from
                    // growing over text added later. For example, 150 gives a large bold "150"
                    // followed by the unit in normal style.
                    ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append("匹\n");
                }
                // start marks where the next piece begins, so each span covers only its own piece:
                // the one-character space for the icon, then the label.
                int start = ssb.length();
                ssb.append(" ");
                // ImageSpan replaces the single space character with the icon, aligned to the text
                // baseline.
                ssb.setSpan(new ImageSpan(getContext(), R.drawable.mcbd__ic_mali, ImageSpan.ALIGN_BASELINE),
                        start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = ssb.length();
                ssb.append(" 马力");
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_40)),
                        start, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                newEnergyHorsepower.setText(ssb);

                // 最大续航
                ssb = new SpannableStringBuilder();
                if (rsp.getEnduranceMileage() <= 0) {
                    ssb.append("暂无数据\n");
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_60)),
                            0, ssb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.append(String.valueOf(rsp.getEnduranceMileage()));
                    ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append("KM\n");
                }
                start = ssb.length();
                ssb.append(" ");
                ssb.setSpan(new ImageSpan(getContext(), R.drawable.mcbd__ic_xuhang, ImageSpan.ALIGN_BASELINE),
                        start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = ssb.length();
                ssb.append(" 续航");
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_40)),
                        start, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                newEnergyEndurance.setText(ssb);

                // 最快充电时间
                final NumberFormat format = new DecimalFormat("#.#");
                // The format prints at most one decimal and drops a trailing ".0": 8.0 becomes
                // "8", 0.5 stays "0.5", and 1.26 rounds to "1.3". One instance serves both charge
                // times.
                format.setMaximumFractionDigits(1);
                format.setMinimumFractionDigits(0);
                ssb = new SpannableStringBuilder();
                // The check is written as not-greater-than-zero, so zero, negatives and (for a
                // floating value) NaN all take the placeholder branch.
                if (!(rsp.getFastChargeTime() > 0)) {
                    ssb.append("暂无数据\n");
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_60)),
                            0, ssb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.append(format.format(rsp.getFastChargeTime()));
                    ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append("小时\n");
                }
                start = ssb.length();
                ssb.append(" ");
                ssb.setSpan(new ImageSpan(getContext(), R.drawable.mcbd__ic_kuaichong, ImageSpan.ALIGN_BASELINE),
                        start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = ssb.length();
                ssb.append(" 快充");
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_40)),
                        start, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                newEnergyFastCharge.setText(ssb);

                // 最慢充电时间
                ssb = new SpannableStringBuilder();
                if (!(rsp.getSlowChargeTime() > 0)) {
                    ssb.append("暂无数据\n");
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_60)),
                            0, ssb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.append(format.format(rsp.getSlowChargeTime()));
                    ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append("小时\n");
                }
                start = ssb.length();
                ssb.append(" ");
                ssb.setSpan(new ImageSpan(getContext(), R.drawable.mcbd__ic_manchong, ImageSpan.ALIGN_BASELINE),
                        start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = ssb.length();
                ssb.append(" 慢充");
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.mcbd__black_40)),
                        start, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                newEnergySlowCharge.setText(ssb);

                // 补贴
                final String newEnergySubsidy = rsp.getNewEnergySubsidy();
                // The local variable hides the field of the same name, so the field must be
                // reached through this. The row is hidden when the subsidy text is empty.
                this.newEnergySubsidy.setText(newEnergySubsidy);
                this.newEnergySubsidy.setVisibility(StringUtils.isNotEmpty(newEnergySubsidy) ? VISIBLE : GONE);
            } else {
                newEnergyLayout.setVisibility(GONE);
            }


            // 平行进口车入口
            final ParallelImportSerialEntity parallelSerial = rsp.getParallelSerial();
            // The size is captured at bind time and decides which route the click takes.
            final int parallelSerialSize = rsp.getParallelSerialSize();
            // A missing entity or an id of zero or less hides the entry.
            if (parallelSerial == null || parallelSerial.id <= 0) {
                parallelImportLayout.setVisibility(GONE);
            } else {
                parallelImportLayout.setVisibility(VISIBLE);
                ImageLoader.displayImage(parallelImportImage, parallelSerial.logoUrl, ImageLoader.PLACEHOLDER_LOGO);
                parallelImportTitle.setText(parallelSerial.chnName);
                parallelImportPrice.setText(PriceFormatter.formatPrice(parallelSerial.minPrice));
                parallelImportLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBehaviorTracker.logEvent(statProvider, "点击平行进口车");
                        // When there is more than one parallel-import series, the route lists them
                        // filtered by this domestic series' id and name. With one or none, it
                        // opens that single parallel series by its own id and name.
                        if (parallelSerialSize > 1) {
                            ActivityRouter.navigate("http://pingxingzhijia.nav.example/series/list/filter-by-chn-id?series_id=" + serial.getId() +
                                    "&title=" + android.net.Uri.encode(serial.getName()));
                        } else {
                            ActivityRouter.navigate("http://pingxingzhijia.nav.example/series/cartype/filter?series_id=" + parallelSerial.id +
                                    "&title=" + android.net.Uri.encode(parallelSerial.name));
                        }
                    }
                });
            }
        }
    }

    /**
     * Down-payment views are assigned in init even though they are declared here; Java field order
     * does not affect that.
     */
    LinearLayout downTextLayout;
    View downPaymentLayout;
    TextView downPaymentTitle;
    TextView downPaymentAction, downPaymentDesc;

    /**
     * Shown only when the recommendation has a tag; its presence moves the text block right.
     */
    McbdLabelView downPaymentLabel;

    /**
     * Can be called any time after inflation; each call shows the strip again and replaces its
     * text, label, margin and listener.
     */
    public void bindDownPayment(final SerialRecommendEntity recommend) {
        downPaymentLayout.setVisibility(VISIBLE);
        // The title is parsed as HTML, so markup from the recommendation is rendered as styled
        // text rather than shown literally.
        downPaymentTitle.setText(Html.fromHtml(recommend.getTitle()));
        downPaymentAction.setText(recommend.getActionTitle());
        downPaymentDesc.setText(recommend.getDescription());
        if (StringUtils.isNotEmpty(recommend.getTag())) {
            downPaymentLabel.setVisibility(View.VISIBLE);
            downPaymentLabel.setText(recommend.getTag());
            // LayoutParams here is LinearLayout.LayoutParams, so the text block's parent must be a
            // LinearLayout or the cast fails. A tag sets the left margin to 40 dp to clear the
            // label; no tag sets it to 15 dp. Both branches write the margin, so rebinding never
            // keeps the old one.
            LayoutParams params = (LayoutParams) downTextLayout.getLayoutParams();
            params.leftMargin = DimenUtils.dip2px(40);
            downTextLayout.setLayoutParams(params);
        } else {
            downPaymentLabel.setVisibility(View.GONE);
            LayoutParams params = (LayoutParams) downTextLayout.getLayoutParams();
            params.leftMargin = DimenUtils.dip2px(15);
            downTextLayout.setLayoutParams(params);
        }
        // The recommendation's action URL is routed with no throttle and no empty check in this
        // handler.
        downPaymentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.logEvent(statProvider, "点击配置位3");
                ActivityRouter.navigate(recommend.getActionUrl());
            }
        });
    }

    /**
     * Returns the cover view typed as an ImageView.
     */
    public ImageView getIvCover() {
        return coverImage;
    }

    public TextView getTvCoverSubTitle() {
        return coverSubtitle;
    }

    public TextView getTvCoverPrice() {
        return coverPrice;
    }

    public TextView getTvCoverImageCount() {
        return coverImageCount;
    }

    public HorizontalElementView<EntranceEntity> getHevEntrance() {
        return functionEntrance;
    }

    public TextView getTvScore() {
        return score;
    }

    public TextView getTvRanking() {
        return ranking;
    }

    public TextView getTvScoreSuffix() {
        return scoreSuffix;
    }

    public View getLayoutScore() {
        return scoreLayout;
    }

    public TextView getTvRankingSuffix() {
        return rankingSuffix;
    }

    public View getLayoutRanking() {
        return rankingLayout;
    }

    public View getLayoutFault() {
        return faultLayout;
    }

    /**
     * Replacing the fault views only changes which views the next bindData writes to; listeners
     * and text already set stay on the old views.
     */
    public void setLayoutFault(View layoutFault) {
        this.faultLayout = layoutFault;
    }

    public TextView getTvFault() {
        return fault;
    }

    public void setTvFault(TextView tvFault) {
        this.fault = tvFault;
    }

    public TextView getTvFaultSuffix() {
        return faultSuffix;
    }

    public void setTvFaultSuffix(TextView TvFaultSuffix) {
        this.faultSuffix = TvFaultSuffix;
    }

    public TextView getTvComment() {
        return commentMessage;
    }

    public View getLayoutComment() {
        return commentLayout;
    }


    public View getvParallelImportLayout() {
        return parallelImportLayout;
    }

    public ImageView getIvParallelImport() {
        return parallelImportImage;
    }

    public TextView getTvParallelImportTitle() {
        return parallelImportTitle;
    }

    /**
     * Declared here but assigned in init, and shown or hidden as one block by bindData's
     * remote-config and info-integrity check.
     */
    View propertiesLayout;

    public View getLayoutProperties() {
        return propertiesLayout;
    }

    public View getCommentDivider() {
        return commentDivider;
    }

}
