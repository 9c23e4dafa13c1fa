package cn.callalin.calmetec.utils;

import android.util.Log;

import cn.callalin.sdk.weizhang.utils.HostUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传图片文件：POST multipart/form-data 到 {host}/api/open/upload/image.htm（字段 file），
 * 返回 {"success":true,"data":{"url":"..."}} 中的地址；失败返回 null。在工作线程调用。
 */
public final class FileUploader {

    private static final String TAG = "FileUploader";

    private FileUploader() {
    }

    public static String upload(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String boundary = "----callalin" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HostUtils.getHost() + "/api/open/upload/image.htm").openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream response = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = response.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            response.close();
            JSONObject json = JSON.parseObject(body.toString("UTF-8"));
            if (json == null || !json.getBooleanValue("success") || json.getJSONObject("data") == null) {
                return null;
            }
            return json.getJSONObject("data").getString("url");
        } catch (Exception e) {
            Log.w(TAG, "upload failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
