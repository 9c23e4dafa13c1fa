package cn.callalin.android.sdk.advert.image.calc;

/**
 * Fills the container's width and keeps the image's ratio; when the container also has a height
 * and the image would be taller, it is fitted to that height instead. Without a container width
 * the image keeps its own size.
 */
public class FillWidthCalculator extends ImageCalculator {
    @Override
    public void calculate() {
        int iw = getImageWidth();
        int ih = getImageHeight();
        if (iw <= 0 || ih <= 0) {
            setResult(Math.max(getContainerWidth(), 0), Math.max(getContainerHeight(), 0));
            return;
        }
        int width = getContainerWidth() > 0 ? getContainerWidth() : iw;
        int height = Math.round(width * 1.0f * ih / iw);
        if (getContainerHeight() > 0 && height > getContainerHeight()) {
            height = getContainerHeight();
            width = Math.round(height * 1.0f * iw / ih);
        }
        setResult(width, height);
    }
}
