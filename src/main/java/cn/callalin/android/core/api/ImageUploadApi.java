package cn.callalin.android.core.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * Uploads files into a bucket of the product's upload service:
 * POST http://upload.callalin.cn/api/open/upload.htm?bucket=B (body: the file's bytes, with the
 * given content type) answers data {"url", "width", "height"}.
 */
public class ImageUploadApi extends BaseApi {

    private static final String HOST = "http://upload.callalin.cn";

    private final String bucket;
    private final String signKey;
    private final String contentType;

    public ImageUploadApi(String bucket, String signKey) {
        this(bucket, signKey, "image/jpeg");
    }

    public ImageUploadApi(String bucket, String signKey, String contentType) {
        this.bucket = bucket;
        this.signKey = signKey;
        this.contentType = contentType;
    }

    @Override
    protected String getApiHost() {
        return HOST;
    }

    @Override
    protected String getSignKey() {
        return signKey;
    }

    public ImageUploadResult upload(byte[] data) throws ApiException, HttpException, InternalException {
        ImageUploadResult result = new cn.callalin.android.core.api.request.CallalinRequest(
                cn.callalin.android.core.api.request.CallalinRequest.HttpMethod.POST,
                buildUrl("/api/open/upload.htm?bucket=" + bucket), null, data, contentType, null,
                getRequestConfig()).executeRequest().getData(ImageUploadResult.class);
        if (result == null || result.getUrl() == null) {
            throw new InternalException("upload answered without a url");
        }
        return result;
    }
}
