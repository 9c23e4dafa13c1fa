package cn.callalin.xiaomi.android.wz.data;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

/**
 * One entry of a dial grid, built from an advert item: title, target url, image and a count badge.
 * Entries built from a resource icon have no advert item and use rid.
 */
public class Dial {
    private AdItemHandler adItemHandler;
    private String name;
    private String action;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private int rid;
    private int num;

    public Dial(AdItemHandler adItemHandler) {
        this.adItemHandler = adItemHandler;
        this.name = adItemHandler.getAdTitle();
        this.action = adItemHandler.getClickUrl();
        AdItemImages image = adItemHandler.getAdImage();
        if (image != null) {
            this.imageUrl = image.getImage();
            this.imageWidth = image.getWidth();
            this.imageHeight = image.getHeight();
        }
    }

    public AdItemHandler getAdItemHandler() {
        return adItemHandler;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getRid() {
        return rid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
