package cn.callalin.android.feedback.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Entry of the feedback module: set up once by the host application, then opens the screen to
 * post a new feedback (about a piece of data, by its id; 0 for none).
 */
public class FeedbackManager {

    /** The action the feedback post screen is registered under. */
    public static final String ACTION_POST = "cn.callalin.android.feedback.action.POST";
    public static final String EXTRA_DATA_ID = "feedback_data_id";

    private static final String TAG = "FeedbackManager";
    private static FeedbackManager instance;

    private Context context;

    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Opens the post screen; nothing happens before init or when the host has no such screen. */
    public void startPost(long dataId) {
        if (context == null) {
            Log.w(TAG, "startPost before init");
            return;
        }
        Intent intent = new Intent(ACTION_POST);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA_ID, dataId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no feedback post screen: " + e);
        }
    }
}
