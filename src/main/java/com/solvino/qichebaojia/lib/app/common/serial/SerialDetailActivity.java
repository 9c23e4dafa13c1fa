package com.solvino.qichebaojia.lib.app.common.serial;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvino.qichebaojia.lib.app.askfloorprice.AskPriceActivity;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import app.history.manager.HistoryManager;

/**
 * A serial's page: name, price range and level; recorded in the browsing history. Actions: ask
 * the lowest price, the serial's news.
 */
public class SerialDetailActivity extends SimpleContentActivity {
    public static final String EXTRA_SERIAL = "serial_entity";
    public static final String EXTRA_FROM = "from";
    private SerialEntity serial;

    public static void start(Context context, SerialEntity serial, int from) {
        Intent intent = new Intent(context, SerialDetailActivity.class);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_FROM, from);
        startScreen(context, intent);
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
    protected void readArguments(android.os.Bundle bundle) {
        serial = (SerialEntity) bundle.getSerializable(EXTRA_SERIAL);
    }

    @Override
    protected boolean isBrandValid() {
        return serial != null && serial.getId() > 0;
    }

    @Override
    protected void buildContent() {
        setTitle(serial.getName() != null ? serial.getName() : "车系详情");
        HistoryManager.getInstance().addSerialHistory(serial);
        if (serial.getName() != null) {
            addLine(serial.getName(), 20, 0xFF333333);
        }
        addLine("厂商指导价：" + PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()) + "万", 16, 0xFFFF4A3A);
        if (serial.getLevel() != null) {
            addLine("级别：" + serial.getLevel());
        }
        addAction("询底价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskPriceActivity.start(SerialDetailActivity.this, OrderType.GET_SERIAL_PRICE,
                        EntrancePageStack.getInstance().getTopPage(), serial.getId());
            }
        });
        addAction("车系资讯", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SerialNewsActivity.start(SerialDetailActivity.this, serial);
            }
        });
    }

    @Override
    public String getStatName() {
        return "车系详情页";
    }
}
