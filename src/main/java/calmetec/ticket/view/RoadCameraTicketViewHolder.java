/*
 * Binds one road-camera ticket to a list row and keeps its checkbox in step with a selection set.
 * The constructor receives that set, and the row's listeners change it in place. bind fills the
 * address, rule, fine, score and fee texts, then sets the box from whether the set holds the
 * ticket. For orderable tickets, checking the box adds the ticket and unchecking removes it.
 * Tapping anywhere on the row toggles the box.
 */
package calmetec.ticket.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;
import cn.callalin.calmetec.utils.CalmetecTextUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;

import java.util.Set;

public class RoadCameraTicketViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "RoadCameraTicketViewHolder";
    private TextView addressView;
    private CheckBox checkBox;
    private TextView descView;
    private TextView fineView;
    private TextView scoreView;
    private TextView serviceFeeView;
    /**
     * Shared with whoever built this holder and changed in place, so every holder given the same
     * set sees one selection; membership uses the ticket's equals and hashCode.
     */
    private Set<RoadCameraTicket> selectedTickets;

    public RoadCameraTicketViewHolder(View view, Set<RoadCameraTicket> set) {
        super(view);
        this.selectedTickets = set;
        initView();
    }

    private void initView() {
        this.checkBox = (CheckBox) this.itemView.findViewById(R.id.road_camera_ticket_list_item_check_box);
        this.addressView = (TextView) this.itemView.findViewById(R.id.road_camera_ticket_list_item_address);
        this.descView = (TextView) this.itemView.findViewById(R.id.road_camera_ticket_list_item_desc);
        this.fineView = (TextView) this.itemView.findViewById(R.id.road_camera_ticket_list_item_fine);
        this.scoreView = (TextView) this.itemView.findViewById(R.id.road_camera_ticket_list_item_score);
        this.serviceFeeView = (TextView) this.itemView.findViewById(R.id.road_camera_ticket_list_item_cost);
    }

    /**
     * A null ticket only logs, so the row keeps whatever it showed before.
     */
    public void bind(final RoadCameraTicket ticket) {
        if (ticket == null) {
            LogUtils.d(TAG, "setData: roadCameraTicket is null");
            return;
        }
        this.addressView.setText(ticket.getAddress());
        this.descView.setText(ticket.getRuleText());
        this.fineView.setText(String.format("¥ %s", CalmetecTextUtils.trimTrailingZeros(ticket.getFine())));
        this.scoreView.setText(String.valueOf(ticket.getScore()));
        this.serviceFeeView.setText(String.format("代办费 ¥ %s", CalmetecTextUtils.trimTrailingZeros(ticket.getServiceFee())));
        // Checked only when the set is non-empty and holds this ticket, so a row reused from
        // another ticket starts unchecked.
        boolean checked = !CollectionUtils.isEmpty(this.selectedTickets) && this.selectedTickets.contains(ticket);
        if (this.checkBox != null) {
            // Detach the listener of a previously bound ticket so updating the checked state does not change its selection
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(checked);
            // Tickets that can't be ordered get no checked-change listener, because it was cleared
            // above, so toggling their box leaves the set unchanged.
            if (ticket.isCanOrder()) {
                this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // Adds the ticket and reports the selection only when a set was given;
                            // with no set the tick just shows.
                            if (RoadCameraTicketViewHolder.this.selectedTickets != null) {
                                RoadCameraTicketViewHolder.this.selectedTickets.add(ticket);
                                CalmetecUtils.OrderSubmit.clickSelectPayableOrder();
                                return;
                            }
                            return;
                        } else if (!CollectionUtils.isEmpty(RoadCameraTicketViewHolder.this.selectedTickets)) {
                            RoadCameraTicketViewHolder.this.selectedTickets.remove(ticket);
                            return;
                        } else {
                            return;
                        }
                    }
                });
            } else {
                this.checkBox.setOnClickListener(null);
            }
            // A tap anywhere on the row flips the box, which runs the same listener as tapping the
            // box itself.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RoadCameraTicketViewHolder.this.checkBox.setChecked(!RoadCameraTicketViewHolder.this.checkBox.isChecked());
                }
            });
        }
    }
}
