package view;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem;

import java.util.List;

/**
 * Step 2 of the buy-car guide: the serials recommended for the buyer profile.
 */
public interface DnaResultView extends BaseView {
    void onSeriesLoaded(List<DnaResultItem> serials);

    void onSeriesPrepended(List<DnaResultItem> serials);

    void onLoadError(String error);

    void onLoadFailed(int errorType, String error);

    void onAddCarFailed(int errorCode, String desc);

    void onAddCarError(String error);
}
