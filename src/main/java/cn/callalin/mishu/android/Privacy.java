/*
 * Shows the privacy text from data/privacy.txt, with carriage returns removed, plus a back button.
 * The text is read once per process into a static field, and later instances reuse it without
 * reading the asset again.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AssetUtils;

public class Privacy extends Activity {
    private static String privacyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_dialog);
        if (privacyText == null) {
            privacyText = AssetUtils.readText("data/privacy.txt");
            privacyText = privacyText.replace("\r", "");

        }
        ((TextView) findViewById(2131296343)).setText(privacyText);
        ((Button) findViewById(R.color.transparent)).setOnClickListener(new PrivacyBackListener(this));
    }

}
