package cn.callalin.android.im.gallery;

import java.io.Serializable;
import java.util.ArrayList;

/** Settings of the image picker. */
public class ImageConfig implements Serializable {
    private final transient ImageLoader imageLoader;
    private final boolean mutiSelect;
    private final int maxSize;
    private final ArrayList<String> pathList;

    ImageConfig(Builder b) {
        imageLoader = b.imageLoader;
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        pathList = b.pathList;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean mutiSelect;
        private int maxSize = 9;
        private ArrayList<String> pathList = new ArrayList<String>();

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder mutiSelect() {
            mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            maxSize = size;
            return this;
        }

        public Builder pathList(ArrayList<String> list) {
            pathList = list == null ? new ArrayList<String>() : list;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
