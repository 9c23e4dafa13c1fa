package cn.callalin.android.jifen.lib;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;

/**
 * The points (jifen) module: the task codes the host earns points for, and the logged-in user's
 * daily coin status from the points server (GET {@value #STATUS_URL}?authToken=&codes= →
 * {"data":{"status":n}}, 3 = today's coins already claimed). A listener added gets the status
 * once, on the main thread; without a user or an answer it gets 0.
 */
public class JifenManager {

    static final String STATUS_URL = "http://jifen.api.example/api/open/jifen/status.htm";

    private static JifenManager instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile List<String> codes = Collections.emptyList();

    public static synchronized JifenManager getInstance() {
        if (instance == null) {
            instance = new JifenManager();
        }
        return instance;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes == null ? Collections.<String>emptyList() : new ArrayList<String>(codes);
    }

    public List<String> getCodes() {
        return codes;
    }

    /** Asks for the current status; the listener hears it once. */
    public static void addListener(final JifenListener listener) {
        if (listener == null) {
            return;
        }
        final AuthUser user = AccountManager.getInstance().getCurrentUser();
        if (user == null) {
            deliver(listener, 0);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(listener, getInstance().fetchStatus(user.getAuthToken()));
            }
        }).start();
    }

    private int fetchStatus(String authToken) {
        StringBuilder joined = new StringBuilder();
        for (String code : codes) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(code);
        }
        HttpURLConnection connection = null;
        try {
            String url = STATUS_URL + "?authToken=" + URLEncoder.encode(authToken == null ? "" : authToken, "UTF-8")
                    + "&codes=" + URLEncoder.encode(joined.toString(), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = JSON.parseObject(out.toString("UTF-8"));
            JSONObject data = json == null ? null : json.getJSONObject("data");
            return data == null ? 0 : data.getIntValue("status");
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void deliver(final JifenListener listener, final int status) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(status);
            }
        });
    }
}
