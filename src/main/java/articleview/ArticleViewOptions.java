package articleview;

/**
 * How article rows are drawn.
 */
public class ArticleViewOptions {
    private final boolean showImage;

    private ArticleViewOptions(Builder builder) {
        this.showImage = builder.showImage;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public static class Builder {
        private boolean showImage = true;

        public Builder setShowImage(boolean showImage) {
            this.showImage = showImage;
            return this;
        }

        public ArticleViewOptions build() {
            return new ArticleViewOptions(this);
        }
    }
}
