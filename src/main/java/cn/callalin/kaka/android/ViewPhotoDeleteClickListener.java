package cn.callalin.kaka.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/** "删除": after a confirmation the caller is told the photo was deleted ("deleted_"). */
final class ViewPhotoDeleteClickListener implements View.OnClickListener {

    private final ViewPhoto activity;

    ViewPhotoDeleteClickListener(ViewPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("确定删除这张照片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("deleted_", true);
                        activity.setResult(ViewPhoto.RESULT_OK, intent);
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
