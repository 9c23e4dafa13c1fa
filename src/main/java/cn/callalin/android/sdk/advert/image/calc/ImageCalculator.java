package cn.callalin.android.sdk.advert.image.calc;

/**
 * Works out the size an image is shown at inside a container. Set the image and container
 * sizes (0 for an unknown container side), call calculate(), then read the result.
 */
public abstract class ImageCalculator {
    private int imageWidth;
    private int imageHeight;
    private int containerWidth;
    private int containerHeight;
    private int resultImageWith;
    private int resultImageHeight;
    private boolean forceCalculate;

    public abstract void calculate();

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
    }

    public int getResultImageWith() {
        return resultImageWith;
    }

    public int getResultImageHeight() {
        return resultImageHeight;
    }

    protected void setResult(int width, int height) {
        this.resultImageWith = width;
        this.resultImageHeight = height;
    }

    /**
     * Whether a view sizes the image even when both of its sides are exact.
     */
    public boolean isForceCalculate() {
        return forceCalculate;
    }

    public void setForceCalculate(boolean forceCalculate) {
        this.forceCalculate = forceCalculate;
    }
}
