package cn.callalin.android.saturn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.api.AlbumApi;
import cn.callalin.android.saturn.api.data.list.ImageListJsonData;
import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.utils.ImageUtils;

/** The photos of one album of a user; a tap shows them full screen. */
public class AlbumDetailActivity extends CallalinActivity {
    private final List<ImageListJsonData> images = new ArrayList<ImageListJsonData>();

    public static void start(String userId, long parentId) {
        android.app.Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra("__user_id__", userId);
        intent.putExtra("__parent_id__", parentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AlbumDetailActivity.this);
                iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.displayImage(iv, images.get(position).getUrl());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ImageData> all = new ArrayList<ImageData>();
                        for (ImageListJsonData i : images) {
                            all.add(new ImageData(i.getUrl()));
                        }
                        ShowPhotoActivity.start(position, all);
                    }
                });
                return iv;
            }
        };
        grid.setAdapter(adapter);
        setContentView(grid);
        final String userId = getIntent().getStringExtra("__user_id__");
        final long parentId = getIntent().getLongExtra("__parent_id__", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ImageListJsonData> data = null;
                try {
                    data = new AlbumApi().getAlbumImages(userId, parentId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<ImageListJsonData> result = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            images.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getStatName() {
        return "相册详情";
    }
}
