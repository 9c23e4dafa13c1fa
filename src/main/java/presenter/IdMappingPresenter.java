/*
 * Binds an id-mapping row that shows key->mappedId. A long press deletes that key's replacement
 * from DebugSettings and then notifies the optional listener.
 */
package presenter;

import android.support.annotation.RestrictTo;
import android.view.View;

import ad.debug.DebugSettings;
import cn.callalin.android.sdk.advert.egg.model.AdIdMappingModel;
import cn.callalin.android.sdk.advert.egg.view.AdTextDataView;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class IdMappingPresenter extends BasePresenter {
    /**
     * Set through setListener; stays null until then.
     */
    private IdMappingListener listener;

    public IdMappingPresenter(AdTextDataView view) {
        super(view);
    }

    public void showMapping(final AdIdMappingModel model) {
        ((AdTextDataView) view).setText(model.getKey() + "->" + model.getMappingId());
        // A long press removes this id mapping
        ((AdTextDataView) view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DebugSettings.getInstance().removeReplacement(model.getKey());
                // Removal happens whether or not a listener is set; the callback only follows it.
                if (listener != null) {
                    listener.onMappingCopied();
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // click.
                return true;
            }
        });
    }

    @Override
    public void bind(BaseModel model) {
        showMapping((AdIdMappingModel) model);
    }

    public void setListener(IdMappingListener listener) {
        this.listener = listener;
    }

    public interface IdMappingListener {
        void onMappingCopied();
    }
}
