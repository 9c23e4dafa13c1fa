package cn.callalin.drunkremind.android.utils;

import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;

/**
 * The entrance page a used-car clue is sent from: the top of the car-price entrance stack.
 */
public final class EntranceUtils {
    private EntranceUtils() {
    }

    public static String getEntrancePageId() {
        EntrancePageBase page = EntrancePageStack.getInstance().getTopPage();
        return page == null ? null : page.getId();
    }

    public static String getEntranceName() {
        EntrancePageBase page = EntrancePageStack.getInstance().getTopPage();
        return page == null ? null : page.getName();
    }
}
