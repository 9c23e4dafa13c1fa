/*
 * Binds a home-page grid in which each RecyclerView cell shows a DialView.DialPair as a top dial
 * and an optional bottom dial, each with an image, a title, an ad tag and a red text label or dot.
 * bindItem fills both halves of a cell, and updateRedDot picks the red marker to show and returns
 * a RedDotState value that bindClick captures in the cell's click listener. On click the listener
 * tracks the tap and lets an optional interceptor consume it. Otherwise it fires the ad click
 * statistic or navigates to the dial's action, then applyRedDotState hides or keeps the marker,
 * saving a show time for timed ad markers so updateRedDot suppresses them until their interval
 * passes.
 */
package app.weizhang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.RedDot;
import cn.callalin.calmetec.utils.ImageUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.data.Dial;
import cn.callalin.xiaomi.android.wz.home.view.DialView;
import cn.callalin.xiaomi.android.wz.utils.StartupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页表盘
 *
 */
public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {
    
    /**
     * Each entry fills one cell. setData copies into this list, while setList swaps in the
     * caller's list without notifying the RecyclerView.
     */
    private List<DialView.DialPair> list = new ArrayList<>();
    /**
     * Fixed cell width in pixels, taken from the constructor; the cell height follows the content.
     */
    private int itemWidth; // each grid item width size
    private int imageSize; // image view width or height
    /**
     * Height for non-square ad images, imageSize * 6 / 5 with integer division; an imageSize of
     * 112 px gives 134 px.
     */
    private int tallImageHeight; // pictures of width:height = 5:6
    /**
     * Read when a cell is clicked, not when it is bound, so setting it later also affects
     * listeners that are already bound.
     */
    private DialView.CellClickInterceptor cellClickInterceptor;
    private LayoutInflater layoutInflater;
    private boolean isMeStyle;

    /**
     * Values returned by updateRedDot and replayed by applyRedDotState on click; NONE is also
     * returned for dials with no marker and for timed markers still inside their interval.
     */
    private static class RedDotState {
        public static final int NONE = 0;
        // should be gone anyway
        public static final int HIDDEN = 1000;
        // just a dot
        public static final int DOT = 1001;
        // text label shown again after its interval
        public static final int TIMED_DOT = 1002;
        // special label
        public static final int SPECIAL_LABEL = 1003;
        // count label
        public static final int COUNT = 1004;
    }

    /**
     * Holds the views of both halves of one cell: the Top fields serve the first dial and the Down
     * fields serve the second.
     */
    public static class DialViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageTop;
        private ImageView imageDown;
        private TextView titleTop;
        private TextView titleDown;
        private View topContainer;
        private View bottomContainer;
        private TextView redTextTop;
        private TextView redTextDown;
        private View redDotTop;
        private View redDotDown;
        private TextView adTagTop;
        private TextView adTagDown;

        public DialViewHolder(View itemView) {
            super(itemView);

            init();
        }

        /**
         * Looks up every child view once, so bindItem can reuse them each time the holder is
         * recycled.
         */
        public void init() {
            imageTop = (ImageView) itemView.findViewById(R.id.iv_img);
            titleTop = (TextView) itemView.findViewById(R.id.tv_content);
            imageDown = (ImageView) itemView.findViewById(R.id.iv_img_down);
            titleDown = (TextView) itemView.findViewById(R.id.tv_content_down);
            topContainer = itemView.findViewById(R.id.ll_top);
            bottomContainer = itemView.findViewById(R.id.ll_bottom);
            redTextTop = (TextView) itemView.findViewById(R.id.tv_red_text);
            redTextDown = (TextView) itemView.findViewById(R.id.tv_red_text_down);
            redDotTop = itemView.findViewById(R.id.tv_red_dot);
            redDotDown = itemView.findViewById(R.id.tv_red_dot_down);
            adTagTop = (TextView)itemView.findViewById(R.id.tv_ad_tag);
            adTagDown = (TextView)itemView.findViewById(R.id.tv_ad_tag_down);
        }
    }


    public DialAdapter(Context context, int width, boolean isMeStyle) {
        this.itemWidth = width;
        this.isMeStyle = isMeStyle;
        // 28 dp for the me style and 40 dp otherwise, converted to pixels; tallImageHeight is
        // derived from this value.
        imageSize = DimenUtils.dip2px(isMeStyle ? 28 : 40);
        tallImageHeight = imageSize * 6 / 5;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<DialView.DialPair> getList() {
        return list;
    }

    public void setList(List<DialView.DialPair> list) {
        this.list = list;
    }

    public DialViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The me style and the home style use different row layouts; parent supplies only layout
        // params, with attachToRoot false as RecyclerView requires.
        View rowView = layoutInflater.inflate(isMeStyle ? R.layout.wz__gridview_dial_me : R.layout.wz__gridview_dial_hoom, parent, false);
        // The width is fixed and the height follows the content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
        rowView.setLayoutParams(lp);
        return new DialViewHolder(rowView);
    }

    public void bindItem(DialViewHolder holder, int position) {
        // A position past the end of the list leaves the holder as it was instead of throwing.
        if (list.size() > position) {
            // The first dial is used without a null check, so every pair must carry one; only the
            // second dial may be null.
            DialView.DialPair dialPair = list.get(position);
            Dial firstDial = dialPair.getFirstDial();
            Dial secondDial = dialPair.getSecondDial();
            //adjust image size
            holder.adTagTop.setVisibility(View.GONE);

            // Holders are recycled, so the ad tag is hidden first and shown again only for a
            // non-empty label. Ad dials load their image from a URL and are square only when width
            // equals height, otherwise 5:6 tall; other dials use a drawable resource and are
            // always square.
            if (firstDial.getAdItemHandler() != null) {
                applyImageSize(firstDial.getImageHeight() == firstDial.getImageWidth(), holder.imageTop);
                ImageUtils.displayImage(firstDial.getImageUrl(), holder.imageTop);
                String adTagName = firstDial.getAdItemHandler().getLabel();
                if(StringUtils.isNotEmpty(adTagName)){
                    holder.adTagTop.setVisibility(View.VISIBLE);
                    holder.adTagTop.setText(adTagName);
                }
            } else {
                applyImageSize(true, holder.imageTop);
                holder.imageTop.setImageResource(firstDial.getRid());
            }

            holder.titleTop.setText(firstDial.getName());
            // The returned state is captured by the click listener so the marker can be reset when
            // this cell is tapped.
            int topRedDotType = updateRedDot(firstDial, holder.redTextTop, holder.redDotTop);
            bindClick(firstDial, holder.topContainer, holder.redTextTop, holder.redDotTop, topRedDotType);
            holder.adTagDown.setVisibility(View.GONE);
            // Without a second dial, the bottom image and title become INVISIBLE so the cell keeps
            // its height, and the red views go GONE. The listener is cleared so a recycled holder
            // does not open the previous dial.
            if (secondDial == null) {
                holder.imageDown.setVisibility(View.INVISIBLE);
                holder.titleDown.setVisibility(View.INVISIBLE);
                holder.redTextDown.setVisibility(View.GONE);
                holder.redDotDown.setVisibility(View.GONE);
                holder.bottomContainer.setOnClickListener(null);
            } else {
                holder.imageDown.setVisibility(View.VISIBLE);
                holder.titleDown.setVisibility(View.VISIBLE);
                if (secondDial.getAdItemHandler() != null) {
                    applyImageSize(secondDial.getImageHeight() == secondDial.getImageWidth(), holder.imageDown);
                    ImageUtils.displayImage(secondDial.getImageUrl(), holder.imageDown);
                    String adTagName = secondDial.getAdItemHandler().getLabel();
                    if(StringUtils.isNotEmpty(adTagName)){
                        holder.adTagDown.setVisibility(View.VISIBLE);
                        holder.adTagDown.setText(adTagName);
                    }
                } else {
                    applyImageSize(true, holder.imageDown);
                    holder.imageDown.setImageResource(secondDial.getRid());
                }

                holder.titleDown.setText(secondDial.getName());
                int bottomRedDotType = updateRedDot(secondDial, holder.redTextDown, holder.redDotDown);
                bindClick(secondDial, holder.bottomContainer, holder.redTextDown, holder.redDotDown, bottomRedDotType);
            }
        }
    }

    /**
     * Edits the view's existing layout params in place, so the ImageView must already have params
     * from its layout. The width is always imageSize, and the height is imageSize or
     * tallImageHeight.
     */
    private void applyImageSize(boolean isSquare, ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = isSquare ? imageSize : tallImageHeight;
        layoutParams.width = imageSize;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(DialViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public DialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * A null list is ignored and the current data stays; otherwise the contents are copied into
     * the adapter's own list and the whole grid is redrawn.
     */
    public void setData(List<DialView.DialPair> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Runs at every bind, so an ad dial's view statistic fires each time its cell is bound, before
     * any click.
     */
    private void bindClick(final Dial dial, View btn, final TextView redLabelView, final View redDotView, final int redDotStateType) {
        if (dial.getAdItemHandler() != null) {
            dial.getAdItemHandler().fireViewStatisticAndMark();
        }

        // The listener captures the dial, the red views and the state from updateRedDot, so a
        // click acts on the values from the latest bind.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap is tracked before the interceptor runs, so intercepted taps are still
                // counted.
                CalmetecUtils.HomePage.trackHomeTap(dial.getName());
                // An interceptor returning true consumes the click: there is no ad statistic, no
                // navigation and no red-marker change.
                if(cellClickInterceptor != null && cellClickInterceptor.onCellClick(dial)) {
                    return;
                }

                // Ad dials report a click statistic instead of navigating; other dials route
                // through their action string.
                if (dial.getAdItemHandler() != null) {
                    dial.getAdItemHandler().fireClickStatistic();
                } else {
                    ActivityRouter.navigate(dial.getAction());
                }
                // should reset red dot state
                if(shouldApplyRedDot(dial.getAction())){
                    applyRedDotState(dial, redLabelView, redDotView, redDotStateType);
                }
            }

            // True unless the action starts with the violation-handle list URL and its count label
            // is visible. For example, a visible count of 3 on that dial survives the click, while
            // every other dial goes through applyRedDotState.
            private boolean shouldApplyRedDot(String action){
                return TextUtils.isEmpty(action) || (!action.startsWith("http://wz.nav.example/violation-handle/list/view") || redLabelView == null || redLabelView.getVisibility() != View.VISIBLE);
            }

        });
    }

    /**
     * 处理数字标签
     */
    private int updateRedDot(Dial dial, TextView redTextView, View redDotView) {
        // Starts at NONE, which is also the result for dials with no marker, a count of zero or a
        // timed ad marker inside its interval.
        int redDotStateType = RedDotState.NONE;

        // The violation-handle list dial shows its count as text when it is above zero, so a
        // getNum() of 5 shows "5" with state COUNT; zero or less hides both views.
        if (dial != null && "http://wz.nav.example/violation-handle/list/view".equals(dial.getAction())) {
            // 违章代办支持特殊字符串替代红点
            if (dial.getNum() > 0) {
                redTextView.setVisibility(View.VISIBLE);
                redTextView.setText(String.valueOf(dial.getNum()));
                redDotView.setVisibility(View.GONE);
                redDotStateType = RedDotState.COUNT;
            } else {
                redTextView.setVisibility(View.GONE);
                redDotView.setVisibility(View.GONE);
            }
        } else if (dial != null && dial.getAdItemHandler() != null
                && dial.getAdItemHandler().getAdItem() != null
                && dial.getAdItemHandler().getAdItem().getRedDot() != null) {
            // 广告自动获取标签
            RedDot redDot = dial.getAdItemHandler().getAdItem().getRedDot();
            // Without a positive interval, the ad marker is either hidden (empty text, HIDDEN) or
            // a lasting text label (SPECIAL_LABEL).
            if (redDot.getIntervalSecond() <= 0 && TextUtils.isEmpty(redDot.getText())) {
                redTextView.setVisibility(View.GONE);
                redDotView.setVisibility(View.GONE);
                redDotStateType = RedDotState.HIDDEN;
            } else if (redDot.getIntervalSecond() <= 0
                    && !TextUtils.isEmpty(redDot.getText())) {
                redTextView.setVisibility(View.VISIBLE);
                redDotView.setVisibility(View.GONE);
                redTextView.setText(redDot.getText());
                redDotStateType = RedDotState.SPECIAL_LABEL;
            } else {
                // The next allowed show time is the saved show time for this advert id plus the
                // interval in milliseconds; with an interval of 3600 s saved at time T, the marker
                // stays hidden until T + 3,600,000 ms.
                long lastShowTs = StartupUtils.getRedDotShowTime(dial.getAdItemHandler()
                        .getAdItem().getAdvertId())
                        + redDot.getIntervalSecond() * 1000L;
                // Inside the interval both views are hidden and the state stays NONE, so a click
                // records no new show time.
                if (System.currentTimeMillis() < lastShowTs) {
                    redTextView.setVisibility(View.GONE);
                    redDotView.setVisibility(View.GONE);
                } else if (redDot.getIntervalSecond() > 0
                        && !TextUtils.isEmpty(redDot.getText())) {
                    // Once the interval has passed, non-empty text gives a text label (TIMED_DOT)
                    // and empty text a plain dot (DOT).
                    redTextView.setVisibility(View.VISIBLE);
                    redDotView.setVisibility(View.GONE);
                    redTextView.setText(redDot.getText());
                    redDotStateType = RedDotState.TIMED_DOT;
                } else if (redDot.getIntervalSecond() > 0
                        && TextUtils.isEmpty(redDot.getText())) {
                    redTextView.setVisibility(View.GONE);
                    redDotView.setVisibility(View.VISIBLE);
                    redDotStateType = RedDotState.DOT;
                }
            }
        } else {
            // Dials that are neither the violation-handle list nor an ad with a RedDot show no
            // marker.
            redTextView.setVisibility(View.GONE);
            redDotView.setVisibility(View.GONE);
        }

        return redDotStateType;
    }

    /**
     * Replays the bind-time state after a click; timed markers are hidden and their show time
     * saved, which restarts the interval that updateRedDot checks.
     */
    private void applyRedDotState(Dial dial, TextView redTextView, View redDotView, int redDotStateType) {
        switch (redDotStateType) {
            // hide all
            case RedDotState.HIDDEN:
                redTextView.setVisibility(View.GONE);
                redDotView.setVisibility(View.GONE);
                break;

            // hide and record show time
            case RedDotState.DOT:
                redTextView.setVisibility(View.GONE);
                redDotView.setVisibility(View.GONE);
                recordRedDotShown(dial);
                break;
            // hide and record show time
            case RedDotState.TIMED_DOT:
                redTextView.setVisibility(View.GONE);
                redDotView.setVisibility(View.GONE);
                recordRedDotShown(dial);
                break;

            //special
            case RedDotState.SPECIAL_LABEL:
                redTextView.setVisibility(View.VISIBLE);
                // The special label stays visible, but its text is replaced by this fixed string
                // instead of the RedDot text.
                redTextView.setText("特惠");
                redDotView.setVisibility(View.GONE);
                break;

            //count
            case RedDotState.COUNT:
                // The count label stays as bound, and its text is not changed here.
                redTextView.setVisibility(View.VISIBLE);
                redDotView.setVisibility(View.GONE);
                break;
            default:
                // NONE and any unknown value hide both views.
                redTextView.setVisibility(View.GONE);
                redDotView.setVisibility(View.GONE);
        }
    }

    /**
     * record a red dot has shown
     * @param dial the dial whose red dot was shown
     */
    private void recordRedDotShown(Dial dial){
        // Saves the current time under the advert id; a dial without an ad item saves nothing.
        if(dial != null && dial.getAdItemHandler() != null && dial.getAdItemHandler().getAdItem() != null){
            StartupUtils.saveRedDotShowTime(dial.getAdItemHandler().getAdItem().getAdvertId(), System.currentTimeMillis());
        }
    }

    public void setCellClickInterceptor(DialView.CellClickInterceptor cellClickInterceptor) {
        this.cellClickInterceptor = cellClickInterceptor;
    }
}
