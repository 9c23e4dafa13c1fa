package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.api.ClubApi;
import cn.callalin.android.saturn.api.data.list.ClubTagListJsonData;

/** Picks a new tag among the club's tags (the current one pre-selected). */
public class EditTagDialog {
    public interface EditTagListener {
        void newTagSelected(ClubTagListJsonData newTag);
    }

    private final Activity activity;
    private final long clubId;
    private final ClubTagListJsonData oldTag;
    private EditTagListener editTagListener;

    public EditTagDialog(Activity activity, long clubId, ClubTagListJsonData oldTag) {
        this.activity = activity;
        this.clubId = clubId;
        this.oldTag = oldTag;
    }

    public void setEditTagListener(EditTagListener editTagListener) {
        this.editTagListener = editTagListener;
    }

    public void show() {
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<ClubTagListJsonData> tags = null;
                try {
                    tags = new ClubApi().getTagList(clubId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<ClubTagListJsonData> result = tags;
                CoreConfig.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTags(result);
                    }
                });
            }
        });
    }

    void showTags(final List<ClubTagListJsonData> tags) {
        if (tags == null || tags.isEmpty() || activity.isFinishing()) {
            if (tags == null && !activity.isFinishing()) {
                Toast.makeText(activity, "获取话题标签失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String[] names = new String[tags.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = tags.get(i).getTagName();
            if (oldTag != null && tags.get(i).getTagId() == oldTag.getTagId()) {
                checked = i;
            }
        }
        final int[] choice = {checked};
        new AlertDialog.Builder(activity).setTitle("修改话题标签")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choice[0] = which;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClubTagListJsonData selected = null;
                        if (choice[0] >= 0) {
                            selected = tags.get(choice[0]);
                            selected.setSelected(true);
                        }
                        if (editTagListener != null) {
                            editTagListener.newTagSelected(selected);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
