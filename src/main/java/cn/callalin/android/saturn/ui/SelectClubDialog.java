package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import cn.callalin.android.saturn.api.data.list.ClubListJsonData;

/** Picks a club to move a topic to. */
public class SelectClubDialog {
    public interface OnClubSelectedListener {
        void onClubSelected(ClubListJsonData club);
    }

    private final Activity activity;
    private OnClubSelectedListener listener;

    public SelectClubDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnClubSelectedListener(OnClubSelectedListener listener) {
        this.listener = listener;
    }

    public void showDialog(final ArrayList<ClubListJsonData> clubs) {
        if (clubs == null || clubs.isEmpty() || activity.isFinishing()) {
            return;
        }
        String[] names = new String[clubs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = clubs.get(i).getName();
        }
        new AlertDialog.Builder(activity).setTitle("移动到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClubSelected(clubs.get(which));
                }
            }
        }).show();
    }
}
