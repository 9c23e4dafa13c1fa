/*
 * Dialog fragment that collects a name and mobile number to ask for a price on one or more cars,
 * prefilled from the stored user profile. On submit it validates both fields and builds one
 * inquiry order per car, storing each through HistoryManager. It then syncs orders once, saves the
 * name and phone back to the profile and closes. The car list, dealer ids, entrance page and
 * dismiss listener come only from the four-argument constructor. An instance built with the empty
 * constructor therefore has no cars and dismisses itself as soon as its view is created.
 */
package com.solvino.qichebaojia.lib.app.pelmevan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseDialogFragment;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.entity.db.Order;
import com.solvino.qichebaojia.lib.order.OrderManager;
import com.solvino.qichebaojia.lib.order.OrderMainType;
import com.solvino.qichebaojia.lib.order.OrderType;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.EntrancePageStack;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.StyledTextBuilder;
import com.solvino.qichebaojia.lib.widget.ToastFormEditText;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.history.manager.HistoryManager;
import input.InputTextWatcher;

/**
 * 填写姓名手机询价
 */
public class InquiryPriceDialog extends BaseDialogFragment {

    private ToastFormEditText nameInput;
    private ToastFormEditText phoneInput;
    private TextView submitView;
    private TextView countView;
    private ImageView closeIcon;

    private List<CarPriceEntity> carList;
    private DialogInterface.OnDismissListener dismissListener;
    private List<String> dealerIds;
    private EntrancePage.Second entrancePage;

    /**
     * No-argument constructor that fragment recreation uses. All fields stay null, so a dialog
     * recreated this way closes itself in onViewCreated.
     */
    public InquiryPriceDialog() {
    }

    /**
     * 构造方法,初始化询价dialog
     *
     * @param carList         需要询价的车型列表
     * @param dealerIds       询价的车的经销商
     * @param entrancePage    询价入口页
     */
    public InquiryPriceDialog(List<CarPriceEntity> carList, List<String> dealerIds, EntrancePage.Second entrancePage,
                              DialogInterface.OnDismissListener dismissListener) {
        this.carList = carList;
        this.dealerIds = dealerIds;
        this.entrancePage = entrancePage;
        this.dismissListener = dismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set on the window, so it is
        // done here before the layout is inflated.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.mcbd__inquiry_price_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Applied in onStart, once the dialog's window exists for showing. It widens the
            // dialog to the full width and lets its height follow the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameInput = view.findViewById(R.id.et_inquiry_price_dialog_name);
        phoneInput = view.findViewById(R.id.et_inquiry_price_dialog_phone);
        submitView = view.findViewById(R.id.tv_inquiry_price_dialog_submit);
        countView = view.findViewById(R.id.tv_inquiry_price_dialog_count);
        closeIcon = view.findViewById(R.id.iv_inquiry_price_dialog_close);

        // 初始化状态
        nameInput.addInputWatcher(new InputTextWatcher());
        nameInput.setText(UserDnaInfoPrefs.from().getUserName());
        phoneInput.setText(UserDnaInfoPrefs.from().getMobile());
        // The count shown is taken from the first car only.
        if (CollectionUtils.isNotEmpty(carList)) {
            StyledTextBuilder sb = new StyledTextBuilder()
                    .append("已有 ")
                    .appendParsedColor(String.valueOf(carList.get(0).getUserCount()), "#151515")
                    .append(" 人成功锁定此车底价");
            countView.setText(sb);
        }

        // 点击事件
        setCancelable(false);
        closeIcon.setOnClickListener(v -> {
            UserBehaviorTracker.trackEvent(this, "点击关闭");
            dismiss();
        });
        submitView.setOnClickListener(v -> {
            UserBehaviorTracker.trackEvent(this, "点击提交");
            if (isInputValid()) {
                submitOrder();
            }
        });

        // Checked after the listeners are set. With no cars there is nothing to ask about, so the
        // dialog closes and the shown event is not tracked.
        if (CollectionUtils.isEmpty(carList)) {
            // 数据异常,主动结束询价页面
            dismiss();
        } else {
            UserBehaviorTracker.trackEvent(this, "弹窗出现");
        }
    }

    private void submitOrder() {
        String cityCode = AreaContext.getInstance().getCityCode();
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        // carIndex pairs each car with the dealer id at the same position, and cars past the end
        // of dealerIds get none. With three cars and two dealer ids, the third order has no dealer
        // id.
        int carIndex = 0;
        for (CarPriceEntity carPriceEntity : carList) {
            // 每个车型生成一个订单
            CarEntity carEntity = carPriceEntity.getModel();

            // A random UUID with its hyphens removed gives a 32-character hex id, new for each
            // car's order.
            String orderId = UUID.randomUUID().toString().replaceAll("-", "");
            Order order = new Order();
            order.setCarId((int) carEntity.getId());
            order.setOrderId(orderId);
            order.setCityCode(cityCode);
            order.setPhone(phone);
            order.setName(name);
            order.setSerialId((int) carEntity.getSerialId());
            if (carIndex < CollectionUtils.size(dealerIds)) {
                order.setDealerIds(dealerIds.get(carIndex));
            }
            // Entrance page 1 is whatever tops the page stack at submit time, and page 2 is the
            // one given to the constructor. Either may be left unset.
            EntrancePageBase entrancePageBase = EntrancePageStack.getInstance().getTopPage();
            if (entrancePageBase != null) {
                order.setEntrancePage1(entrancePageBase.getId());
            }
            if (entrancePage != null) {
                order.setEntrancePage2(entrancePage.entrancePage.getId());
            }
            order.setOrderType(OrderType.GET_PRICE.getId());
            order.setClientCreatedTime(new Date());
            order.setCarName(carEntity.getName());
            order.setSerialName(carEntity.getSerialName());
            order.setSerialLogoUrl(carEntity.getSerialLogoUrl());
            order.setCarYear(carEntity.getYear());
            order.setCarGuidePrice("" + carEntity.getPrice());
            order.setOrderMainType(OrderMainType.INQUIRY.id);

            HistoryManager.getInstance().addOrder(order);
            carIndex++;

            // Written on each pass, so the stored value ends as the serial id of the last car in
            // the list.
            PreferenceHelper.putLong("bjLastGetPriceSerialId", carEntity.getSerialId());
        }

        // Sync runs once, after every order has been stored.
        OrderManager.getInstance().syncOrders();

        UserDnaInfoPrefs.from()
                .setUserName(name)
                .setMobile(phone)
                .save();

        ToastUtils.showToast("提交成功，经销商会跟您联系");
        dismiss();
    }


    private boolean isInputValid() {
        // The && short-circuits, so the phone field is not checked while the name is invalid.
        return carList != null && nameInput.isValid(true) && phoneInput.isValid(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }


    @Override
    public String getStatName() {
        return "五步购车法弹窗页";
    }

    @Override
    public boolean isStatTracked() {
        return true;
    }
}
