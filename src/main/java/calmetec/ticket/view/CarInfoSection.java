/*
 * Adds one CarInfoItemView per InputInfo to the activity's car-info layout, or hides that layout
 * when the list is empty, and exposes the views keyed by their InputInfo.
 */
package calmetec.ticket.view;

import android.view.View;
import android.widget.LinearLayout;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.activity.AddTicketInfoActivity;
import cn.callalin.calmetec.ticket.model.InputInfo;

import java.util.HashMap;
import java.util.List;

public class CarInfoSection {

    private List<InputInfo> infoList;
    private boolean isInfoListEmpty;
    private AddTicketInfoActivity activity;

    private LinearLayout infoLayout;

    /**
     * Lookups depend on InputInfo's equals and hashCode; two equal infos keep only the later view
     * here, though both rows are added to the layout.
     */
    private HashMap<InputInfo, CarInfoItemView> infoViews;

    public CarInfoSection(AddTicketInfoActivity activity, List<InputInfo> infoList) {
        this.activity = activity;
        this.infoList = infoList;
        isInfoListEmpty = CollectionUtils.isEmpty(infoList);
        infoViews = new HashMap<>();

        infoLayout = (LinearLayout) activity.findViewById(R.id.ticket_add_info_car_info_layout);

        initView();
    }

    /**
     * Returns the live map; HashMap iteration need not follow the list order.
     */
    public HashMap<InputInfo, CarInfoItemView> getInfoViews() {
        return this.infoViews;
    }

    private void initView() {
        if (isInfoListEmpty) {
            infoLayout.setVisibility(View.GONE);
            return;
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }

        // Rows are added to the layout in list order.
        for (InputInfo inputInfo : this.infoList) {
            CarInfoItemView carInfoItemView = new CarInfoItemView(this.activity, inputInfo);
            this.infoViews.put(inputInfo, carInfoItemView);
            infoLayout.addView(carInfoItemView.getRootView());
        }
    }

}
