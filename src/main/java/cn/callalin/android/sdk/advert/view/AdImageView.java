/*
 * Shows an ad image from a file, a URL, a raw resource or a drawable id, and plays it as an
 * animation when the bytes are a GIF. Each display call records the source so a repeat call with
 * the same source is skipped. The display calls post any supplied bitmap to the main thread first,
 * then read the bytes on AdExecutor. showBytes decodes a still bitmap only when nothing sized is
 * shown yet, then hands GIF data to Glide on the main thread. onMeasure feeds the recorded image
 * size into an ImageCalculator and tells size listeners when the result changes. release sets a
 * flag that background tasks and Glide callbacks check before touching the view.
 */
package cn.callalin.android.sdk.advert.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.RestrictTo;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.IoUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.Releasable;
import cn.callalin.android.sdk.advert.image.calc.FillWidthCalculator;
import cn.callalin.android.sdk.advert.image.calc.ImageCalculator;
import cn.callalin.android.sdk.advert.image.calc.ImageCalculators;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ad.debug.AdLogger;
import advert.tracking.StringParser;
import advert.support.AdExecutor;
import advert.support.AdUtils;
import advert.support.ImageLoader;

/**
 * 可以显示Gif的ImageView
 */
public class AdImageView extends AppCompatImageView implements Releasable {
    // 标示Gif是否只播放一次
    private boolean oneShot;
    /**
     * The last source requested: a File, a String URL or an Integer asset id. The isSame checks
     * compare against it.
     */
    private Object source = null;
    /**
     * Set once by release and never cleared. Every later display step checks it and bails out.
     */
    private boolean released;
    /**
     * Kept only so release can stop the animation. It is set only when Glide delivers while the
     * view is alive and not released.
     */
    private GifDrawable gifDrawable = null;
    /**
     * Never null after construction. The constructors fill it, or init falls back to the default
     * calculator.
     */
    private ImageCalculator calculator;
    private List<SizeChangeListener> sizeListeners = new ArrayList<SizeChangeListener>();

    /**
     * Intrinsic pixel size of the current image, set by setBitmap and setImageDrawable. Until both
     * are positive, onMeasure skips the calculator.
     */
    private int imageWith;
    private int imageHeight;
    /**
     * Start at -1, so the first calculated size counts as a change and reaches the listeners.
     */
    public int lastResultWidth = -1;
    public int lastResultHeight = -1;

    public interface SizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    public AdImageView(Context context) {
        super(context);
        init();
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdImageView);
        // The calculatorClass XML attribute names an ImageCalculator class. It needs a public
        // no-arg constructor, because it is created through reflection.
        String calculatorClass = a.getString(R.styleable.AdImageView_calculatorClass);
        if (calculatorClass == null) {
            calculatorClass = FillWidthCalculator.class.getName();
        }
        try {
            calculator = (ImageCalculator) Class.forName(calculatorClass).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        a.recycle();
        init();
    }

    private void init() {
        if (calculator == null) {
            calculator = ImageCalculators.defaultCalculator();
        }
    }

    public void setImageByFile(File file) {
        displayFile(file, null);
    }

    public void setImageByUrl(String url) {
        displayUrl(url, null);
    }

    public void setImageByAsset(@RawRes int assetId) {
        displayAsset(assetId);
    }

    public void setImageByDrawableId(@DrawableRes int drawableId) {
        // Resolved through the CallalinConfig context rather than this view's own context.
        Drawable drawable = CallalinConfig.getContext().getResources().getDrawable(drawableId);
        setImageDrawable(drawable);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void displayFile(final File file, final Bitmap bitmap) {
        // A repeat request for an equal File does nothing, and the current bitmap is not replaced.
        if (isSameFile(file)) {
            return;
        }
        if (!AdUtils.isContextAlive(getContext())) {
            return;
        }
        source = file;
        // The supplied bitmap shows at once as a preview. A null bitmap clears the image and keeps
        // the old size fields.
        setBitmap(bitmap);
        if (file != null) {
            AdExecutor.runSafely(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (released) {
                            giveUpDisplay();
                            return;
                        }
                        // The third argument is true only when no preview was supplied. Only then
                        // may showBytes decode a still image from the bytes.
                        showBytes(IoUtils.readBytes(file), null, bitmap == null);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void displayUrl(final String url, final Bitmap bitmap) {
        if (isSameUrl(url)) {
            return;
        }
        if (!AdUtils.isContextAlive(getContext())) {
            return;
        }
        source = url;
        setBitmap(bitmap);
        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    if (released) {
                        giveUpDisplay();
                        return;
                    }
                    // ImageLoader.loadFile turns the URL into a local file. Passing the URL lets a
                    // ".gif" suffix mark the data as a GIF even if the header check fails.
                    showBytes(IoUtils.readBytes(ImageLoader.loadFile(url)), url, bitmap == null);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void displayAsset(@RawRes final int assetId) {
        if (isSameAsset(assetId)) {
            return;
        }
        if (!AdUtils.isContextAlive(getContext())) {
            return;
        }
        source = assetId;
        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // The raw resource is opened twice. The first stream is used up by decoding,
                    // and the second reads the raw bytes for the GIF check.
                    InputStream in = getResources().openRawResource(assetId);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    // Runs on the executor thread. setBitmap posts to the main thread, so the
                    // image is still set there.
                    setBitmap(bitmap);
                    if (released) {
                        giveUpDisplay();
                        return;
                    }
                    InputStream raw = getResources().openRawResource(assetId);
                    byte[] bytes;
                    try {
                        bytes = IoUtils.readStream(raw);
                    } finally {
                        raw.close();
                    }
                    // A null decode result, meaning the data is not a still image BitmapFactory
                    // can read, makes showBytes try decoding again.
                    showBytes(bytes, null, bitmap == null);
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    private void giveUpDisplay() {
        AdLogger.log("AdImageView release,give up display");
    }

    @Override
    public void release() {
        // Safe to call more than once. Only the first call stops the animation and logs.
        if (!released) {
            released = true;
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
            AdLogger.log("-----" + AdImageView.class.getSimpleName() + "释放------");
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // After release, frame invalidations from a still-running GifDrawable are dropped, and any
        // exception from the super call is swallowed.
        if (!released) {
            try {
                super.invalidateDrawable(drawable);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void showBytes(final byte[] bytes, String url, boolean showBitmapGif) {
        try {
            if (!AdUtils.isContextAlive(getContext())) {
                return;
            }
            if (released) {
                return;
            }
            // The decode runs only when nothing usable is shown. A preview drawable with a
            // positive intrinsic size is kept.
            if (showBitmapGif) {
                Drawable drawable = getDrawable();
                if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    setBitmap(bitmap);
                }
            }
            boolean endWithGif = url != null && url.toLowerCase().endsWith(".gif");
            // Example: the URL "a/banner.GIF" is lowercased to "a/banner.gif" and counts as a GIF
            // whatever the bytes say. A file whose first bytes are 'G','I','F' counts too. Non-GIF
            // data stops after the bitmap step.
            boolean isGif = endWithGif || (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F');
            if (isGif) {
                showGif(bytes);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void showGif(final byte[] bytes) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                // The liveness check is done only for Activity contexts, before Glide.with is
                // given the context.
                if (context instanceof Activity) {
                    if (!AdUtils.isContextAlive(context)) {
                        return;
                    }
                }
                Glide.with(context).asGif().load(bytes).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> glideAnimation) {

                        // Liveness and release are checked again, because the load finishes
                        // asynchronously after the view may have been released.
                        if (AdUtils.isContextAlive(context) && !released) {
                            gifDrawable = resource;
                        } else {
                            return;
                        }

                        setImageDrawable(gifDrawable);
                        if (gifDrawable != null) {
                            // oneShot is read here, so it must be set before the GIF finishes
                            // loading. True plays once, false loops forever.
                            gifDrawable.setLoopCount(oneShot ? 1 : GifDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }
                    }
                });
            }
        });
    }

    private void setBitmap(final Bitmap bitmap) {
        // The size fields change on the main thread together with the bitmap itself.
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    imageWith = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                }
                setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Normally the calculator runs only when at least one dimension is not EXACTLY. Example:
        // width EXACTLY 1080 with height AT_MOST gives bothStrict false, so the calculator runs
        // once the image size is known.
        boolean bothStrict = widthMode == MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.EXACTLY;
        boolean haveImageSize = imageWith > 0 && imageHeight > 0;
        // isForceCalculate makes the calculator override even two exact dimensions.
        if ((calculator.isForceCalculate() || !bothStrict) && haveImageSize) {
            calculator.setImageWidth(imageWith);
            calculator.setImageHeight(imageHeight);
            calculator.setContainerWidth(MeasureSpec.getSize(widthMeasureSpec));
            calculator.setContainerHeight(MeasureSpec.getSize(heightMeasureSpec));
            calculator.calculate();
            // Adding EXACTLY to the size builds an exact measure spec, so super.onMeasure keeps
            // the calculated size as is.
            widthMeasureSpec = calculator.getResultImageWith() + MeasureSpec.EXACTLY;
            heightMeasureSpec = calculator.getResultImageHeight() + MeasureSpec.EXACTLY;

            // Listeners are notified when the width or the height differs from the last result.
            boolean changed = lastResultWidth != calculator.getResultImageWith() || lastResultHeight != calculator.getResultImageHeight();
            lastResultWidth = calculator.getResultImageWith();
            lastResultHeight = calculator.getResultImageHeight();

            // Listeners are called during measuring, on the main thread, once per changed result.
            if (changed && sizeListeners.size() > 0) {
                for (SizeChangeListener listener : sizeListeners) {
                    listener.onSizeChanged(calculator.getResultImageWith(), calculator.getResultImageHeight());
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            // Also records GIF and other drawable sizes. A drawable with non-positive intrinsic
            // size leaves haveImageSize false in onMeasure.
            imageWith = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
        super.setImageDrawable(drawable);
    }

    private boolean isSameFile(File file) {
        return source != null
                && (source instanceof File)
                && (source.equals(file));
    }

    private boolean isSameUrl(String url) {
        return source != null
                && (source instanceof String)
                && source.equals(url);
    }

    private boolean isSameAsset(int assetId) {
        return source != null
                && StringParser.INSTANCE.parseIntOr(source.toString(), 0) == assetId;
    }

    public void addSizeListener(SizeChangeListener l) {
        // Duplicates are checked with List.contains, which uses equals. Null is ignored.
        if (l != null && !sizeListeners.contains(l)) {
            sizeListeners.add(l);
        }
    }

    public void removeSizeListener(SizeChangeListener l) {
        if (l != null) {
            sizeListeners.remove(l);
        }
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void setCalculator(ImageCalculator calculator) {
        // Takes effect on the next measure pass. Passing null here makes onMeasure fail, because
        // it calls the calculator without a null check.
        this.calculator = calculator;
    }
}
