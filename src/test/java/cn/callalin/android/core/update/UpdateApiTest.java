package cn.callalin.android.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.core.utils.AppUtils;
import server.BackendServer;

/** The update check reads the offer of a newer version, and the offer outranks the app's own. */
@RunWith(RobolectricTestRunner.class)
public class UpdateApiTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void offerOfNewerVersionIsRead() throws Exception {
        CheckUpdateInfo info = new UpdateApi().checkUpdateManual();
        assertEquals(2, info.getVersionCode());
        assertEquals("1.1.0", info.getVersion());
        assertTrue(info.getDownloadUrl().endsWith(".apk"));
        assertNotNull(info.getDescription());
        assertNotNull(info.getTrackAction().getDownload().getComplete());
        assertNotNull(info.getTrackAction().getInstall().getComplete());
        assertTrue(new VersionNumber(AppUtils.getVersionName()).compareVersion(new VersionNumber(info.getVersion())) < 0);
    }
}
