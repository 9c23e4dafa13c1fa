package cn.callalin.calmetec.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 车险报价结果
 */
public class CheXianResponse implements Serializable {

    private boolean success;
    private String error;
    private List<CheXianItem> cheXianItems;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<CheXianItem> getCheXianItems() {
        return cheXianItems;
    }

    public void setCheXianItems(List<CheXianItem> cheXianItems) {
        this.cheXianItems = cheXianItems;
    }
}
