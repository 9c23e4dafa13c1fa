package cn.callalin.kaka.android.ui.record;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.AccidentRecord;
import cn.callalin.kaka.android.R;
import cn.callalin.kaka.android.data.store.AccidentRecordData;

import java.io.File;

/** The second panel: take photos and videos, and the thumbnails of those taken. */
public class MediaView extends LinearLayout {

    private final AccidentRecord record;
    private final LinearLayout photoList;
    private final LinearLayout videoList;

    public MediaView(final AccidentRecord record) {
        super(record);
        this.record = record;
        setOrientation(VERTICAL);
        View view = View.inflate(record, R.layout.record_media, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        BasicInfoView.bindTabs(view, record);
        photoList = (LinearLayout) view.findViewById(R.id.record_photo_list);
        videoList = (LinearLayout) view.findViewById(R.id.record_video_list);
        view.findViewById(R.id.record_btn_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                record.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                record.takePhoto();
            }
        });
        view.findViewById(R.id.record_btn_photo_hd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                record.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                record.capturePhoto();
            }
        });
        view.findViewById(R.id.record_btn_video).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                record.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                record.recordVideo();
            }
        });
        refresh();
    }

    /** Redraws the thumbnails from the record. */
    public void refresh() {
        AccidentRecordData data = record.getRecordData();
        photoList.removeAllViews();
        for (final String path : data.getPhotoPaths()) {
            ImageView image = new ImageView(getContext());
            File thumb = new File(new File(new File(path).getParentFile(), "thumbs"), new File(path).getName());
            image.setImageBitmap(BitmapFactory.decodeFile(thumb.exists() ? thumb.getPath() : path));
            image.setPadding(4, 4, 4, 4);
            image.setOnClickListener(open(path, "image/*"));
            photoList.addView(image);
        }
        videoList.removeAllViews();
        int i = 1;
        for (String path : data.getVideoPaths()) {
            TextView text = new TextView(getContext());
            text.setText("视频" + (i++));
            text.setPadding(12, 8, 12, 8);
            text.setOnClickListener(open(path, "video/*"));
            videoList.addView(text);
        }
    }

    private OnClickListener open(final String path, final String type) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), type);
                try {
                    record.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
