package cn.callalin.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A bureau that asks for a validate code: shows its picture and a field on the UI thread, waits
 * for the user (so it must be called from a worker thread), then queries again with the code.
 * Returns the new query, or null when the user cancelled.
 */
public class ValidateCodeHelper {

    public static WeizhangQuery requestValidateCode(final Activity activity, Car car, WeizhangQuery query) {
        final Bitmap image = loadImage(query.getValidateCodeUrl());
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<String> code = new AtomicReference<String>();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    latch.countDown();
                    return;
                }
                LinearLayout panel = new LinearLayout(activity);
                panel.setOrientation(LinearLayout.VERTICAL);
                ImageView imageView = new ImageView(activity);
                imageView.setImageBitmap(image);
                final EditText edit = new EditText(activity);
                edit.setHint("请输入验证码");
                panel.addView(imageView);
                panel.addView(edit);
                try {
                new AlertDialog.Builder(activity)
                        .setTitle("请输入验证码")
                        .setView(panel)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                code.set(edit.getText().toString().trim());
                                latch.countDown();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                latch.countDown();
                            }
                        })
                        .show();
                } catch (WindowManager.BadTokenException e) {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        if (code.get() == null || code.get().length() == 0) {
            return null;
        }
        try {
            return WeizhangHelper.queryWeizhang(car, code.get());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap loadImage(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
