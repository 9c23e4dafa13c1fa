/*
 * Renders the per-type log count header as text, one TYPE:count line per map entry in the map's
 * iteration order. It shows a no-data message when the map is null or empty.
 */
package presenter;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.egg.model.AdLogDetailCountModel;
import cn.callalin.android.sdk.advert.egg.view.AdTextDataView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogCountPresenter extends BasePresenter {

    public LogCountPresenter(AdTextDataView view) {
        super(view);
    }

    public void showLogCounts(AdLogDetailCountModel model) {
        if (model.getLogCountMap() == null ||
                model.getLogCountMap().size() == 0) {
            ((AdTextDataView) view).setText("暂无日志数据");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<AdLogType, Integer> entry : model.getLogCountMap().entrySet()) {
            // Lines end with CRLF. Example: {DEBUG=3, ERROR=1} gives DEBUG:3 and ERROR:1 on
            // separate lines, with a trailing line break.
            sb.append(entry.getKey().name()).append(":").append(entry.getValue()).append("\r\n");
        }

        ((AdTextDataView) view).setText(sb.toString());
    }

    @Override
    public void bind(BaseModel model) {
        showLogCounts((AdLogDetailCountModel) model);
    }
}
