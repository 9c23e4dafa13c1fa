package app.ad.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.view.AdListItem;
import adstyle.AdGridStyle;
import advert.support.AdExecutor;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * One cell of a grid ad: icon, title, red dot and label. A null item gives an empty cell that
 * only keeps the row's spacing.
 */
public class AdGridItemHolder {
    public final View rootView;
    public final ImageView imageView;
    private final TextView titleView;
    private final TextView redDotView;
    private final TextView labelView;

    public AdGridItemHolder(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.adsdk__ad_grid_item, null, false);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        titleView = (TextView) rootView.findViewById(R.id.title);
        redDotView = (TextView) rootView.findViewById(R.id.redDot);
        labelView = (TextView) rootView.findViewById(R.id.label);
    }

    public void bind(final AdListItem item, AdGridStyle style) {
        if (style != null) {
            if (style.gridAd_icon_size > 0) {
                imageView.getLayoutParams().width = style.gridAd_icon_size;
                imageView.getLayoutParams().height = style.gridAd_icon_size;
            }
            if (style.gridAd_title_size > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.gridAd_title_size);
            }
            titleView.setTextColor(style.gridAd_title_color);
        }
        titleView.setGravity(Gravity.CENTER);
        if (item == null) {
            rootView.setVisibility(View.INVISIBLE);
            return;
        }
        titleView.setText(item.getTitle());
        redDotView.setText(item.getRedDotText());
        redDotView.setVisibility(TextUtils.isEmpty(item.getRedDotText()) ? View.GONE : View.VISIBLE);
        labelView.setText(item.getAdLabel());
        labelView.setVisibility(TextUtils.isEmpty(item.getAdLabel()) ? View.GONE : View.VISIBLE);
        rootView.setOnClickListener(item.getOnClickListener());
        if (item.getBitmapProvider() != null) {
            AdExecutor.runSafely(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = item.getBitmapProvider().getBitmap();
                        if (bitmap != null) {
                            MainThreadUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
