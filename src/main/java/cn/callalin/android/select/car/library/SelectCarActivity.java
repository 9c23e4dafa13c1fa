package cn.callalin.android.select.car.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.select.car.library.wight.ApLetterIndexBar;

/**
 * The car picker: brand, then series, then model (or only up to the series), from the car data
 * server. Rows "不限" stand for all brands/series/models when the param asks for them; recently
 * picked series are offered first. The picked car goes back as an {@link AscSelectCarResult}
 * (see {@link SelectCarHelper#parseResult}).
 * <p>
 * Server: GET {@value #HOST}/api/brands → {"data":[{id,name,logo,hot}]},
 * /api/serials?brandId= → {"data":[{id,name,logo,stopSale}]},
 * /api/models?serialId= → {"data":{"serial":{id,name,logo,brandId,brandName,brandLogo},
 * "models":[{id,name,year,price,stopSale}]}}.
 */
public class SelectCarActivity extends Activity {

    static final String HOST = "http://car.select.example";
    private static final String ALL = "不限";
    private static final String HISTORY_STORE = "select_car_history";
    private static final int HISTORY_SIZE = 5;

    private static final int STEP_BRAND = 0;
    private static final int STEP_SERIAL = 1;
    private static final int STEP_MODEL = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AscSelectCarParam param;
    private int step;
    private int loadSeq;
    private TextView titleView;
    private TextView stateView;
    private ListView listView;
    private ApLetterIndexBar indexBar;
    private final List<Row> rows = new ArrayList<Row>();
    private ArrayAdapter<Row> adapter;

    private final AscSelectCarResult picked = new AscSelectCarResult();

    /** One row: its text, what it stands for, and the data behind it. */
    private static final class Row {
        final String text;
        final int kind;
        final JSONObject data;

        Row(String text, int kind, JSONObject data) {
            this.text = text;
            this.kind = kind;
            this.data = data;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static final int KIND_ITEM = 0;
    private static final int KIND_ALL = 1;
    private static final int KIND_HISTORY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object p = getIntent().getSerializableExtra(SelectCarHelper.EXTRA_PARAM);
        param = p instanceof AscSelectCarParam ? (AscSelectCarParam) p : AscSelectCarParam.create();
        picked.setClickPosition(param.getClickPosition());
        setContentView(buildLayout());
        if (param.getSerialId() > 0 && !param.isSelectSeriesOnly()) {
            loadModels(param.getSerialId());
        } else {
            loadBrands();
        }
    }

    private View buildLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        stateView = new TextView(this);
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(pad, pad, pad, pad);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        root.addView(stateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        adapter = new ArrayAdapter<Row>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        LinearLayout body = new LinearLayout(this);
        body.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // The brand step's letter index: "#" goes to the top, a letter to its first brand.
        indexBar = new ApLetterIndexBar(this);
        indexBar.setOnTouchingLetterChangedListener(new ApLetterIndexBar.OnTouchingLetterListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                for (int i = 0; i < rows.size(); i++) {
                    if ("#".equals(s) || (rows.get(i).kind == KIND_ITEM && s.equals(rows.get(i).data.getString("letter")))) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });
        body.addView(indexBar, new LinearLayout.LayoutParams(pad * 2, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    // ------------------------------------------------------------------ steps

    private void loadBrands() {
        step = STEP_BRAND;
        titleView.setText("选择品牌");
        fetch(HOST + "/api/brands", new Consumer() {
            @Override
            public void accept(Object data) {
                List<Row> list = new ArrayList<Row>();
                if (param.isShowHistory()) {
                    for (JSONObject h : readHistory()) {
                        list.add(new Row("最近选择：" + h.getString("serialName"), KIND_HISTORY, h));
                    }
                }
                if (param.isShowAllBrand()) {
                    list.add(new Row(ALL, KIND_ALL, null));
                }
                JSONArray brands = (JSONArray) data;
                if (param.isShowHotBrand()) {
                    addBrands(list, brands, true);
                    addBrands(list, brands, false);
                } else {
                    addBrands(list, brands, null);
                }
                show(list);
                List<String> letters = new ArrayList<String>();
                for (int i = 0; i < brands.size(); i++) {
                    String letter = brands.getJSONObject(i).getString("letter");
                    if (letter != null && !letters.contains(letter)) {
                        letters.add(letter);
                    }
                }
                java.util.Collections.sort(letters);
                indexBar.setLetterIdxData(letters);
                indexBar.setVisibility(View.VISIBLE);
                indexBar.invalidate();
            }
        });
    }

    private static void addBrands(List<Row> list, JSONArray brands, Boolean hot) {
        for (int i = 0; i < brands.size(); i++) {
            JSONObject b = brands.getJSONObject(i);
            if (hot == null || hot == b.getBooleanValue("hot")) {
                list.add(new Row(b.getString("name"), KIND_ITEM, b));
            }
        }
    }

    private void loadSerials(long brandId) {
        step = STEP_SERIAL;
        titleView.setText("选择车系");
        fetch(HOST + "/api/serials?brandId=" + brandId, new Consumer() {
            @Override
            public void accept(Object data) {
                List<Row> list = new ArrayList<Row>();
                if (param.isShowAllSerial()) {
                    list.add(new Row(ALL, KIND_ALL, null));
                }
                JSONArray serials = (JSONArray) data;
                for (int i = 0; i < serials.size(); i++) {
                    JSONObject s = serials.getJSONObject(i);
                    if (param.isShowStopSale() || !s.getBooleanValue("stopSale")) {
                        list.add(new Row(s.getString("name"), KIND_ITEM, s));
                    }
                }
                show(list);
            }
        });
    }

    private void loadModels(long serialId) {
        step = STEP_MODEL;
        titleView.setText("选择车型");
        fetch(HOST + "/api/models?serialId=" + serialId, new Consumer() {
            @Override
            public void accept(Object data) {
                JSONObject body = (JSONObject) data;
                JSONObject serial = body.getJSONObject("serial");
                if (serial != null) {
                    picked.setSerialId(serial.getLongValue("id"));
                    picked.setSerialName(serial.getString("name"));
                    picked.setSerialLogo(serial.getString("logo"));
                    picked.setBrandId(serial.getLongValue("brandId"));
                    picked.setBrandName(serial.getString("brandName"));
                    picked.setBrandLogo(serial.getString("brandLogo"));
                    titleView.setText(serial.getString("name"));
                }
                List<Row> list = new ArrayList<Row>();
                if (param.isShowAllModel()) {
                    list.add(new Row(ALL, KIND_ALL, null));
                }
                JSONArray models = body.getJSONArray("models");
                for (int i = 0; models != null && i < models.size(); i++) {
                    JSONObject m = models.getJSONObject(i);
                    if (param.isShowStopSale() || !m.getBooleanValue("stopSale")) {
                        String year = m.getString("year");
                        String text = param.isShowYear() && year != null && year.length() > 0
                                ? year + "款 " + m.getString("name") : m.getString("name");
                        list.add(new Row(text, KIND_ITEM, m));
                    }
                }
                show(list);
            }
        });
    }

    private void onRowClick(Row row) {
        switch (step) {
            case STEP_BRAND:
                if (row.kind == KIND_HISTORY) {
                    if (param.isSelectSeriesOnly()) {
                        fillSerial(row.data);
                        finishWith();
                    } else {
                        loadModels(row.data.getLongValue("serialId"));
                    }
                } else if (row.kind == KIND_ALL) {
                    picked.setBrandId(0L);
                    picked.setBrandName(ALL);
                    picked.setBrandLogo(null);
                    picked.setSerialId(0L);
                    picked.setSerialName(null);
                    picked.setSerialLogo(null);
                    finishWith();
                } else {
                    picked.setBrandId(row.data.getLongValue("id"));
                    picked.setBrandName(row.data.getString("name"));
                    picked.setBrandLogo(row.data.getString("logo"));
                    loadSerials(picked.getBrandId());
                }
                break;
            case STEP_SERIAL:
                if (row.kind == KIND_ALL) {
                    picked.setSerialId(0L);
                    picked.setSerialName(ALL);
                    picked.setSerialLogo(null);
                    finishWith();
                } else {
                    picked.setSerialId(row.data.getLongValue("id"));
                    picked.setSerialName(row.data.getString("name"));
                    picked.setSerialLogo(row.data.getString("logo"));
                    if (param.isSelectSeriesOnly()) {
                        finishWith();
                    } else {
                        loadModels(picked.getSerialId());
                    }
                }
                break;
            default:
                if (row.kind == KIND_ALL) {
                    picked.setCarName(ALL);
                } else {
                    picked.setCarId(row.data.getLongValue("id"));
                    picked.setCarName(row.data.getString("name"));
                    picked.setCarYear(row.data.getString("year"));
                    picked.setPrice(row.data.getLongValue("price"));
                }
                finishWith();
                break;
        }
    }

    private void fillSerial(JSONObject h) {
        picked.setBrandId(h.getLongValue("brandId"));
        picked.setBrandName(h.getString("brandName"));
        picked.setBrandLogo(h.getString("brandLogo"));
        picked.setSerialId(h.getLongValue("serialId"));
        picked.setSerialName(h.getString("serialName"));
        picked.setSerialLogo(h.getString("serialLogo"));
    }

    private void finishWith() {
        if (picked.getSerialId() > 0) {
            saveHistory(picked);
        }
        Intent data = new Intent();
        data.putExtra(SelectCarHelper.EXTRA_RESULT, picked);
        setResult(RESULT_OK, data);
        finish();
    }

    private void reload() {
        if (step == STEP_MODEL && picked.getSerialId() > 0) {
            loadModels(picked.getSerialId());
        } else if (step == STEP_MODEL && param.getSerialId() > 0) {
            loadModels(param.getSerialId());
        } else if (step == STEP_SERIAL) {
            loadSerials(picked.getBrandId());
        } else {
            loadBrands();
        }
    }

    @Override
    public void onBackPressed() {
        if (step == STEP_MODEL && picked.getBrandId() > 0 && param.getSerialId() <= 0) {
            loadSerials(picked.getBrandId());
        } else if (step == STEP_SERIAL) {
            loadBrands();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    // ------------------------------------------------------------------ history

    private List<JSONObject> readHistory() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = JSON.parseArray(prefs().getString("history", "[]"));
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private void saveHistory(AscSelectCarResult result) {
        JSONArray array = new JSONArray();
        JSONObject h = new JSONObject();
        h.put("brandId", result.getBrandId());
        h.put("brandName", result.getBrandName());
        h.put("brandLogo", result.getBrandLogo());
        h.put("serialId", result.getSerialId());
        h.put("serialName", result.getSerialName());
        h.put("serialLogo", result.getSerialLogo());
        array.add(h);
        for (JSONObject old : readHistory()) {
            if (array.size() >= HISTORY_SIZE) {
                break;
            }
            if (old.getLongValue("serialId") != result.getSerialId()) {
                array.add(old);
            }
        }
        prefs().edit().putString("history", array.toJSONString()).apply();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(HISTORY_STORE, Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ loading

    private interface Consumer {
        void accept(Object data);
    }

    private void show(List<Row> list) {
        indexBar.setVisibility(step == STEP_BRAND ? View.VISIBLE : View.GONE);
        rows.clear();
        rows.addAll(list);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
        stateView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        stateView.setText("暂无数据，点击重试");
    }

    private void fetch(final String url, final Consumer consumer) {
        rows.clear();
        adapter.notifyDataSetChanged();
        stateView.setVisibility(View.VISIBLE);
        stateView.setText("加载中...");
        final int seq = ++loadSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                try {
                    JSONObject json = JSON.parseObject(get(url));
                    data = json == null ? null : json.get("data");
                } catch (Exception e) {
                    data = null;
                }
                final Object result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || seq != loadSeq) {
                            return;
                        }
                        if (result == null) {
                            stateView.setVisibility(View.VISIBLE);
                            stateView.setText("加载失败，点击重试");
                        } else {
                            consumer.accept(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
