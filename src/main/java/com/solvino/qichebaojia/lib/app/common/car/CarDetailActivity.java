package com.solvino.qichebaojia.lib.app.common.car;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvino.qichebaojia.lib.app.askfloorprice.AskPriceActivity;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.calculator.CalculatorActivity;
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import app.history.manager.HistoryManager;

/**
 * A model's page: serial, year and name, guide price; recorded in the browsing history. Actions:
 * ask the lowest price, cost calculator.
 */
public class CarDetailActivity extends SimpleContentActivity {
    public static final String EXTRA_CAR = "car_entity";
    private CarEntity car;

    public static void start(Context context, CarEntity car) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra(EXTRA_CAR, car);
        startScreen(context, intent);
    }

    public static void launch(Context context, CarEntity car) {
        start(context, car);
    }

    @Override
    protected void readArguments(android.os.Bundle bundle) {
        car = (CarEntity) bundle.getSerializable(EXTRA_CAR);
    }

    @Override
    protected boolean isBrandValid() {
        return car != null;
    }

    @Override
    protected void buildContent() {
        setTitle(car.getSerialName() != null ? car.getSerialName() : "车型详情");
        HistoryManager.getInstance().addCarHistory(car);
        addLine((car.getYear() != null ? car.getYear() + "款 " : "") + (car.getName() != null ? car.getName() : ""), 18, 0xFF333333);
        addLine("厂商指导价：" + PriceFormatter.formatPrice(car.getPrice()) + "万", 16, 0xFFFF4A3A);
        if (car.getTransmission() != null) {
            addLine("变速箱：" + car.getTransmission());
        }
        addAction("询底价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskPriceActivity.launch(CarDetailActivity.this, OrderType.GET_PRICE,
                        EntrancePageStack.getInstance().getTopPage(), car.getSerialId(), car.getId());
            }
        });
        addAction("购车计算", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarInfoModel model = new CarInfoModel.Builder().id(car.getId()).name(car.getName())
                        .serialId(car.getSerialId()).serialName(car.getSerialName()).year(car.getYear())
                        .price(car.getPrice()).build();
                CalculatorActivity.start(CarDetailActivity.this, model, null, false, null);
            }
        });
    }

    @Override
    public String getStatName() {
        return "车型详情页";
    }
}
