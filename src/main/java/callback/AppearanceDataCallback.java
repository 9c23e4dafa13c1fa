package callback;

import com.solvino.qichebaojia.lib.model.entity.CompareAppearanceImageItem;
import com.solvino.qichebaojia.lib.model.entity.ImageListEntity;

import java.util.ArrayList;

/** Hears the pictures of two compared cars. */
public interface AppearanceDataCallback {
    void onImagesLoaded(ArrayList<CompareAppearanceImageItem> panoramaImageList,
                        ArrayList<ImageListEntity> exteriorImages,
                        ArrayList<ImageListEntity> interiorImages,
                        ArrayList<ImageListEntity> seatImages,
                        ArrayList<ImageListEntity> detailImages);

    void onLoadStart(String message);

    void onLoadError(String message);
}
