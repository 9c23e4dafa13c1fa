/*
 * Binds a plain text row and makes it copyable: a click puts the row's string on the clipboard and
 * shows a confirmation toast.
 */
package presenter;

import android.support.annotation.RestrictTo;
import android.view.View;

import ad.debug.DebugSettings;
import cn.callalin.android.core.utils.ClipboardUtils;
import cn.callalin.android.sdk.advert.egg.model.AdTextDataModel;
import cn.callalin.android.sdk.advert.egg.view.AdTextDataView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextDataPresenter extends BasePresenter {

    public TextDataPresenter(AdTextDataView view) {
        super(view);
    }

    /**
     * The click listener captures this model, so rebinding the view replaces it and later clicks
     * copy the new row's text.
     */
    public void showText(final AdTextDataModel model) {
        ((AdTextDataView) view).setText(model.getStr());
        // A click copies the text
        ((AdTextDataView) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copy(model.getStr());
                DebugSettings.showErrorToast("复制ok");
            }
        });
    }

    @Override
    public void bind(BaseModel model) {
        showText((AdTextDataModel) model);
    }
}
