package cn.callalin.android.im.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The device's pictures, newest first; tap to pick (up to the configured number), then OK. */
public class ImageSelectorActivity extends Activity {
    private final List<String> paths = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private ImageConfig config;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImageSelector.config != null ? ImageSelector.config : new ImageConfig.Builder(new GlideLoader()).build();
        selected.addAll(config.getPathList());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        okButton = new Button(this);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (!config.isMutiSelect()) {
                    selected.clear();
                    selected.add(path);
                } else if (selected.size() < config.getMaxSize()) {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateButton();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadImages();
        adapter.notifyDataSetChanged();
        updateButton();
    }

    private void updateButton() {
        okButton.setText("完成(" + selected.size() + "/" + config.getMaxSize() + ")");
        okButton.setEnabled(!selected.isEmpty());
    }

    private void loadImages() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
            int size = parent.getWidth() / 3;
            iv.setLayoutParams(new GridView.LayoutParams(size > 0 ? size : 240, size > 0 ? size : 240));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = paths.get(position);
            config.getImageLoader().displayImage(ImageSelectorActivity.this, path, iv);
            iv.setColorFilter(selected.contains(path) ? Color.argb(110, 30, 136, 229) : Color.TRANSPARENT);
            return iv;
        }
    }
}
