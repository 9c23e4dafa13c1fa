package cn.callalin.xiaomi.android.wz;

/**
 * The wz Application as Robolectric makes it for every test (Robolectric picks a class named
 * Test + the manifest's Application in the same package): Fresco's native loader reads the app's
 * native library folder, which Robolectric has not, so it runs in test mode before the app starts.
 */
public class TestWeiZhangApplication extends WeiZhangApplication {

    @Override
    public void onCreate() {
        com.facebook.soloader.SoLoader.setInTestMode();
        super.onCreate();
    }
}
