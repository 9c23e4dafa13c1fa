package com.solvino.qichebaojia.lib.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.utils.event.EventBus;
import com.solvino.qichebaojia.lib.model.entity.event.PriceRangeChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Budget picker: the chosen range becomes current and is announced; "不限" is stored as 0–0. */
@RunWith(RobolectricTestRunner.class)
public class SelectPriceActivityTest {

    private final List<PriceRange> announced = new ArrayList<>();
    private final EventBus.Subscriber subscriber = new EventBus.Subscriber() {
        @Override
        public <E extends Event> void onEvent(E event) {
            announced.add(((PriceRangeChangeEvent) event).priceRange);
        }
    };

    @Test
    public void confirmingARangeMakesItCurrentAndPostsIt() {
        EventBus.register(subscriber, Collections.<Class<? extends Event>>singletonList(PriceRangeChangeEvent.class));
        try {
            SelectPriceActivity activity = Robolectric.buildActivity(SelectPriceActivity.class).setup().get();
            assertTrue(PreferenceHelper.getBoolean("mcbdHasSetPriceRange", false));
            ViewGroup list = (ViewGroup) activity.findViewById(R.id.hev_buy_car_budget_price_list);
            list.getChildAt(2).performClick();
            activity.findViewById(R.id.tv_sure).performClick();

            PriceRange expected = PriceRange.getPriceRangeList().get(2);
            assertEquals(expected, PriceRange.getCurrentPriceRange());
            assertEquals(Collections.singletonList(expected), announced);
            assertTrue(activity.isFinishing());

            // Reopened, the stored range is the one selected; "不限" then stores 0–0.
            SelectPriceActivity again = Robolectric.buildActivity(SelectPriceActivity.class).setup().get();
            ViewGroup list2 = (ViewGroup) again.findViewById(R.id.hev_buy_car_budget_price_list);
            assertTrue(list2.getChildAt(2).findViewById(R.id.tv_condition_select_car_item_name).isSelected());
            ViewGroup page = (ViewGroup) list2.getParent();
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i).getId() == R.id.tv_condition_select_car_item_name) {
                    page.getChildAt(i).performClick();
                }
            }
            again.findViewById(R.id.tv_sure).performClick();
            assertEquals(new PriceRange(0L, 0L), PriceRange.getCurrentPriceRange());
        } finally {
            EventBus.unregister(subscriber);
        }
    }
}
