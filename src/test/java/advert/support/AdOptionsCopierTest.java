package advert.support;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.debug.DebugSettings;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdOptionsStartupImpl;

/** A clone of a slot's options, as the default-image pager takes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdOptionsCopierTest {

    /** The startup slot's options, cloned after the debug panel maps slot 52 to another id. */
    @Test
    public void startupOptionsCloneAsStartupOptionsOfTheSameSlot() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        AdOptions src = new AdOptions.Builder(52).maxDataLoadingTimeMs(3000).build();
        DebugSettings.getInstance().setDebugEnable(true);
        DebugSettings.getInstance().setReplacement(52, 145);

        AdOptions copy = AdOptionsCopier.cloneOptions(src);
        assertEquals(52, copy.getAdId());
        assertEquals(3000, ((AdOptionsStartupImpl) copy).getMaxDataLoadingTimeMs());
    }
}
