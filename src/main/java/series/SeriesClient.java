package series;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Queries the traffic police (122) site with the user's own login cookie and returns its raw JSON
 * answer: GET http://gab.122.example/m/publicquery/vio?hphm=..&hpzl=..&cityCode=.. .
 */
public class SeriesClient {
    static final String QUERY_URL = "http://gab.122.example/m/publicquery/vio";

    public String fetchJson(String carNo, String carType, String cityCode, String cookie) throws Exception {
        String url = QUERY_URL + "?hphm=" + Uri.encode(carNo) + "&hpzl=" + Uri.encode(carType)
                + "&cityCode=" + Uri.encode(cityCode == null ? "" : cityCode);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Cookie", cookie);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("122 query failed: HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
