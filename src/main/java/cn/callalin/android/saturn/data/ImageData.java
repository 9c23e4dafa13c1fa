package cn.callalin.android.saturn.data;

import java.io.Serializable;

import cn.callalin.android.saturn.api.data.list.ImageListJsonData;

/** An image of a topic: the list (thumbnail) size and the detail (full) size. */
public class ImageData implements Serializable {
    private ImageListJsonData list;
    private ImageListJsonData detail;

    public ImageData() {
    }

    /** One image known only by its address (used for both sizes). */
    public ImageData(String url) {
        list = new ImageListJsonData();
        list.setUrl(url);
        detail = list;
    }

    public ImageListJsonData getList() {
        return list;
    }

    public void setList(ImageListJsonData list) {
        this.list = list;
    }

    public ImageListJsonData getDetail() {
        return detail != null ? detail : list;
    }

    public void setDetail(ImageListJsonData detail) {
        this.detail = detail;
    }
}
