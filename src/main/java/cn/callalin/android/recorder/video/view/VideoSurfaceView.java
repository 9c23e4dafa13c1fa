/*
 * Camera preview view that also records video in fixed-length segments. When the surface is
 * created, it opens camera 0, picks a preview size and starts the preview. start() then builds a
 * MediaRecorder on that camera, unlocks the camera for it and writes a file named by the current
 * time. When the maximum duration is reached, onInfo ends that file and starts another, and each
 * stop reports the segment length as an event. The shared VideoConfig carries the mode in and the
 * chosen frame size out. surfaceDestroyed, restart and the release methods tear down the recorder
 * before the camera.
 */
package cn.callalin.android.recorder.video.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.callalin.android.core.utils.EventUtils;
import cn.callalin.android.recorder.video.entities.VideoConfig;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VideoSurfaceView extends SurfaceView implements MediaRecorder.OnInfoListener, SurfaceHolder.Callback {
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private VideoConfig videoConfig;

    private String tag = "";
    private boolean isRecording = false;
    private long createdTime = System.currentTimeMillis();

    private Camera camera;
    /**
     * True until chooseVideoSize has run once; restart sets it again so the next start re-picks
     * the video size.
     */
    private boolean update = true;

    public VideoSurfaceView(Context context) {
        super(context);
        initHolder();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHolder();
    }


    /**
     * Must be set before the surface is created, because surfaceCreated reads the mode through
     * configureCamera; a null config there throws and surfaceCreated releases everything.
     */
    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
        initHolder();
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Any failure while opening or configuring releases what was opened, through
        // surfaceDestroyed; the null holder passed there is not read.
        try {
            //open camera
            camera = Camera.open(0);

            //设置摄像头（特别是 视频大小，预览大小）
            configureCamera(camera);

            camera.cancelAutoFocus();
            camera.setDisplayOrientation(0);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, "", e);
            //释放资源
            surfaceDestroyed(null);
        }
    }

    /**
     * 配置 MediaRecorder
     */
    private void prepareRecorder() {

        // The recorder is reused across segments, and reset() returns it to its idle state so the
        // camera, sources, profile and output can be set again.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        recorder.reset();

        {
            // 选择视频尺寸并设置camera
            chooseVideoSize();
            recorder.setCamera(camera);
            // 设置视频源
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // 设置音频源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }


        // 录像参数
        CamcorderProfile cf = CamcorderProfile.get(Camera.CameraInfo.CAMERA_FACING_BACK, CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P) && videoConfig.getRecorderMode() == 0?CamcorderProfile.QUALITY_720P:(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)?CamcorderProfile.QUALITY_480P:CamcorderProfile.QUALITY_HIGH));
        // The profile chosen above is 720P when supported and the mode is 0, else 480P when
        // supported, else QUALITY_HIGH; for example, mode 1 on a device with 480P gets 480P. Its
        // format, codecs and frame size are then replaced with MPEG-4, H.264, AMR-NB and the size
        // chooseVideoSize stored in videoConfig.
        cf.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
        cf.videoCodec = MediaRecorder.VideoEncoder.H264;
        cf.audioCodec = MediaRecorder.AudioEncoder.AMR_NB;
        cf.videoFrameWidth = videoConfig.getWidth();
        cf.videoFrameHeight = videoConfig.getHeight();
        // setProfile comes after the video and audio sources are set, as MediaRecorder requires.
        recorder.setProfile(cf);

        // 单段录制时长上限
        recorder.setMaxDuration(videoConfig.getMaxDuration());

        // 设置监听
        recorder.setOnInfoListener(this);

        recorder.setOrientationHint(0);

        // 配置存储文件
        recorder.setOutputFile(videoConfig.getVideoPath() + File.separator + System.currentTimeMillis() + ".mp4");

        // The output path is the video folder plus the current milliseconds plus ".mp4", so each
        // segment gets its own file; recorder.prepare() is called later, by start().
        recorder.setPreviewDisplay(surfaceHolder.getSurface());
    }

    /**
     * choose the best pixel size
     * @see #chooseVideoSize()
     * @param camera
     */
    public Camera.Size configureCamera(Camera camera){

        // Enables stabilization when supported, sets the recording hint, and picks a preview size
        // capped at 720 lines in mode 0 or 480 otherwise, plus a picture size. None of these take
        // effect until the single setParameters call at the end. The preview size is also stored
        // in videoConfig, where chooseVideoSize later replaces it.
        Log.e(tag,"1080P "+(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P) ? "支持" : "不支持"));
        Log.e(tag," 720P "+(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P) ? "支持" : "不支持"));
        Log.e(tag," 480P "+(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P) ? "支持" : "不支持"));

        Camera.Parameters parameters = camera.getParameters();

        //视频防抖
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
        }

        // 提示相机用于录像
        parameters.setRecordingHint(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        //log the screen size
        {
            int screenHeight = metrics.heightPixels;     //屏幕高
            int screenWidth = metrics.widthPixels;     //屏幕宽
            Log.i(tag, String.format("屏幕尺寸 width=%d height=%d width/height=%f or height/width=%f", screenWidth, screenHeight, screenWidth * 1.0f / screenHeight, screenHeight * 1.0f / screenWidth));
        }

        //预览容器的尺寸
        int optimalWidth = getHolder().getSurfaceFrame().width();
        // The surface frame's width and height are the target that chooseBestPreviewSize matches
        // in ratio and in height.
        int optimalHeight = getHolder().getSurfaceFrame().height();

        //log the SurfaceView size
        {
            Log.i(tag, String.format("SurfaceView width=%d height=%d width/height=%f or height/width=%f", optimalWidth, optimalHeight, optimalWidth * 1.0f / optimalHeight, optimalHeight * 1.0f / optimalWidth));
        }

        // found the best Preview Size
        Camera.Size size = chooseBestPreviewSize(parameters.getSupportedPreviewSizes(), optimalWidth, optimalHeight,videoConfig.getRecorderMode() == 0?720:480);
        if(size == null){//没有找到合适的尺寸，则取 预览容器的大小
            size =  camera.new Size(optimalWidth,optimalHeight);
        }
        parameters.setPreviewSize(size.width, size.height);
        videoConfig.setWidth(size.width);
        videoConfig.setHeight(size.height);

        //parameters output format
        parameters.setPictureFormat(ImageFormat.JPEG);

        // take picture and get the selected picture size
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if(sizes != null && !sizes.isEmpty()) {//是否支持获取图片，有的手机不支持
            Log.e(tag, "------------- Picture Size -------------");
            // chooseBestPictureSize returns the first size, in sorted order, whose height does not
            // exceed the preview height.
            Camera.Size sizePicture = chooseBestPictureSize(sizes,size.height);
            parameters.setPictureSize(sizePicture.width, sizePicture.height);
        } else {
            Log.e(tag, "SupportedPictureSizes is null or isEmpty=true");
            //如果没有合适的 则取屏幕的大小
            parameters.setPictureSize(metrics.widthPixels, metrics.heightPixels);
        }
        parameters.setZoom(0);
        camera.setParameters(parameters);

        return size;
    }

    /**
     * 选择合适的预览分辨率：
     * 宽高比与预览容器相差不超过0.1、高度不超过上限时，取高度与预览容器最接近的
     * @param sizes
     * @param optimalWidth
     * @param optimalHeight
     */
    public Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, int optimalWidth, int optimalHeight,int minLimitHeight) {

        {
            Log.e(tag,"------------- Preview Size -------------");
            logSizes(sizes);
        }

        // The first pass keeps sizes whose width/height ratio is within 0.1 of the surface's and
        // whose height is at most minLimitHeight, then takes the height closest to the surface's.
        // Example: a 1280x720 surface (1.778) with cap 720 rejects 1920x1080 for its height and
        // 640x480 (1.333) for its ratio, and picks 1280x720.
        final double expectedRatio = optimalWidth * 1.0d / optimalHeight;
        Camera.Size optimalSize = null;

        if (sizes != null) {

            // The strict comparison keeps the earliest of equally close sizes, in the order
            // logSizes sorted them.
            double minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs((size.width * 1.0d / size.height) - expectedRatio) > 0.1) {
                    continue;
                }
                if (Math.abs(size.height - optimalHeight) < minHeightDiff && size.height <= minLimitHeight) {
                    minHeightDiff = Math.abs(size.height - optimalHeight);
                    optimalSize = size;
                }
            }
        }
        //如果没有找到合适的，则 找一个高度跟预览容器相近的
        if(optimalSize == null) {
            // The fallback ignores both ratio and cap, so null comes back only when sizes is null
            // or empty.
            if (sizes != null) {
                double minHeightDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    if(Math.abs(size.height - optimalHeight) < minHeightDiff){
                        minHeightDiff = Math.abs(size.height - optimalHeight);
                        optimalSize = size;
                    }
                }
            }
        }
        if(optimalSize != null) {
            Log.i(tag,String.format("合适的预览尺寸：width=%d height=%d width/height=%f height/width=%f",optimalSize.width,optimalSize.height,optimalSize.width * 1.0f / optimalSize.height,optimalSize.height * 1.0f / optimalSize.width));
        }

        return optimalSize;
    }


    public void chooseVideoSize(){
        // Among the video sizes, or the preview sizes when the camera lists none, only those with
        // height exactly 720 in mode 0 or 480 otherwise are considered, and the one whose
        // height/width is nearest the preview's wins. Example: a 1280x720 preview gives 0.5625;
        // 1280x720 differs by 0 and 720x480 by about 0.104, so 1280x720 is stored.
        if(update) {
            List<Camera.Size> sizes = camera.getParameters().getSupportedVideoSizes();

            if(sizes == null || sizes.isEmpty()){//部分设备无法获取视频尺寸，则使用预览尺寸
                sizes = camera.getParameters().getSupportedPreviewSizes();
            }

            {
                Log.e(tag,"------------- Video Size -------------");
                logSizes(sizes);
            }

            Camera.Size previewSize = camera.getParameters().getPreviewSize();//预览尺寸

            //在指定高度的尺寸中，选择与预览尺寸比例最接近的

            //预览尺寸 高/宽 比例
            float heightRatio = previewSize.height * 1.0f / previewSize.width;

            //比例差
            float previewRatio = 1;

            // Starting the best difference at 1 means a size must differ from the preview ratio by
            // less than 1 to be taken.
            for(Camera.Size size : sizes){

                if(size.height == (videoConfig.getRecorderMode() == 0?720:480)) {

                    float temp = size.height * 1.0f / size.width;
                    float ratio = Math.abs(heightRatio - temp);
                    if(ratio < previewRatio){
                        previewRatio = ratio;
                        videoConfig.setWidth(size.width);
                        videoConfig.setHeight(size.height);
                    }
                }
            }

            // configureCamera has already stored the preview size, so this branch applies only
            // while the width is still 0 or less; the first entry is then the first in logSizes'
            // sorted order.
            if(videoConfig.getWidth() <= 0){
                videoConfig.setWidth(sizes.get(0).width);
                videoConfig.setHeight(sizes.get(0).height);
            }

            Log.i(tag,"合适的视频尺寸："+videoConfig.getWidth()+"x"+videoConfig.getHeight());

            // Later recordings reuse the stored size until restart sets update again.
            update = false;
        }
    }


    /**
     * 选择高度不超过 optimalHeight 的图片尺寸，没有则取中间的尺寸
     */
    public Camera.Size chooseBestPictureSize(List<Camera.Size> sizes, int optimalHeight) {
        // logSizes sorts the list first, so the first match below is the first in
        // CameraSizeComparator order.
        logSizes(sizes);
        for(Camera.Size size : sizes){
            float temp = 1.0f * size.height / size.width;
            if(size.height <= optimalHeight) {
                Log.i(tag,String.format("选中的图片尺寸 width=%d height=%d b=%f",size.width,size.height,temp));
                return size;
            }
        }

        // When no size fits, the middle index is used; for example, five sizes give index 2. The
        // list must not be empty, which configureCamera checks before calling.
        int mid = sizes.size() / 2;

        return sizes.get(mid);
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        //达到最大间隔时间
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // Ends the current file and starts another named by the new time, so recording
            // continues in maxDuration segments (180,000 ms by default).
            stop();
            prepareRecorder();
            start();
        }
    }

    public synchronized boolean start() {
        // Returns false when prepareRecorder throws, for example with no open camera, or when
        // recorder.start() throws. Failures in unlock and prepare are logged only. The camera has
        // to be unlocked so MediaRecorder can take it over; releaseCamera locks it back.
        boolean ret = true;
        try{
            prepareRecorder();
        }catch (Exception e){
            Log.e(tag,"",e);
            return false;
        }
        try {
            camera.unlock();
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
        try {
            recorder.prepare();
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
        try {
            recorder.start();
            isRecording = true;
            // Reset for every segment, so reportRecordDuration measures the current segment only.
            recordStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(tag, "", e);
            ret = false;
        }
        return ret;
    }

    private long recordStartTime;

    public synchronized void stop() {
        // Does nothing before both camera and recorder exist. recorder.stop() throws when no valid
        // data was recorded; the report is then skipped, and isRecording is cleared either way.
        if (camera == null || recorder == null) {//没有初始化
            return;
        }
        try {
            recorder.stop();
            //录像时长统计
            reportRecordDuration();
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
        isRecording = false;
    }

    /**
     * 上报录制时长统计事件
     */
    private void reportRecordDuration() {
        // Whole minutes since start(), rounded down, with inclusive upper bounds. For example,
        // 1,500,000 ms gives 25, which falls in "20-30"; exactly 10 falls in "0-10"; anything
        // above 50 gets label "50" plus a suffix.
        long duration = (System.currentTimeMillis() - recordStartTime) / 60000;//毫秒转成分钟
        String labelValue = "";
        String labelName;
        if (duration <= 10) {
            labelName = "0-10";
        } else if (duration <= 20) {
            labelName = "10-20";
        } else if (duration <= 30) {
            labelName = "20-30";
        } else if (duration <= 50) {
            labelName = "30-50";
        } else {
            labelName = "50";
            labelValue = "以上";
        }
        EventUtils.onEvent("weizhang-6",String.format("录制时长-%s分钟%s",labelName,labelValue),null,0L);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The recorder is released before the camera, because it still holds the unlocked camera.
        if (isRecording) {
            stop();
        }
        releaseRecorder();
        releaseCamera();
    }

    public synchronized void releaseCamera() {
        // Each step has its own try, so one failure, including a camera that is already null, does
        // not skip the rest, and the field always ends null. lock() takes the camera back from
        // MediaRecorder before the preview stops.
        try {
            camera.lock();
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
        try {
            camera.stopPreview();
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
        try {
            camera.release();
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
        camera = null;
    }

    public synchronized void releaseRecorder(){
        // stop() throws here when nothing is recording, and that is only logged. After release,
        // the field is null, so the next prepareRecorder creates a new recorder. Unlike stop(), no
        // duration event is reported.
        if(recorder != null) {
            try{
                recorder.stop();
            }catch (Exception e){
                Log.e(tag,"",e);
            }
            try {
                recorder.release();
            } catch (Exception e) {
                Log.e(tag, "", e);
            }
            recorder = null;
        }
    }

    public void logSizes(List<Camera.Size> sizes) {
        // Sorts the caller's list in place; chooseVideoSize's first-entry fallback and
        // chooseBestPictureSize's first match and middle index depend on this order.
        Collections.sort(sizes, new CameraSizeComparator(this));
        for (Camera.Size size : sizes) {
            Log.i(tag, String.format("Camera.Size 尺寸比例 width=%d height=%d width/height=%f height/width=%f", size.width, size.height, size.width * 1.0f / size.height, size.height * 1.0f / size.width));
        }
    }


    public synchronized void restart(int cameraId){
        // Releases and reopens camera 0 through surfaceCreated, then sets update so the next
        // chooseVideoSize re-picks the size. releaseRecorder does not clear isRecording, so a
        // recording that was running passes the second check and is started again.
        if(isRecording){
            releaseRecorder();
        }
        releaseCamera();
        surfaceCreated(surfaceHolder);
        //重新设置视频尺寸
        update = true;
        if(isRecording){
            start();
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

}
