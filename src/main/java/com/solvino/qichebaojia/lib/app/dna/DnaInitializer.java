package com.solvino.qichebaojia.lib.app.dna;

import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;

/**
 * Brings the buyer profile and the car-price budget together at start-up: a budget chosen in the
 * profile becomes the current budget when none was set yet.
 */
public class DnaInitializer {

    public void init() {
        if (PreferenceHelper.getBoolean(PreferenceHelper.KEY_HAS_SET_PRICE_RANGE, false)) {
            return;
        }
        PriceRange profileRange = PriceRange.fromKey(UserDnaInfoPrefs.from().getPriceRange());
        if (profileRange != null) {
            PriceRange.setCurrentPriceRange(profileRange);
        }
    }
}
