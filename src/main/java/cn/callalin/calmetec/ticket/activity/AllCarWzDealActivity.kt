/*
 * Shows a list of violation deals, one per stored vehicle. The deals are built off the main thread
 * through AsyncTasks and rendered on the main thread. Tapping a deal opens either the road-camera
 * ticket list or the violation list, depending on whether that deal has records.
 */
package cn.callalin.calmetec.ticket.activity

import android.os.Bundle
import android.view.View
import android.widget.ListView
import cn.callalin.android.core.utils.CollectionUtils
import cn.callalin.calmetec.R
import cn.callalin.calmetec.activities.WeiZhangListActivity
import cn.callalin.calmetec.activities.WeizhangActivity
import cn.callalin.calmetec.ticket.model.WzDealModel
import cn.callalin.calmetec.utils.AsyncTasks
import cn.callalin.calmetec.utils.Assembler
import cn.callalin.calmetec.utils.RecordJsonBuilder
import cn.callalin.calmetec.utils.CalmetecUtils as EventTracker
import cn.callalin.calmetec.utils.ResultConsumer
import vehicle.VehicleRepository as CalmetecDB
import ticket.WzDealAdapter

class AllCarWzDealActivity : WeizhangActivity() {
    private var listView: ListView? = null

    override fun getTitleText(): String {
        return "违章办理"
    }

    override fun getLayoutId(): Int {
        return R.layout.calmetec__activity_all_car_wz_deal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = findViewById<ListView>(R.id.list_view)
        // loadDeals runs on the CalmetecDB executor thread, so it must not touch views.
        // renderDeals receives its result on the main thread.
        AsyncTasks.execute<List<WzDealModel>>(Assembler<List<WzDealModel>> {
            loadDeals()
        }, ResultConsumer<List<WzDealModel>> { list ->
            renderDeals(list)
        })
    }

    private fun renderDeals(list: List<WzDealModel>) {
        // When there are no deals only the list is hidden, so the fl_empty view stays visible.
        if (CollectionUtils.isEmpty(list)) {
            listView?.setVisibility(View.GONE)
            return
        }
        // The empty view is hidden only once at least one deal exists.
        findViewById<View>(R.id.fl_empty).setVisibility(View.GONE)
        val adapter = WzDealAdapter(applicationContext)
        adapter.setDealListener(object : ResultConsumer<WzDealModel> {
            // Deals with a non-empty recordList open the camera ticket list with the whole model.
            // Any other deal opens WeiZhangListActivity by car number and type.
            override fun accept(o: WzDealModel) {
                val model = o
                if (CollectionUtils.isNotEmpty(model.recordList)) {
                    EventTracker.ViolationHandling.clickVehicleCard()
                    RoadCameraTicketListActivity.launchWithDealModel(baseContext, model)
                } else {
                    WeiZhangListActivity.start(this@AllCarWzDealActivity, model.carNo, model.carType)
                }
            }
        })
        // The adapter's list is cleared and refilled, so it holds exactly the loaded deals.
        adapter.getDataList().clear()
        adapter.getDataList().addAll(list)
        val aListView = listView
        aListView?.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * Reads every stored vehicle from the repository singleton and turns them into deals. It runs
     * on the executor thread.
     */
    private fun loadDeals(): List<WzDealModel> {
        val vehicles = CalmetecDB.getInstance().vehicles
        val list = RecordJsonBuilder.buildDeals(vehicles)
        return list
    }
}
