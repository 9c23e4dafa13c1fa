package homeui;

import android.view.ViewGroup;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.data.Dial;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import cn.callalin.xiaomi.android.wz.home.view.DialView;
import cn.callalin.xiaomi.android.wz.provider.DialDataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The home header: the dial strip (two dials a cell) and the banner container above it.
 */
public class DialogManager {
    private final DialView dialView;
    private final ViewGroup adContainer;

    public DialogManager(WeiZhangFragment fragment) {
        this.dialView = (DialView) fragment.findViewById(R.id.wz__home_dial_view);
        this.adContainer = (ViewGroup) fragment.findViewById(R.id.wz__home_ad_container);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setDials(List<Dial> dials) {
        List<DialView.DialPair> pairs = new ArrayList<>();
        for (int i = 0; i < dials.size(); i += 2) {
            DialView.DialPair pair = new DialView.DialPair();
            pair.setFirstDial(dials.get(i));
            pair.setSecondDial(i + 1 < dials.size() ? dials.get(i + 1) : null);
            pairs.add(pair);
        }
        dialView.setData(pairs);
    }

    /**
     * Recounts the dials shown (deal counts may have changed) and redraws them.
     */
    public void refreshDialogs() {
        final List<DialView.DialPair> shown = dialView.getCurrentShowData();
        if (CollectionUtils.isEmpty(shown)) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                DialDataLoader.fillDialCounts(shown);
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        dialView.updateUI();
                    }
                });
            }
        });
    }

    public void resume() {
        dialView.updateUI();
    }
}
