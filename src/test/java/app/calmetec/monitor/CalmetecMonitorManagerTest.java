package app.calmetec.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.callalin.android.core.config.CallalinConfig;

/** Query log files: each query is written to <extStorage>/calmetec/<carNo>-MM-dd HH:mm:ss; at most 10 files stay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalmetecMonitorManagerTest {

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    private static File waitForFile(File dir, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().startsWith(prefix) && f.length() > 0) {
                        return f;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log file for " + prefix);
    }

    @Test
    public void queryIsLoggedAndOnlyTheNewestFilesStay() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CalmetecMonitorManager manager = CalmetecMonitorManager.getInstance();
        File dir = new File(CalmetecStorageUtils.getCalmetecDirPath());

        manager.recordEvent("httpget", "before any query");
        manager.beginQuery("京A12345");
        manager.recordEvent("httpget", "url=http://query.example/api/open/violation/query.htm");
        manager.endQuery("京A12345");
        manager.recordEvent("httpget", "after the query");
        File first = waitForFile(dir, "京A12345-");
        assertTrue(first.getName().matches("京A12345-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String[] lines = new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8).split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0].endsWith("beginQueryCalmetec carNo=京A12345"));
        assertTrue(lines[1].endsWith("httpget url=http://query.example/api/open/violation/query.htm"));
        assertTrue(lines[2].endsWith("endQueryCalmetec carNo=京A12345"));

        for (int i = 0; i < 11; i++) {
            manager.beginQuery("沪B" + (10000 + i));
            manager.endQuery("沪B" + (10000 + i));
            waitForFile(dir, "沪B" + (10000 + i) + "-");
        }
        assertFalse(first.exists());
        assertTrue(dir.listFiles().length <= MonitorConstants.MAX_FILE_COUNT);
        assertTrue(waitForFile(dir, "沪B10010-").exists());
    }
}
