package cn.callalin.android.core.api;

import java.io.File;
import java.io.IOException;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.utils.IoUtils;

/**
 * Uploads local files of one content type into a bucket through {@link ImageUploadApi}.
 */
public class CarModelCollector {

    private final ImageUploadApi api;

    public CarModelCollector(String bucket, String signKey, String contentType) {
        this.api = new ImageUploadApi(bucket, signKey, contentType);
    }

    /** Uploads the file at the path; returns its remote URL. */
    public String upload(String path) throws IOException, ApiException, HttpException, InternalException {
        return api.upload(IoUtils.readBytes(new File(path))).getUrl();
    }
}
