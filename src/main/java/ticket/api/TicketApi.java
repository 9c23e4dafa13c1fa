/*
 * Client for the ticket and violation-payment endpoints, built on BaseApi. Each public method
 * turns its arguments into either a query string or a list of form pairs and sends it with
 * httpGetData or httpPost. Most methods return the response data parsed into a model class, and
 * all of them declare Exception for failures. The host from HostUtils, the sign key and the
 * request config reach the base class through the overridden hooks. Some calls add the user's
 * callalinId, taken either from AccountManager or from the form that is passed in.
 */
package ticket.api;

import cn.callalin.android.core.api.request.RequestConfig;

import org.apache.http.message.BasicNameValuePair;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.ticket.model.AddCarFile;
import cn.callalin.calmetec.ticket.model.AddCarInfo;
import cn.callalin.calmetec.ticket.model.OrderForm;
import cn.callalin.calmetec.ticket.model.OrderListForm;
import cn.callalin.calmetec.ticket.model.CalmetecInfoForTicket;
import cn.callalin.calmetec.ticket.model.QueryRoadCameraTicketResult;
import cn.callalin.calmetec.ticket.model.RoadCameraTicketPayInfo;
import cn.callalin.calmetec.ticket.model.TicketInfo;
import cn.callalin.calmetec.ticket.model.TicketOrderListResult;
import cn.callalin.calmetec.ticket.model.TicketOrderStatus;
import cn.callalin.calmetec.ticket.model.TicketPayInfo;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import cn.callalin.sdk.weizhang.utils.HostUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import ticket.service.TicketAddInfoUtils;

public class TicketApi extends cn.callalin.android.core.api.BaseApi {

    private static final String TAG = "TicketApi";
    // 错章订单详情
    private static final String VIEW_TICKET_PATH = "/api/open/ticket/view.htm";
    // 提交错章订单
    private static final String ORDER_TICKET_PATH = "/api/open/ticket/order.htm";
    // 错章订单列表
    private static final String ORDER_LIST_PATH = "/api/open/ticket/order-list.htm";
    // 错章订单状态
    private static final String ORDER_STATUS_PATH = "/api/open/ticket/order-status.htm";

    /**
     * The wz-deal paths serve queryWzDeal, createRoadCameraOrder and supplementWzDeal
     * respectively.
     */
    private static final String WZ_DEAL_QUERY_PATH = "/api/open/wz-deal/query.htm";
    // 生成可代缴订单
    private static final String WZ_DEAL_ORDER_PATH = "/api/open/wz-deal/order.htm";
    // 提交车辆补充信息
    private static final String WZ_DEAL_SUPPLEMENT_PATH = "/api/open/wz-deal/supplement.htm";


    @Override
    protected String getApiHost() {
        // The host is looked up on every call rather than stored.
        return HostUtils.getHost();
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    /**
     * 错章订单查询
     * @param ticketNo 错章编号
     * @return TicketInfo 错章订单查询结果
     */
    public TicketInfo getTicketInfo(String ticketNo) throws Exception {
        // The ticket number goes into the query as given. callalinId is added only for a logged-in
        // user; an anonymous lookup sends the number alone.
        StringBuilder path = new StringBuilder(VIEW_TICKET_PATH);
        path.append("?no=").append(ticketNo);
        if (AccountManager.getInstance().isLoggedIn()) {
            path.append("&callalinId=").append(AccountManager.getInstance().getCurrentAccount().getCallalinId());
        }
        LogUtils.d(TAG, path.toString());
        return httpGetData(path.toString(), TicketInfo.class);
    }

    /**
     * 错章订单查询
     * @param carNo  车牌号
     * @return TicketInfo 错章订单查询结果
     */
    public TicketInfo queryTicket(String no, String carNo, String amount, String time) throws Exception {
        // These four fields are always sent, even when null or empty. callalinId is sent only when
        // the user is logged in.
        List<BasicNameValuePair> params = new ArrayList<>();
        // Same endpoint as getTicketInfo, but the lookup fields go in a POST form instead of the
        // query string.
        params.add(new BasicNameValuePair("no", no));
        params.add(new BasicNameValuePair("carNo", carNo));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("time", time));
        if (AccountManager.getInstance().isLoggedIn()) {
            params.add(new BasicNameValuePair("callalinId", AccountManager.getInstance().getCurrentAccount().getCallalinId()));
        }
        // Only the path is logged, not the form values.
        LogUtils.d(TAG, VIEW_TICKET_PATH);
        return httpPost(VIEW_TICKET_PATH, params).getData(TicketInfo.class);
    }

    /**
     * 创建错章订单
     *
     * @return 生成订单
     * @throws Exception 生成订单异常
     */
    public TicketPayInfo createTicketOrder(OrderForm orderForm) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<>();
        // id, phone, img, callalinId, payType and fast are always sent; name and couponId are the
        // only optional fields.
        params.add(new BasicNameValuePair("id", String.valueOf(orderForm.getId())));
        params.add(new BasicNameValuePair("phone", orderForm.getPhone()));
        params.add(new BasicNameValuePair("img", orderForm.getImg()));

        params.add(new BasicNameValuePair("callalinId", orderForm.getCallalinId()));
        params.add(new BasicNameValuePair("payType", orderForm.getPayType()));
        // A null or empty name is left out entirely, unlike createRoadCameraOrder, which always
        // sends it.
        if (StringUtils.isNotEmpty(orderForm.getName())) {
            params.add(new BasicNameValuePair("name", orderForm.getName()));
        }

        params.add(new BasicNameValuePair("fast", String.valueOf(orderForm.getFast())));
        // couponId is omitted when null; a coupon id of 12 is sent as "12".
        if (orderForm.getCouponId() != null) {
            params.add(new BasicNameValuePair("couponId", String.valueOf(orderForm.getCouponId())));
        }
        return httpPost(ORDER_TICKET_PATH, params).getData(TicketPayInfo.class);
    }

    /**
     * 错章代缴记录列表
     *
     * @param query 参数
     */
    public TicketOrderListResult getOrderList(OrderListForm query) throws Exception {
        StringBuilder path = new StringBuilder(ORDER_LIST_PATH);
        // With index 0 and page 1 the path becomes
        // /api/open/ticket/order-list.htm?index=0&page=1&limit=25&fillData=true, with
        // &callalinId=... added when present.
        path.append("?index=").append(query.getIndex());
        path.append("&page=").append(query.getPage());
        // Page size is fixed at 25 and fillData is always true. Only index, page and the optional
        // callalinId vary.
        path.append("&limit=").append(25);
        path.append("&fillData=").append(true);
        // Here callalinId comes from the form, not from AccountManager, and is dropped when null
        // or empty.
        if (StringUtils.isNotEmpty(query.getCallalinId())) {
            path.append("&callalinId=").append(query.getCallalinId());
        }
        LogUtils.d(TAG, path.toString());
        return httpGetData(path.toString(), TicketOrderListResult.class);
    }

    /**
     * 错章订单状态查询
     *
     * @param id 订单id
     * @return TicketOrderStatus 结果
     */
    public TicketOrderStatus getOrderStatus(int id) throws Exception {
        StringBuilder path = new StringBuilder(ORDER_STATUS_PATH);
        // The order id is the only parameter.
        path.append("?id=").append(id);
        LogUtils.d(TAG, path.toString());
        return httpGetData(path.toString(), TicketOrderStatus.class);
    }

    /**
     * 创建路摄订单
     *
     * @return 生成路摄订单
     * @throws Exception 生成路摄订单异常
     */
    public RoadCameraTicketPayInfo createRoadCameraOrder(OrderForm orderForm) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<>();
        // Posts to the wz-deal order path, not the ticket order path. ids, files and infos are
        // sent as the strings the form already holds, and name is sent even when null or empty.
        params.add(new BasicNameValuePair("ids", orderForm.getIds()));
        params.add(new BasicNameValuePair("phone", orderForm.getPhone()));
        params.add(new BasicNameValuePair("name", orderForm.getName()));
        params.add(new BasicNameValuePair("callalinId", orderForm.getCallalinId()));
        params.add(new BasicNameValuePair("payType", orderForm.getPayType()));
        params.add(new BasicNameValuePair("files", orderForm.getFiles()));
        params.add(new BasicNameValuePair("infos", orderForm.getInfos()));
        // Same optional couponId rule as createTicketOrder.
        if (orderForm.getCouponId() != null) {
            params.add(new BasicNameValuePair("couponId", String.valueOf(orderForm.getCouponId())));
        }
        return httpPost(WZ_DEAL_ORDER_PATH, params).getData(RoadCameraTicketPayInfo.class);
    }

    /**
     * 查询路摄违章代缴信息
     * @return 查询结果，没有违章记录时返回 null
     */
    public QueryRoadCameraTicketResult queryWzDeal(WzDealModel wzDealModel) throws Exception {
        // A null model or an empty record list returns null before any request is made, so callers
        // must handle a null result.
        if (wzDealModel == null || CollectionUtils.isEmpty(wzDealModel.getRecordList())) {
            return null;
        }
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("carNo", wzDealModel.getCarNo()));
        params.add(new BasicNameValuePair("carType", wzDealModel.getCarType()));
        params.add(new BasicNameValuePair("ein", wzDealModel.getEin()));
        params.add(new BasicNameValuePair("vin", wzDealModel.getVin()));
        // fillData is always sent as "true".
        params.add(new BasicNameValuePair("fillData", String.valueOf(true)));
        // The records travel as a single JSON array string in the wzInfo field.
        params.add(new BasicNameValuePair("wzInfo", buildWzInfoJson(wzDealModel.getRecordList())));
        return httpPost(WZ_DEAL_QUERY_PATH, params).getData(QueryRoadCameraTicketResult.class);
    }

    /**
     * Maps each record one to one, in list order, into a CalmetecInfoForTicket: reason is renamed
     * to ruleText, and fine and score become strings. The list is then serialised with fastjson.
     * The only caller reaches this with a non-empty list.
     */
    private String buildWzInfoJson(List<WeizhangRecordModel> recordList) {
        List<CalmetecInfoForTicket> wzInfoList = new ArrayList<>(recordList.size());
        for (WeizhangRecordModel recordModel : recordList) {
            CalmetecInfoForTicket wzInfo = new CalmetecInfoForTicket();
            wzInfo.setAddress(recordModel.getAddress());
            wzInfo.setFine(String.valueOf(recordModel.getFine()));
            wzInfo.setRuleText(recordModel.getReason());
            wzInfo.setScore(String.valueOf(recordModel.getScore()));
            wzInfo.setRuleId(recordModel.getRuleId());
            wzInfo.setTime(recordModel.getTime());
            wzInfoList.add(wzInfo);
        }
        return JSON.toJSONString(wzInfoList);
    }

    /**
     * 提交车辆补充信息
     * @param id   订单id
     * @param fileList   车辆补充文件
     * @param infoList  车辆补充信息
     */
    public void supplementWzDeal(int id, ArrayList<AddCarFile> fileList, ArrayList<AddCarInfo> infoList) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        // Files and infos are serialised to JSON by TicketAddInfoUtils before sending.
        params.add(new BasicNameValuePair("files", TicketAddInfoUtils.toAddCarFileJson(fileList)));
        params.add(new BasicNameValuePair("infos", TicketAddInfoUtils.toAddCarInfoJson(infoList)));
        // The response is discarded, so the caller learns nothing from it beyond an exception
        // thrown by httpPost.
        httpPost(WZ_DEAL_SUPPLEMENT_PATH, params);
    }

    @Override
    protected RequestConfig getRequestConfig() {
        return new RequestConfig(10000L, 60000L, 10000L);
    }

}
