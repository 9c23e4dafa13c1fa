package dnaresultview;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem;

import java.util.List;

/**
 * The guide home's step-2 card: the first recommended serial.
 */
public interface DnaResultView extends BaseView {
    void showItems(List<DnaResultItem> lists);

    void onEmptyItems(List<? extends DnaResultItem> lists);

    void onMessage(String message);

    void onApiFailed(int errorCode, String message);

    void onFailed(int errorCode, String message);

    void onNetMessage(String message);
}
