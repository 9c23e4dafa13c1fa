/*
 * Lists road-camera tickets as three kinds of row chosen per item: a ticket with an empty address
 * becomes a note row, an orderable one a normal row, and any other a not-orderable row. Both
 * ticket kinds use RoadCameraTicketViewHolder, which receives the caller's checkedTickets set; the
 * adapter itself only passes that set along. Note rows show only their layout and are never bound
 * to data.
 */
package ticket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;
import calmetec.ticket.view.RoadCameraTicketViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RoadCameraTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RoadCameraTicketAdapter";

    private Context context;
    private List<RoadCameraTicket> tickets = new ArrayList<>();
    private Set<RoadCameraTicket> checkedTickets;

    public RoadCameraTicketAdapter(Context context, Set<RoadCameraTicket> checkedTickets) {
        this.context = context;
        this.checkedTickets = checkedTickets;
    }

    public void setData(List<RoadCameraTicket> tickets) {
        // A null or empty list is ignored. The list is kept by reference, so later changes the
        // caller makes to it change what is shown without a notify call.
        if (!CollectionUtils.isEmpty(tickets)) {
            this.tickets = tickets;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType(int position) {
        RoadCameraTicket ticket = tickets.get(position);
        int type = -1;
        // An empty address takes precedence over isCanOrder, so such a ticket becomes a note row
        // even when it can be ordered.
        if (StringUtils.isEmpty(ticket.getAddress())) {
            type = 0;
        } else if (ticket.isCanOrder()) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // Only types 0, 1 and 2 are handled, which are exactly the values getItemViewType returns.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.calmetec__layout_road_camera_ticket_list_item_note, parent, false);
                viewHolder = new NoteViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).
                        inflate(R.layout.calmetec__layout_road_camera_ticket_list_item, parent, false);
                // Ticket rows get a fixed height of 112dp converted to pixels, which replaces the
                // inflated layout params; note rows keep their layout's own height.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(112f)));
                viewHolder = new RoadCameraTicketViewHolder(view, checkedTickets);
                break;
            case 2:
                view = LayoutInflater.from(context).
                        inflate(R.layout.calmetec__layout_road_camera_ticket_list_item_not, parent, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(112f)));
                viewHolder = new RoadCameraTicketViewHolder(view, checkedTickets);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the end is logged, and the holder keeps whatever it showed before.
        if (tickets.size() <= position) {
            LogUtils.w(TAG, "onBindViewHolder error");
            return;
        }
        // Note holders fall through here without being bound.
        if (holder instanceof RoadCameraTicketViewHolder) {
            ((RoadCameraTicketViewHolder) holder).bind(tickets.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    public static final class NoteViewHolder extends RecyclerView.ViewHolder {

        NoteViewHolder(View view) {
            super(view);
        }

    }
}
