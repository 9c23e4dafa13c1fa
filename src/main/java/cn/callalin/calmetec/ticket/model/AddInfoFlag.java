package cn.callalin.calmetec.ticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 代缴订单需补充的文件和信息
 */
public class AddInfoFlag implements Serializable {

    private List<FileInfo> fileList;
    private List<InputInfo> infoList;

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public List<InputInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InputInfo> infoList) {
        this.infoList = infoList;
    }
}
