package com.solvino.qichebaojia.lib.order;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import com.solvino.qichebaojia.lib.model.entity.db.Order;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.history.manager.HistoryManager;

/**
 * Sends the locally stored orders that are not yet on the server: POST {host}/api/open/v3/order/
 * submit.htm with the JSON array of orders; a reply {"success": true} marks them synced.
 */
public class OrderManager {
    private static final String TAG = "OrderManager";
    private static final OrderManager INSTANCE = new OrderManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public void syncOrders() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Order> pending = HistoryManager.getInstance().getUnsyncedOrders();
                if (pending.isEmpty()) {
                    return;
                }
                try {
                    String host = MaicheRemoteConfig.getInstance().getHost();
                    HttpURLConnection conn = (HttpURLConnection) new URL(host + "/api/open/v3/order/submit.htm").openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try {
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(JSON.toJSONString(pending).getBytes("UTF-8"));
                        } finally {
                            out.close();
                        }
                        InputStream in = conn.getInputStream();
                        try {
                            byte[] buf = new byte[2048];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                body.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
                    if (reply != null && reply.getBooleanValue("success")) {
                        HistoryManager.getInstance().markSynced(pending);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "order sync failed, kept for the next sync", e);
                }
            }
        });
    }
}
