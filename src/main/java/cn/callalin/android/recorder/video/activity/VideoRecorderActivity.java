/*
 * Runs the recording screen. onCreate binds the views and hands the shared videoConfig to
 * cameraView. It shows the time and refreshes it through a receiver for the per-minute time tick,
 * loads the saved mode and space choices from the "video_config" preferences into videoConfig, and
 * watches the video folder for create, open and close-after-write events. The recorder checkbox
 * drives recording through onCheckedChanged, which calls cameraView.start() or stop(). Each click
 * or toggle calls scheduleHide, which restarts a ten-second countdown to a HideControlsTask; a tap
 * on the root view calls showControls while the recorder button is gone. trimOldVideos deletes
 * files when the folder grows past videoConfig's save size.
 */
package cn.callalin.android.recorder.video.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.callalin.android.core.activity.HTML5WebView2;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.recorder.video.R;
import cn.callalin.android.recorder.video.data.RecorderIndex;
import cn.callalin.android.recorder.video.entities.VideoConfig;
import cn.callalin.android.recorder.video.view.VideoSurfaceView;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class VideoRecorderActivity extends CallalinActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    VideoSurfaceView cameraView;
    /**
     * One VideoConfig instance is shared: initSettingDialog fills the mode and save size from
     * preferences, and cameraView writes the chosen frame size into it.
     */
    VideoConfig videoConfig = new VideoConfig();
    private CheckBox recorderCheckBox;
    TextView timerView, dateTimeView;
    String dateTimeFormat = "yyyy-MM-dd kk:mm";
    private Dialog settingDialog;
    /**
     * Set true only when cameraView.start() succeeds; cleared on unchecking and in onStop.
     */
    boolean recording = false;
    SharedPreferences configPrefs;
    private Handler handler;
    private FileObserver fileObserver;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two must stay paired, because
     * unregisterReceiver throws for a receiver that is not registered.
     */
    public BroadcastReceiver receiver = new TimeTickReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera__activity_main);

        // Bound to the main looper, so the tasks scheduleHide posts run on the UI thread, where
        // views may be touched.
        handler = new Handler(Looper.getMainLooper());
        cameraView = (VideoSurfaceView) findViewById(R.id.camera_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
        timerView = (TextView) findViewById(R.id.tv_timer);
        dateTimeView = (TextView) findViewById(R.id.tv_date_time);
        cameraView.setVideoConfig(videoConfig);
        recorderCheckBox = (CheckBox) findViewById(R.id.btn_recorder);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_folder).setOnClickListener(this);
        findViewById(R.id.view_root).setOnClickListener(this);
        findViewById(R.id.btn_activity).setOnClickListener(this);
        // The time tick is broadcast only once a minute, so the text is set here; otherwise it
        // would stay blank until the first tick.
        dateTimeView.setText(DateFormat.format(dateTimeFormat, new Date()));
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, filter);
        configPrefs = getSharedPreferences("video_config", Context.MODE_PRIVATE);
        // Must run after configPrefs is assigned, because it reads the "mode" and "save" keys from
        // it.
        initSettingDialog();
        // getVideoPath creates the folder before it is watched. The mask combines the create, open
        // and close-after-write events.
        fileObserver = new VideoDirObserver(this, videoConfig.getVideoPath() + "/", FileObserver.CREATE | FileObserver.OPEN | FileObserver.CLOSE_WRITE);
        fileObserver.startWatching();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached here and detached in onStop, so the setChecked(false) in onStop
        // does not pass through onCheckedChanged; onStop releases the recorder directly instead.
        recorderCheckBox.setOnCheckedChangeListener(this);
        // The flag is stored as a string, and only an exact "true" shows the button; a missing key
        // falls back to "false" and hides it.
        if("true".equals(configPrefs.getString("show", "false"))) {
            findViewById(R.id.btn_activity).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_activity).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        recorderCheckBox.setOnCheckedChangeListener(null);
        recorderCheckBox.setChecked(false);
        cameraView.releaseRecorder();
        recording = false;
    }

    /**
     * 如果空间不够，则删除一部分数据
     */
    public synchronized void trimOldVideos() {
        // Synchronized on the activity, so two callers cannot both size the folder and delete from
        // it at the same time.
        RecorderIndex index = RecorderIndex.getInstance(getApplicationContext());
        File videoDir = new File(videoConfig.getVideoPath());
        //当前已经用的空间
        long used = FileUtils.getFolderSize(videoDir);
        //超出保存空间，清理空间
        if (used - videoConfig.getSaveSize() > 0) {
            // Example with the 300 MB limit (314,572,800 bytes): a folder of 320,000,000 bytes
            // gives needDel 5,427,200, so files are removed until their summed lengths reach at
            // least that. With used at or below the limit, nothing is deleted.
            long needDel = used - videoConfig.getSaveSize();
            List<File> files = Arrays.asList(videoDir.listFiles());
            // Sorts the list in place with FileTimeComparator; the loop walks from the last index
            // toward the first, so the deletion order follows that comparator.
            VideoConfig.sortFiles(files);
            int size = 0;
            // Files are deleted from the oldest on until the freed total reaches needDel.
            for (int i = files.size() - 1; i >= 0; i--) {
                File file = files.get(i);
                // The length is read before delete(), because File.length() returns 0 once the
                // file is gone.
                size += file.length();
                Log.i("VideoRecorderActivity", "删除文件：" + file.getPath());
                file.delete();
                index.deleteByPath(file.getPath());//删除索引
                //累计删除空间达到需要清理的空间则停止
                if (size >= needDel) {
                    break;
                }
            }
        }
    }

    /**
     * Checking the box starts recording and posts a RecordingTimerTask on timerView after one
     * second. If start() fails, the box is unchecked, which re-enters this method with false,
     * calls cameraView.stop() and clears recording. The task is posted on timerView, not on
     * handler, so scheduleHide's clearing of handler does not remove it.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            if (cameraView.start()) {
                recording = true;
                timerView.postDelayed(new RecordingTimerTask(this), 1000);
            } else {
                compoundButton.setChecked(false);
            }
        } else {
            cameraView.stop();
            recording = false;
        }
        scheduleHide();
    }


    @Override
    public void onClick(View view) {
        // Every branch falls through to scheduleHide, so any click restarts the hide countdown. A
        // tap on the root view restores the controls only when the recorder button is GONE, which
        // is used as the sign that the controls are hidden.
        int id = view.getId();
        if (id == R.id.btn_setting) {
            settingDialog.show();
        } else if (id == R.id.btn_folder) {
            Intent intent = new Intent(this, FileMangerActivity.class);
            // VideoConfig is Parcelable, so the whole config, with its paths and save limit, goes
            // to FileMangerActivity under "config".
            intent.putExtra("config", videoConfig);
            startActivity(intent);
        } else if (id == R.id.btn_setting_close) {
            settingDialog.dismiss();
        } else if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.view_root) {
            if (recorderCheckBox.getVisibility() == View.GONE) {
                showControls();
            }
        } else if (id == R.id.btn_activity) {
            // open the html5 page

            Intent intent = new Intent(this, HTML5WebView2.class);
            intent.putExtra("baseURL","http://web.app.example/PAGE_ID" + "?mc-web-hardware=true");
            intent.putExtra("useHashConnectParams", false);
            startActivity(intent);

        }
        scheduleHide();
    }

    /**
     * 录像的设置界面
     * 1：设置录制模式
     * 2：设置保存空间大小
     */
    private void initSettingDialog() {
        // The saved choices are applied before the group listeners are attached, so the initial
        // check() calls do not fire SaveSizeListener or RecorderModeListener. "mode" defaults to
        // 1; any other stored value checks mode0, sets recorderMode 0 and makes the save_300m
        // button unclickable.
        settingDialog = new Dialog(this, R.style.CameraSettingDialogTheme);
        settingDialog.setContentView(R.layout.camera__setting_dialog);
        settingDialog.findViewById(R.id.btn_setting_close).setOnClickListener(this);
        RadioGroup mode = (RadioGroup) settingDialog.findViewById(R.id.rg_recorder_mode);
        RadioGroup save = (RadioGroup) settingDialog.findViewById(R.id.rg_save_size);
        final RadioButton save200m = (RadioButton) settingDialog.findViewById(R.id.save_300m);
        int m = configPrefs.getInt("mode", 1);
        if (m == 1) {
            mode.check(R.id.mode1);
            videoConfig.setRecorderMode(1);
        } else {
            mode.check(R.id.mode0);
            save200m.setClickable(false);
            videoConfig.setRecorderMode(0);
        }
        // "save" defaults to 1. The value 1 sets 314,572,800 bytes, 2 sets 629,145,600 and 3 sets
        // 1,258,291,200 (1200 MB). Any other value checks nothing and keeps VideoConfig's initial
        // SIZE_300M.
        int space = configPrefs.getInt("save", 1);
        if (space == 1) {
            save.check(R.id.save_300m);
            videoConfig.setSaveSize(300 * 1024 * 1024);
        } else if (space == 2) {
            save.check(R.id.save_600m);
            videoConfig.setSaveSize(600 * 1024 * 1024);
        } else if (space == 3) {
            save.check(R.id.save_1g);
            videoConfig.setSaveSize(1200 * 1024 * 1024);
        }
        save.setOnCheckedChangeListener(new SaveSizeListener(this));
        // RecorderModeListener receives the save_300m button and the save group, so a mode change
        // can act on them.
        mode.setOnCheckedChangeListener(new RecorderModeListener(this, save200m, save));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending task on handler keeps a queued HideControlsTask from running
        // after the activity is destroyed. The receiver and the folder observer started in
        // onCreate are stopped alongside it.
        handler.removeCallbacksAndMessages(null);//all
        unregisterReceiver(receiver);
        fileObserver.stopWatching();
    }

    /**
     * Clears every pending task on handler and posts a fresh HideControlsTask ten seconds out, so
     * repeated calls leave only the latest countdown.
     */
    public void scheduleHide() {
        handler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.postDelayed(new HideControlsTask(this), 10000);
        }
    }

    /**
     * Restores the five main controls; btn_activity is left alone, because its visibility is
     * decided only in onResume.
     */
    public void showControls() {
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_date_time).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_recorder).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_setting).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_folder).setVisibility(View.VISIBLE);
    }

    @Override
    public String getStatName() {
        return "视频记录";
    }

    @Override
    public void onBackPressed() {
        // MiscUtils.handleBackPressed runs before the default handling, which finishes the
        // activity.
        MiscUtils.handleBackPressed(this);
        super.onBackPressed();
    }
}
