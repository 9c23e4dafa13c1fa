package cn.callalin.calmetec.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.xiaomi.android.wz.R;

/**
 * Shows a loaded advert image; a tap opens its protocol, the close button only closes.
 */
public class CustomAdvertDialog extends Dialog {
    private final Drawable image;
    private final String protocol;

    public CustomAdvertDialog(Activity activity, Drawable image, String protocol) {
        super(activity);
        this.image = image;
        this.protocol = protocol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calmetec__dialog_custom_advert);
        ImageView imageView = (ImageView) findViewById(R.id.calmetec__custom_advert_image);
        imageView.setImageDrawable(image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(protocol)) {
                    ActivityRouter.navigate(protocol);
                }
                dismiss();
            }
        });
        findViewById(R.id.calmetec__custom_advert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
