/*
 * Shows the privacy policy screen, with the back button wired to a PrivacyAgreeListener for this
 * activity. The policy text is read from an asset once, cleaned and cached in a static field, so
 * later instances skip the read.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;
import cn.callalin.android.common.util.AppUtils;
import cn.callalin.android.common.util.FileUtils;

/**
 * Application's privacy policy Activity.
 *
 */
public class Privacy extends Activity {

    private static String privacyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.privacy);

        // Because the cache is static, it lives for the whole process: carriage returns are
        // dropped and ${APP_NAME} is replaced only on the first creation.
        if (privacyText == null) {
            privacyText = FileUtils.readAssetText("activity/privacy.txt");
            privacyText = privacyText.replace("\r", "");
            privacyText = privacyText.replace("${APP_NAME}", AppUtils.getAppName());
        }

        TextView textView = (TextView) findViewById(Ids.privacy_content);
        textView.setText(privacyText);

        Button button = (Button) findViewById(Ids.back_button);
        button.setOnClickListener(new PrivacyAgreeListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
