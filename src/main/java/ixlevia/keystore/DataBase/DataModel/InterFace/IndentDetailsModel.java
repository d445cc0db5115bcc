package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

/**
 * Details of one order: delivery address, logistics and its track, price, order number and the
 * order time as a millisecond timestamp.
 */
public class IndentDetailsModel {

    private DefaultAddressModel address;
    //物流单号
    private String wuLiuCode;
    //物流公司
    private String wuLiuName;
    //物流信息
    private List<IndentDetailsListModel> list;
    private String orderPrice;
    //订单号
    private String dingDan;
    private long order_time;

    public DefaultAddressModel getAddress() {
        return address;
    }

    public String getWuLiuCode() {
        return wuLiuCode;
    }

    public String getWuLiuName() {
        return wuLiuName;
    }

    public List<IndentDetailsListModel> getList() {
        return list;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getDingDan() {
        return dingDan;
    }

    public long getOrder_time() {
        return order_time;
    }
}
