/*
 * Binds an image row by passing the model's URL to ImageLoader, which displays it into this
 * presenter's view. bind needs an AdImageDataModel, and the view must be an AdImageView, or the
 * casts throw ClassCastException.
 */
package presenter;

import android.support.annotation.RestrictTo;

import advert.support.ImageLoader;
import cn.callalin.android.sdk.advert.egg.model.AdImageDataModel;
import cn.callalin.android.sdk.advert.egg.view.AdImageDataView;
import cn.callalin.android.sdk.advert.view.AdImageView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImageDataPresenter extends BasePresenter {

    public ImageDataPresenter(AdImageDataView view) {
        super(view);
    }

    public void loadImage(AdImageDataModel model) {
        ImageLoader.display(model.getUrl(), (AdImageView) view, null);
    }

    @Override
    public void bind(BaseModel model) {
        loadImage((AdImageDataModel) model);
    }
}
