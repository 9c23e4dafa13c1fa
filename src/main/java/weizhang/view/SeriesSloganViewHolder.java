/*
 * Fetches a series slogan through TaskRunner and shows it in a banner with tip text and an
 * underlined button that opens the slogan's link. Only the most recently started task may update
 * the banner, checked through currentTask. Each shown or hidden outcome records in preferences
 * whether the slogan is needed for the current car number. The close button hides the banner,
 * clears that flag and closes the slogan for good.
 */
package weizhang.view;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.calmetec.weizhang.model.SeriesSloganData;

import api.ApiTask;
import api.TaskRunner;
import series.SeriesSloganApi;

public class SeriesSloganViewHolder {
    public static final String TAG = SeriesSloganViewHolder.class.getName();

    private View wechatLayout;
    private TextView tipView;
    private TextView buttonView;
    private ImageView closeView;

    /**
     * Set by loadSlogan and read as the preference key by showSlogan and the close button at the
     * moment they run.
     */
    private String carNo;

    /**
     * The latest task started; results from any older task are ignored.
     */
    private SloganLoadTask currentTask;

    private static final class SloganLoadTask extends ApiTask {

        /**
         * Holds the series id passed by loadSlogan; it is sent to the API and handed back to
         * showSlogan.
         */
        private String carNo;

        public SloganLoadTask(SeriesSloganViewHolder holder, String carNo) {
            super(holder);
            this.carNo = carNo;
        }

        @Override
        public Object request() throws Exception {
            return this.requestSlogan();
        }

        public SeriesSloganData requestSlogan() throws Exception {
            return new SeriesSloganApi().fetchSeriesSlogan(carNo);
        }

        @Override
        public void onApiSuccess(Object data) {
            this.showData((SeriesSloganData) data);
        }

        public void showData(SeriesSloganData data) {
            SeriesSloganViewHolder holder = (SeriesSloganViewHolder) get();
            // A null response, a stale task, or no holder from get() leaves the banner untouched.
            if (data != null && holder != null && holder.currentTask == this) {
                holder.showSlogan(carNo, data);
            }
        }

        @Override
        public void onApiFailure(Exception e) {
            SeriesSloganViewHolder holder = (SeriesSloganViewHolder) get();
            // A failure from the current task hides the banner by passing null data.
            if (holder != null && holder.currentTask == this) {
                holder.showSlogan(carNo, null);
            }
        }
    }

    public SeriesSloganViewHolder(View layout) {
        this.wechatLayout = layout.findViewById(R.id.calmetec__go_wechat);
        this.tipView = (TextView) layout.findViewById(R.id.calmetec__go_wechat_tip);
        this.buttonView = (TextView) layout.findViewById(R.id.calmetec__go_wechat_btn);
        this.closeView = (ImageView) layout.findViewById(R.id.calmetec__close_series_slogan);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatLayout.setVisibility(View.GONE);
                PreferenceUtils.setSeriesSlogoNeeded(carNo, false);
                PreferenceUtils.closeSlogoForever();
            }
        });
    }

    public void loadSlogan(String carNo, String seriesId) {
        // An empty series id starts nothing and leaves carNo and currentTask as they were, so an
        // earlier pending task can still apply.
        if (!StringUtils.isEmpty(seriesId)) {
            this.carNo = carNo;
            this.currentTask = new SloganLoadTask(this, seriesId);
            TaskRunner.execute(this.currentTask);
        }
    }

    public void showSlogan(final String seriesId, final SeriesSloganData data) {
        // Null data hides the banner and marks the slogan as not needed for carNo.
        if (data != null) {
            PreferenceUtils.setSeriesSlogoNeeded(carNo, true);
            wechatLayout.setVisibility(View.VISIBLE);
            tipView.setText(data.getTxt());
            buttonView.setText(Html.fromHtml("<u>" + data.getBtn() + "</u>"));
            // Captures data and seriesId, so the click follows this response's link and reports
            // this series.
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.navigate(data.getProtocol());
                    CalmetecUtils.ViolationList.onGroupBannerClick(seriesId);
                }
            });
        } else {
            wechatLayout.setVisibility(View.GONE);
            PreferenceUtils.setSeriesSlogoNeeded(carNo, false);
            //隐藏
        }
    }
}
