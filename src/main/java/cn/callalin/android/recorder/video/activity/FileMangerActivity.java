package cn.callalin.android.recorder.video.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.recorder.video.data.RecorderIndex;
import cn.callalin.android.recorder.video.entities.VideoConfig;

/** The recorded videos, newest first: tap to play, long-press to delete. */
public class FileMangerActivity extends CallalinActivity {
    private final List<File> files = new ArrayList<File>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoConfig config = getIntent().getParcelableExtra("config");
        if (config == null) {
            config = new VideoConfig();
        }
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        setContentView(list);
        load(new File(config.getVideoPath()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(files.get(position)), "video/mp4");
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(FileMangerActivity.this).setMessage("删除这段视频？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                File file = files.remove(position);
                                file.delete();
                                RecorderIndex.getInstance(getApplicationContext()).deleteByPath(file.getPath());
                                names.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).show();
                return true;
            }
        });
    }

    private void load(File dir) {
        File[] all = dir.listFiles();
        if (all == null) {
            return;
        }
        List<File> list = new ArrayList<File>(Arrays.asList(all));
        VideoConfig.sortFiles(list);
        for (File f : list) {
            if (f.isFile()) {
                files.add(f);
                adapter.add(DateFormat.format("yyyy-MM-dd kk:mm:ss", f.lastModified()) + "  " + (f.length() / 1024 / 1024) + "M");
            }
        }
    }

    @Override
    public String getStatName() {
        return "视频记录文件";
    }
}
