/*
 * Records microphone audio to a file and returns that file to the caller as the result Uri.
 * toggleRecording configures and starts the MediaRecorder, then starts a thread running this
 * activity's run, which posts a time update to the UI handler about once a second while recording
 * is true. stopRecording clears that flag, interrupts the thread and resets the recorder so the
 * same instance can be configured again. paused marks a take that was stopped but not yet saved,
 * and handleExit uses it to decide whether to ask about saving. A wake lock is held from onResume
 * to onPause.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.util.NetUtils;

import java.io.File;

/**
 * 录音界面，支持开始、停止录音及返回按钮处理等功能
 *
 */
public class AudioRecorder extends Activity implements Runnable {
    MediaRecorder recorder;
    
    String outputPath;
    
    Thread recordThread;
    
    private Handler handler = new Handler();
    
    TextView timeText;
    
    ImageButton recordButton;
    
	PowerManager.WakeLock wakeLock;

	private boolean paused;
	
	/**
	 * This is volatile because run reads it on the timer thread while the UI thread writes it.
	 */
	volatile boolean recording;
	
	long startTime;
	
	/**
	 * 点击返回键退出或返回按钮事件的处理
	 */
	final void handleExit(){
		if(recording){ // 尚未结束录音，提示是否需要保存
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("确认");
			builder.setMessage("当前正在录音，是否需要保存？");

			builder.setPositiveButton("保存", new SaveRecordingClickListener(this));
			builder.setNegativeButton("取消", new CancelSaveRecordingClickListener(this));
			
			builder.create().show();
		}else{ // 录音已停止
			// Only stopRecording sets paused, so a finished take prompts for saving while an
			// untouched screen just closes.
			if(paused){ 
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				
				builder.setTitle("确认");
				builder.setMessage("是否需要保存当前录音？");
				
				builder.setPositiveButton("保存", new SaveRecordClickListener(this));
				builder.setNegativeButton("取消", new CancelRecordClickListener(this)); 
				
				builder.create().show(); 
	    	} else finish();
		}
	}

	/**
	 * 保存录音文件并返回结果
	 */
	static void saveAndReturn(AudioRecorder activity){
		if(activity.recording){
			activity.stopRecording();
		}
		// A result is set only when the output file exists and is non-empty; otherwise the screen
		// stays open and shows a toast.
		File file = new File(activity.outputPath);
		if(file.exists() && file.length() > 0L){
			Intent intent = new Intent();
			intent.setData(Uri.fromFile(file));
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}else{
			Toast.makeText(activity, "当前没有录制任何声音！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 停止当前录音
	 */
	final void stopRecording(){
    	if(recording){
    		// Calling reset after stop returns the MediaRecorder to its initial state, which
    		// toggleRecording needs before it can set the source and format again.
    		recorder.stop();
    		recorder.reset();
    		
			recording=false;
	    	paused=true;
	    	// 停止计时线程
	    	if(recordThread!=null){
				// The timer loop in run also ends at its next check, since recording is already
				// false.
				recordThread.interrupt();
			}
	    	recordButton.setImageResource(R.drawable.record_sound_btn);  
    	}
	}

	/**
	 * 以 mm:ss 格式显示已录制时长
	 */
	static void updateTimeText(AudioRecorder activity){
		// For example, 125 elapsed seconds gives minutes 2 and rest 5, shown as "02:05"; past 99
		// minutes the minute part simply grows wider.
		int seconds = (int) ((System.currentTimeMillis() - activity.startTime) / 1000L);
		int minutes = seconds / 60;
		int restSeconds = seconds - minutes * 60;
		StringBuilder builder = new StringBuilder();
		if(minutes < 10){
			builder.append("0");
		}
		builder.append(minutes);
		builder.append(":");
		if(restSeconds < 10){
			builder.append("0");
		}
		StringBuilder timeBuilder = builder.append(restSeconds);
		activity.timeText.setText(timeBuilder);
	}

	/**
	 * 开始录音，正在录音时则停止
	 */
	static void toggleRecording(AudioRecorder activity){
		if(!activity.recording){
			if(!activity.recording){
				// MediaRecorder needs this order: source, output format, encoder and file, then
				// prepare, then start.
				activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				activity.recorder.setOutputFile(activity.outputPath);
				try {
					activity.recorder.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity, "录音失败，请稍侯重试", Toast.LENGTH_SHORT).show();
					// After a failed prepare the recorder is reset and recording stays false, so
					// the next tap can try again from the beginning.
					activity.recorder.reset();
					return;
				}
				activity.recorder.start();
				activity.startTime = System.currentTimeMillis();
				activity.recordButton.setImageResource(R.drawable.record_stopsound_btn);
				// The flag is set before the thread starts so the loop in run is entered on its
				// first check.
				activity.recording = true;
				activity.recordThread = new Thread(activity);
				activity.recordThread.start();
			}
		}else{
			activity.stopRecording();
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.audio_record);

		Bundle extras = getIntent().getExtras();
		
		// file path for output
		Uri uri = extras != null ? (Uri) extras.get("__output__") : null;
		// Without an "__output__" Uri, a temp file is created in the default temp directory and
		// its path is used.
		if(uri==null){
			try {
				uri = Uri.fromFile(File.createTempFile("samplecorp", "_audio"));
			} catch (Exception e) {
			    e.printStackTrace();
			    Toast.makeText(this, "无法创建录音文件", Toast.LENGTH_SHORT).show();
			    finish();
			    return;
			}
		}
		outputPath = uri.getPath();

		recorder = new MediaRecorder();
        
		((Button)findViewById(R.id.top_back)).setOnClickListener(new RecorderTopBackListener(this));
		((Button)findViewById(R.id.top_btn)).setOnClickListener(new RecorderTopButtonListener(this));

		// record button
		recordButton = (ImageButton) findViewById(R.id.audio_record_btn_start);
        recordButton.setOnClickListener(new RecordToggleClickListener(this));
        
        timeText=(TextView) findViewById(R.id.audio_record_text_time);
        
        // wake lock
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// This lock keeps the screen fully on, and turns it on when acquired, for as long as the
		// screen is in the foreground.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AlexSample");
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Clearing the flag ends the timer loop before the recorder is released.
    	recording=false;
    	if(recorder!=null){ 
    		recorder.release(); 
    	}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode==KeyEvent.KEYCODE_BACK){
			handleExit();
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
    
	@Override
	public void onPause() {
		super.onPause();
		// This release pairs with the acquire in onResume, so the lock is held only while the
		// activity is resumed.
		wakeLock.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
	}
	
    @Override
	public void run() {
		// Each tick posts the update to the UI thread, because timeText may only be changed there.
		while(recording){
			// 在UI线程中更新录制时长
			handler.post(new RecordTimerUpdater(this));
			// 每隔一秒钟更新一次
			NetUtils.sleep(1000L);
		}
	}

}
