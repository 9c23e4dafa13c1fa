package cn.callalin.android.sdk.advert.image.calc;

/**
 * Covers the whole container keeping the image's ratio; what overflows one side is cropped.
 */
public class FullScreenCropCalculator extends ImageCalculator {
    @Override
    public void calculate() {
        int iw = getImageWidth();
        int ih = getImageHeight();
        int cw = getContainerWidth();
        int ch = getContainerHeight();
        if (iw <= 0 || ih <= 0 || cw <= 0 || ch <= 0) {
            setResult(cw > 0 ? cw : Math.max(iw, 0), ch > 0 ? ch : Math.max(ih, 0));
            return;
        }
        float scale = Math.max(cw * 1.0f / iw, ch * 1.0f / ih);
        setResult(Math.round(iw * scale), Math.round(ih * scale));
    }
}
