package cn.callalin.android.saturn.api;

import java.util.List;

import cn.callalin.android.saturn.api.data.list.ImageListJsonData;

/** Photos of a user's album. */
public class AlbumApi extends SaturnApi {
    /** GET /api/open/user/album-images.htm?userId&parentId: data [ImageListJsonData]. */
    public List<ImageListJsonData> getAlbumImages(String userId, long parentId) throws Exception {
        return httpGet("/api/open/user/album-images.htm?userId=" + urlEncode(userId) + "&parentId=" + parentId)
                .getDataArray(ImageListJsonData.class);
    }
}
