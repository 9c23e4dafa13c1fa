package imagemodel;

import java.util.List;

/**
 * Local paths of the picked images, in pick order.
 */
public class PickResult {
    private final List<String> imageList;

    public PickResult(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
