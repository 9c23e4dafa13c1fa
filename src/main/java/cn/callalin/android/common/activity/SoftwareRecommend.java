/*
 * Shows a software recommendation page and attaches click handling: a back listener plus download,
 * share, feedback and more listeners, each constructed with this activity.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;

public class SoftwareRecommend extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.software_recommend);

        findViewById(Ids.back_button).setOnClickListener(new SoftwareBackListener(this));

        SoftwareDownloadListener downloadListener = new SoftwareDownloadListener(
                this);

        SoftwareShareListener shareListener = new SoftwareShareListener(this);

        SoftwareFeedbackListener feedbackListener = new SoftwareFeedbackListener(
                this);

        SoftwareMoreListener moreListener = new SoftwareMoreListener(this);
        // One download listener object serves both download views, and one share listener object
        // serves both share views.
        findViewById(Ids.software_download_1).setOnClickListener(downloadListener);
        findViewById(Ids.software_download_2).setOnClickListener(downloadListener);

        findViewById(Ids.software_feedback)
                .setOnClickListener(feedbackListener);

        findViewById(Ids.software_share_1)
                .setOnClickListener(shareListener);
        findViewById(Ids.software_share_2).setOnClickListener(
                shareListener);
        findViewById(Ids.software_more)
                .setOnClickListener(moreListener);
    }

    /**
     * The lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
