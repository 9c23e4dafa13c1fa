/*
 * Binds a group row for one ad space. The label reads 全局日志 for id 0 and adId：<id> otherwise. The
 * selected group gets a blue background and others white, and a click opens the detail screen for
 * that id.
 */
package presenter;

import android.graphics.Color;
import android.support.annotation.RestrictTo;
import android.view.View;

import cn.callalin.android.sdk.advert.egg.activity.AdLogDetailActivity;
import cn.callalin.android.sdk.advert.egg.model.AdLogGroupModel;
import cn.callalin.android.sdk.advert.egg.view.AdLogGroupView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogGroupPresenter extends BasePresenter {

    public LogGroupPresenter(AdLogGroupView view) {
        super(view);
    }

    public void showLogGroup(final AdLogGroupModel model) {
        // Id 0 only changes the label; a click still launches details with id 0 like any other
        // group.
        if (model.getAdId() == 0) {
            ((AdLogGroupView) view).setText("全局日志");
        } else {
            ((AdLogGroupView) view).setText("adId：" + model.getAdId());
        }
        ((AdLogGroupView) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogDetail(model);
            }
        });

        // Both branches set a color, so rebinding the same view always replaces an earlier
        // highlight.
        if (model.isSelected()) {
            ((AdLogGroupView) view).setBackgroundColor(Color.BLUE);
        } else {
            ((AdLogGroupView) view).setBackgroundColor(Color.WHITE);
        }
    }

    private void openLogDetail(AdLogGroupModel model) {
        AdLogDetailActivity.launch(model.getAdId());
    }

    @Override
    public void bind(BaseModel model) {
        showLogGroup((AdLogGroupModel) model);
    }
}
