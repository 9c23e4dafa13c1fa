package com.solvino.qichebaojia.lib.app.askfloorprice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.entity.RecommendDataInfo;
import com.solvino.qichebaojia.lib.model.network.request.InquiryModelPriceRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.solvino.qichebaojia.lib.model.network.response.OrderCancelReasonInfoRsp;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.model.entity.db.Order;
import com.solvino.qichebaojia.lib.order.OrderMainType;
import com.solvino.qichebaojia.lib.order.OrderManager;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.utils.ToastHelper;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import app.history.manager.HistoryManager;
import cn.callalin.android.core.utils.CollectionUtils;
import presenter.CancelReasonPresenter;

/**
 * The ask-lowest-price form of a serial or model (a model's name is shown once its price entry
 * arrives): name and phone make an Order (kept and synced),
 * AskPriceValidatePhoneDialog confirms the phone, then the result page asks for the purchase plan.
 * Leaving without asking shows AskPriceCancelReasonDialog, then AskPriceExitDialog's down-payment
 * offers, each when the server gave its data.
 */
public class AskPriceActivity extends SimpleContentActivity {
    private OrderType orderType;
    private EntrancePageBase entrancePage;
    private long serialId;
    private long carId;
    private boolean submitted;
    private OrderCancelReasonInfoRsp cancelReasonInfo;
    private RecommendDataInfo exitRecommend;

    public static void start(Context context, OrderType orderType, EntrancePageBase entrancePage, long serialId) {
        launch(context, orderType, entrancePage, serialId, 0);
    }

    public static void launch(Context context, OrderType orderType, EntrancePageBase entrancePage, long serialId, long carId) {
        Intent intent = new Intent(context, AskPriceActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("entrance_page_protocol", entrancePage);
        intent.putExtra("serial_id", serialId);
        intent.putExtra("car_id", carId);
        startScreen(context, intent);
    }

    @Override
    protected void readArguments(android.os.Bundle bundle) {
        orderType = (OrderType) bundle.getSerializable("order_type");
        entrancePage = (EntrancePageBase) bundle.getSerializable("entrance_page_protocol");
        serialId = bundle.getLong("serial_id");
        carId = bundle.getLong("car_id");
    }

    @Override
    protected boolean isBrandValid() {
        return orderType != null && (serialId > 0 || carId > 0);
    }

    @Override
    protected void buildContent() {
        setTitle("询底价");
        addLine("填写联系方式，经销商将尽快为您报出底价");
        if (carId > 0) {
            final TextView carLine = addLine("");
            new InquiryModelPriceRequester(Collections.singletonList(carId), AreaContext.getInstance().getCityCode())
                    .request(new SimpleMcbdRequestCallback<ItemListHolder<CarPriceEntity>>() {
                        @Override
                        public void onApiSuccess(ItemListHolder<CarPriceEntity> data) {
                            if (data != null && CollectionUtils.isNotEmpty(data.getItemList())) {
                                CarEntity car = data.getItemList().get(0).getModel();
                                carLine.setText(car.getSerialName() + " " + car.getYear() + "款 " + car.getName());
                            }
                        }
                    });
        }
        final EditText nameInput = new EditText(this);
        nameInput.setHint("您的姓名");
        nameInput.setText(UserDnaInfoPrefs.from().getUserName());
        final EditText phoneInput = new EditText(this);
        phoneInput.setHint("手机号码");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setText(UserDnaInfoPrefs.from().getMobile());
        addView(nameInput);
        addView(phoneInput);
        CancelReasonPresenter presenter = new CancelReasonPresenter();
        presenter.loadCancelReasonInfo(serialId, carId, new SimpleMcbdRequestCallback<OrderCancelReasonInfoRsp>() {
            @Override
            public void onApiSuccess(OrderCancelReasonInfoRsp data) {
                cancelReasonInfo = data;
            }
        });
        presenter.loadExitRecommend(serialId, carId, new SimpleMcbdRequestCallback<RecommendDataInfo>() {
            @Override
            public void onApiSuccess(RecommendDataInfo data) {
                exitRecommend = data;
            }
        });
        addAction("获取底价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                if (name.length() == 0 || phone.length() != 11) {
                    ToastHelper.show("请填写姓名和正确的手机号码");
                    return;
                }
                submit(name, phone);
            }
        });
    }

    private void submit(String name, String phone) {
        Order order = new Order();
        order.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        order.setOrderType(orderType.getId());
        order.setOrderMainType(OrderMainType.INQUIRY.id);
        order.setSerialId((int) serialId);
        order.setCarId((int) carId);
        order.setName(name);
        order.setPhone(phone);
        order.setCityCode(AreaContext.getInstance().getCityCode());
        if (entrancePage != null) {
            order.setEntrancePage1(entrancePage.getId());
        }
        order.setClientCreatedTime(new Date());
        HistoryManager.getInstance().save(order);
        OrderManager.getInstance().syncOrders();
        UserDnaInfoPrefs.from().setUserName(name).setMobile(phone).save();
        submitted = true;
        final String resultQuery = "orderId=" + order.getOrderId() + "&serialId=" + serialId + "&carId=" + carId;
        AskPriceValidatePhoneDialog dialog = new AskPriceValidatePhoneDialog();
        dialog.setOrderType(orderType);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                AskPriceResultActivity.launch(AskPriceActivity.this, null, resultQuery);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "validate_phone");
    }

    @Override
    public void onBackPressed() {
        if (!submitted && cancelReasonInfo != null && CollectionUtils.isNotEmpty(cancelReasonInfo.getReasonList())) {
            AskPriceCancelReasonDialog dialog = new AskPriceCancelReasonDialog(this, serialId, carId, cancelReasonInfo);
            dialog.setCallback(new AskPriceCancelReasonDialog.CancelReasonCallback() {
                @Override
                public void onClose() {
                    showExitRecommendOrFinish();
                }

                @Override
                public void onReasonSubmitted() {
                    showExitRecommendOrFinish();
                }

                @Override
                public void onContinueAsk() {
                }
            });
            dialog.show();
        } else if (!submitted) {
            showExitRecommendOrFinish();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitRecommendOrFinish() {
        if (exitRecommend != null && CollectionUtils.isNotEmpty(exitRecommend.getItemList())
                && PreferenceHelper.getBoolean(PreferenceHelper.KEY_ASK_PRICE_RECOMMEND_EXIT_DIALOG, true)) {
            AskPriceExitDialog dialog = new AskPriceExitDialog(this, exitRecommend);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public String getStatName() {
        return "询价页";
    }
}
