/*
 * Fills and styles one log entry row with 10dp padding and white text. The row shows the entry's
 * log message on a background color chosen from the entry's stored type string.
 */
package presenter;

import android.graphics.Color;
import android.support.annotation.RestrictTo;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.egg.model.AdLogDetailModel;
import cn.callalin.android.sdk.advert.egg.view.AdLogDetailView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogDetailPresenter extends BasePresenter {

    public LogDetailPresenter(AdLogDetailView view) {
        super(view);
    }

    public void showLogDetail(AdLogDetailModel model) {
        // dip2px converts 10dp to pixels for the current screen density, so the padding keeps the
        // same physical size on any density.
        int padding = DimenUtils.dip2px(10.0F);
        ((AdLogDetailView) view).setPadding(padding, padding, padding, padding);
        ((AdLogDetailView) view).setTextColor(Color.WHITE);

        ((AdLogDetailView) view).setText(model.getAdLogEntity().getLog());
        // Background color depends on the log level
        int colorId = R.color.adsdk__ad_log_common;
        // The stored type is compared as a string against enum names. INFO, WARN and ERROR each
        // get their own color. DEBUG and any unmatched type keep the common color set as the
        // default above. The chosen resource is resolved through CallalinConfig's context.
        if (model.getAdLogEntity().getType().equals(AdLogType.DEBUG.name())) {
            colorId = R.color.adsdk__ad_log_common;
        } else if (model.getAdLogEntity().getType().equals(AdLogType.INFO.name())) {
            colorId = R.color.adsdk__ad_log_data;
        } else if (model.getAdLogEntity().getType().equals(AdLogType.WARN.name())) {
            colorId = R.color.adsdk__ad_log_statistic;
        } else if (model.getAdLogEntity().getType().equals(AdLogType.ERROR.name())) {
            colorId = R.color.adsdk__ad_log_remove;
        }

        ((AdLogDetailView) view).setBackgroundColor(CallalinConfig.getContext().getResources().getColor(colorId));
    }

    @Override
    public void bind(BaseModel model) {
        showLogDetail((AdLogDetailModel) model);
    }
}
