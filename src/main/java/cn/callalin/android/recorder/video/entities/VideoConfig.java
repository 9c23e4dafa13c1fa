/*
 * Holds the recording settings shared by the recorder screen and the camera view: the video and
 * picture folders under external storage, the segment length cap, the save-size limit, the
 * recorder mode and the frame size. VideoRecorderActivity fills the mode and save size from
 * preferences, and VideoSurfaceView writes the width and height once it picks a size. The class is
 * Parcelable, so the whole object can travel in an Intent extra.
 */
package cn.callalin.android.recorder.video.entities;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 视频设置
 * 1：存储路径
 * 2：视频持续时间
 * 3：视频保存大小
 */
public class VideoConfig implements Parcelable {
    private int width;
    private int height;
    private int orientation = 0;

    private String videoPath;
    private String picturePath;
    /**
     * 3 * 60 * 1000 = 180,000 ms. VideoSurfaceView passes this to MediaRecorder.setMaxDuration, so
     * each file covers at most three minutes before the next one starts.
     */
    private int maxDuration = 3 * 60 * 1000;

    /**
     * The products are computed in int and then widened: 300, 600 and 1200 MB give 314,572,800,
     * 629,145,600 and 1,258,291,200, all below Integer.MAX_VALUE.
     */
    public static final long SIZE_300M = 300 * 1024 * 1024;
    public static final long SIZE_600M = 600 * 1024 * 1024;
    public static final long SIZE_1G = 1200 * 1024 * 1024;

    /**
     * In VideoSurfaceView, 0 targets 720-line video and a 720P profile; any other value targets
     * 480 lines.
     */
    private int recorderMode = 0;

    private long saveSize = SIZE_300M;

    /**
     * Both folders are created up front; mkdirs does nothing when they already exist.
     */
    public VideoConfig() {
        videoPath = Environment.getExternalStorageDirectory().getPath() + "/VCR/video";
        picturePath = Environment.getExternalStorageDirectory().getPath() + "/VCR/picture";
        new File(videoPath).mkdirs();
        new File(picturePath).mkdirs();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getVideoPath() {
        // The folder is recreated on every read, so callers that build file names, watch the
        // folder or trim it get a directory that exists even after it was removed.
        new File(videoPath).mkdirs();
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPicturePath() {
        new File(picturePath).mkdirs();
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public long getSaveSize() {
        return saveSize;
    }

    public void setSaveSize(long saveSize) {
        this.saveSize = saveSize;
    }

    public int getRecorderMode() {
        return recorderMode;
    }

    public void setRecorderMode(int recorderMode) {
        this.recorderMode = recorderMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field; a
        // new field has to be added at the same position in both.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.orientation);
        dest.writeString(this.videoPath);
        dest.writeString(this.picturePath);
        dest.writeInt(this.maxDuration);
        dest.writeInt(this.recorderMode);
        dest.writeLong(this.saveSize);
    }

    /**
     * This constructor does not run the public one, so no folders are made here; the paths come
     * from the parcel and are created on the first getter call.
     */
    VideoConfig(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.orientation = in.readInt();
        this.videoPath = in.readString();
        this.picturePath = in.readString();
        this.maxDuration = in.readInt();
        this.recorderMode = in.readInt();
        this.saveSize = in.readLong();
    }

    public static final Parcelable.Creator<VideoConfig> CREATOR = new Parcelable.Creator<VideoConfig>() {
        @Override
        public VideoConfig createFromParcel(Parcel source) {
            return new VideoConfig(source);
        }

        @Override
        public VideoConfig[] newArray(int size) {
            return new VideoConfig[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public CharSequence getCurrentDateFormat() {
        Date date = new Date();
        // Built fresh on each call with seconds precision, so every call reflects the current
        // time.
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", date);
    }


    public static void sortFiles(List<File> files) {
        // Sorts the caller's list in place, so the list passed in is reordered.
        Collections.sort(files, new FileTimeComparator());
    }
}
