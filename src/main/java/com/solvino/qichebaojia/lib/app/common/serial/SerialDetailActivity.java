package com.solvino.qichebaojia.lib.app.common.serial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.askfloorprice.AskPriceActivity;
import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.base.MediaBrowserProvider;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.common.serial.widget.SerialDetailHeaderView;
import com.solvino.qichebaojia.lib.app.musicplayer.MusicService;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.solvino.qichebaojia.lib.model.network.response.SerialDetailRsp;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;

import app.history.manager.HistoryManager;

/**
 * A serial's page, recorded in the browsing history once its details arrive: SerialDetailHeaderView (cover, price, level,
 * score, competing-serial ranking, quality report, new-energy figures) over the serial's audio
 * reviews (AudioListAdapter). Actions: ask the lowest price, the serial's news.
 * GET /api/open/v3/serial/detail.htm?serialId&cityCode → SerialDetailRsp;
 * GET /api/open/v3/audio/serial-audio-list.htm?serialId → ItemListHolder of Audio.
 */
public class SerialDetailActivity extends BaseActivity implements MediaBrowserProvider {
    public static final String EXTRA_SERIAL = "serial_entity";
    public static final String EXTRA_FROM = "from";
    private SerialEntity serial;
    private SerialDetailHeaderView header;
    private AudioListAdapter audioAdapter;
    private MediaBrowserCompat mediaBrowser;

    public static void start(Context context, SerialEntity serial, int from) {
        Intent intent = new Intent(context, SerialDetailActivity.class);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, SerialEntity serial, int from) {
        start(context, serial, from);
    }

    public static void launch(Context context, long serialId, int from) {
        SerialEntity serial = new SerialEntity();
        serial.setId(serialId);
        start(context, serial, from);
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        mediaBrowser = MusicService.browserFor(this, null);
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mediaBrowser;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        serial = (SerialEntity) bundle.getSerializable(EXTRA_SERIAL);
    }

    @Override
    protected boolean isBrandValid() {
        return serial != null && serial.getId() > 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(serial.getName() != null ? serial.getName() : "车系详情");

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        header = (SerialDetailHeaderView) LayoutInflater.from(this).inflate(R.layout.mcbd__serial_detail_header, list, false);
        header.setStatProvider(this);
        list.addHeaderView(header, null, false);
        audioAdapter = new AudioListAdapter(this);
        list.setAdapter(audioAdapter);
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        Button ask = new Button(this);
        ask.setText("询底价");
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskPriceActivity.start(SerialDetailActivity.this, OrderType.GET_SERIAL_PRICE,
                        EntrancePageStack.getInstance().getTopPage(), serial.getId());
            }
        });
        Button news = new Button(this);
        news.setText("车系资讯");
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SerialNewsActivity.start(SerialDetailActivity.this, serial);
            }
        });
        actions.addView(news, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actions.addView(ask, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        page.addView(actions);
        getContentFrame().addView(page, 0);

        // The serial as it was handed over, until the server's detail arrives.
        SerialDetailRsp given = new SerialDetailRsp();
        given.setSerial(serial);
        header.bindData(given);
    }

    @Override
    protected void initData() {
        new SimpleApiRequester<SerialDetailRsp>("/api/open/v3/serial/detail.htm",
                SimpleApiRequester.query("serialId", serial.getId(), "cityCode", AreaContext.getInstance().getCityCode()),
                new TypeReference<SerialDetailRsp>() {
                }.getType()).request(new SimpleMcbdRequestCallback<SerialDetailRsp>() {
            @Override
            public void onApiSuccess(SerialDetailRsp data) {
                if (data != null && data.getSerial() != null && !isFinishing()) {
                    // Recorded with the price the details carry.
                    HistoryManager.getInstance().addSerialHistory(data.getSerial());
                    header.bindData(data);
                }
            }
        });
        new SimpleApiRequester<ItemListHolder<Audio>>("/api/open/v3/audio/serial-audio-list.htm",
                SimpleApiRequester.query("serialId", serial.getId()),
                new TypeReference<ItemListHolder<Audio>>() {
                }.getType()).request(new SimpleMcbdRequestCallback<ItemListHolder<Audio>>() {
            @Override
            public void onApiSuccess(ItemListHolder<Audio> data) {
                if (data != null && !isFinishing()) {
                    audioAdapter.setAudioList(data.getItemList());
                }
            }
        });
    }

    @Override
    public String getStatName() {
        return "车系详情页";
    }
}
