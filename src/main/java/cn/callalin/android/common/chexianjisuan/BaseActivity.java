/*
 * Base for screens that share one frame: a title bar with left and right buttons, above a content
 * area into which the subclass layout is inflated. The final onCreate fixes the order: frame
 * layout, one-time click sound setup, share name lookup, view binding, then getLayoutId and
 * initContent, so subclasses do their setup only inside initContent. The sound pool, sound id and
 * share name are static and shared by every instance in the process. The title survives recreation
 * through the saved state.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;
import cn.callalin.android.common.Raws;
import cn.callalin.android.common.chexianjisuan.util.InputValidator;
import cn.callalin.android.common.util.NetUtils;

public abstract class BaseActivity extends Activity {

    /**
     * Title changes go through the handler, so they run later on its thread. Nothing is posted
     * once the activity is finishing.
     */
    protected final void postTitle(final String str) {
        if (!isFinishing())
            handler.post(new PostTitleRunnable(this, str));
    }

    protected final void playSoundAndShare() {
        // Plays the click sound at full left and right volume, with priority 1, no loop and normal
        // rate, then shares using the static share name.
        soundPool.play(soundId, 1, 1, 1, 0, 1);
        new View(this);
        InputValidator.share(handler, this, actionShareName);
    }

    public final void setTitleText(String str) {
        // The text passes through NetUtils.truncate with 7 before display.
        titleView.setText(NetUtils.truncate(str, 7));
    }

    private static boolean soundLoaded = false;

    private static SoundPool soundPool;
    private static int soundId;

    public static String actionShareName = null;

    private TextView titleView;

    protected Button leftButton;

    protected Button rightButton;

    protected Handler handler = new Handler();

    /**
     * 
     * @return 布局文件的id
     */
    protected abstract int getLayoutId();

    /**
     * 进入Activity后的初始化
     */
    protected abstract void initContent();

    protected LinearLayout contentLayout;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.base_activity);

        // The pool is set up once per process and allows one stream at a time.
        if (!soundLoaded && soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
            soundId = soundPool.load(this, Raws.click, 1);
            soundLoaded = true;
        }

        // The share name is taken from the first intent whose extras carry it. Once set, it is not
        // re-read from later intents.
        if (actionShareName == null) {
            if (getIntent() != null && getIntent().getExtras() != null)
                actionShareName = getIntent().getExtras().getString(
                        "action_share_name");
        }
        if (NetUtils.isEmpty(actionShareName)) {
            findViewById(Ids.right_button).setVisibility(View.GONE);
        }

        contentLayout = (LinearLayout) findViewById(Ids.content_layout);
        titleView = (TextView) findViewById(Ids.title_text);

        leftButton = (Button) findViewById(Ids.left_button);
        rightButton = (Button) findViewById(Ids.right_button);

        leftButton.setOnClickListener(new LeftButtonListener(this));

        rightButton.setOnClickListener(new RightButtonListener(this));

        int layoutId = getLayoutId();
        View v = null;
        if (layoutId != 0)
            v = View.inflate(this, layoutId, null);
        contentLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // initContent runs after every view field is bound and the content view is added, so
        // subclasses may use them.
        initContent();
    }

    protected void exitActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back is consumed and routed to exitActivity, which subclasses may override.
        case KeyEvent.KEYCODE_BACK:
            exitActivity();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        titleView.setText(savedInstanceState.getCharSequence("titleView"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("titleView", titleView.getText());
    }

}
