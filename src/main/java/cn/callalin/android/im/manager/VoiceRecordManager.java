/*
 * Records microphone audio to an AAC file in the external cache and turns it into a voice message.
 * One shared instance holds the recorder, start time and output file, and the synchronized
 * startRecord and stopRecord are meant to be paired. While a recorder exists, updateMicStatus
 * polls its amplitude every 100 ms, posts each reading as an event and notes whether any sound was
 * heard. stopRecord returns a message only for a recording of at least one second with some sound,
 * and null otherwise.
 */
package cn.callalin.android.im.manager;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.im.event.OnMacAmplitudeEvent;
import cn.callalin.android.im.message.MuVoiceMessage;
import cn.callalin.android.im.utils.EventBus;

import java.io.File;

public class VoiceRecordManager {
    private boolean isRecording = false;
    private MediaRecorder recorder;
    private long startTime;
    /**
     * Set by the amplitude poll and read by stopRecord, which may run on different threads;
     * volatile makes the write visible to the reader.
     */
    private volatile boolean hasAmplitude;
    private File file;

    private VoiceRecordManager() {
    }

    private static class Holder {
        private final static VoiceRecordManager manager = new VoiceRecordManager();
    }

    public static VoiceRecordManager getInstance() {
        return Holder.manager;
    }

    public synchronized void startRecord() {
        if (!isRecording) {
            isRecording = true;
            hasAmplitude = false;
            // Named after the current millisecond timestamp, so each recording gets a new file.
            file = new File(CallalinConfig.getContext().getExternalCacheDir(), System.currentTimeMillis() + ".aac");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            // Recording is capped at 60000 ms, one minute.
            recorder.setMaxDuration(60000);
            // elapsedRealtime is unaffected by wall-clock changes, so durations stay correct.
            startTime = SystemClock.elapsedRealtime();
            try {
                file.createNewFile();
                recorder.prepare();
                recorder.start();
                updateMicStatus();
            } catch (Exception e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
            }
        }
    }


    /**
     * 取得录音时间
     * @return
     */
    public String getRecordTime() {
        // Seconds with two decimals and the point replaced by a colon: 3450 ms gives 3.45, shown
        // as 3:45.
        return isRecording ? String.format("%.2f", (SystemClock.elapsedRealtime() - startTime) / 1000f).replace(".", ":") : "0:00";
    }

    /**
     * 取得录音时间
     *
     * @return
     */
    public long getRecordLongTime() {
        return isRecording ? SystemClock.elapsedRealtime() - startTime : 0;
    }

    /**
     * Reschedules itself every 100 ms until recorder becomes null, which stopRecord makes happen.
     */
    final void updateMicStatus() {
        if (recorder != null) {
            int amplitude = recorder.getMaxAmplitude();
            EventBus.post(new OnMacAmplitudeEvent(amplitude));

            // A single nonzero reading is enough to mark the recording as containing sound.
            if (amplitude > 0 && !hasAmplitude) {
                hasAmplitude = true;
            }
            CallalinConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMicStatus();
                }
            }, 100L);
        }
    }


    public synchronized MuVoiceMessage stopRecord() {
        isRecording = false;
        MuVoiceMessage result = null;
        try {
            if (recorder != null) {
                try {
                    // stop can throw; the finally still releases the recorder, and the outer catch
                    // only logs.
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whole seconds, truncated: 1999 ms gives 1 and 999 ms gives 0.
        int time = (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
        // A toast warns about a sub-second recording with sound; a silent recording returns null
        // with no toast.
        if (file != null && time < 1 && hasAmplitude) {
            MiscUtils.showToast("录音时间太短");
        }
        if (file != null && time >= 1 && hasAmplitude) {
            Uri uri = Uri.fromFile(file);
            if (uri != null && file.exists()) {
                result = MuVoiceMessage.create(uri, time);
            }
        }
        return result;
    }
}
