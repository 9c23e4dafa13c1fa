package video.loadmore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.framework.video.lib.R;

/**
 * Load-more footer of a MultiType list: loading while more exists, empty at the end, and an
 * explicit state (a failed page) over either.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    private static StateLayout footer(LoadMoreModel model) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList(model));
        adapter.register(LoadMoreModel.class, new LoadMoreAdapter());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return (StateLayout) holder.itemView.findViewById(R.id.load_more_view);
    }

    @Test
    public void footerFollowsWhetherMoreIsComingUnlessAStateIsSet() {
        LoadMoreModel model = new LoadMoreModel();
        model.setHasMore(true);
        assertEquals(StateLayout.STATE_LOADING, footer(model).getState());

        model.setHasMore(false);
        assertEquals(StateLayout.STATE_EMPTY, footer(model).getState());

        model.setHasMore(true);
        model.setState(StateLayout.STATE_NET_ERROR);
        assertEquals(StateLayout.STATE_NET_ERROR, footer(model).getState());
    }
}
