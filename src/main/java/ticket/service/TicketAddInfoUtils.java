/*
 * Static helpers for the extra data that road-camera tickets require. collectAddInfoFlag merges
 * the file and input fields demanded by a set of tickets into one AddInfoFlag, keeping one entry
 * per name. The two JSON helpers serialize the user's filled AddCarFile and AddCarInfo lists with
 * fastjson for the order form.
 */
package ticket.service;

import android.support.annotation.NonNull;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.calmetec.ticket.model.AddCarFile;
import cn.callalin.calmetec.ticket.model.AddCarInfo;
import cn.callalin.calmetec.ticket.model.AddInfoFlag;
import cn.callalin.calmetec.ticket.model.FileInfo;
import cn.callalin.calmetec.ticket.model.InputInfo;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 违章代办，填写附加信息工具类
 */
public class TicketAddInfoUtils {

    /**
     * Has only static methods, so the constructor is private.
     */
    private TicketAddInfoUtils() {

    }

    /**
     * 根据违章列表，收集需要填写的附加信息
     * <p>
     * 若不存在需要填写的信息，则返回null
     */
    public static AddInfoFlag collectAddInfoFlag(@NonNull Set<RoadCameraTicket> roadCameraTicketSet) {
        AddInfoFlag addInfoFlag = new AddInfoFlag();
        // 用 {@link HashMap} 来排重
        Map<String, FileInfo> fileInfoMap = new HashMap<>();
        Map<String, InputInfo> inputInfoMap = new HashMap<>();

        for (RoadCameraTicket ticket : roadCameraTicketSet) {
            if (!CollectionUtils.isEmpty(ticket.getFiles())) {
                for (FileInfo fileInfo : ticket.getFiles()) {
                    // The first entry with a given name wins. When two tickets both require a file
                    // of the same name, the set's iteration order decides whose entry is kept.
                    if (!fileInfoMap.containsKey(fileInfo.getName())) {
                        fileInfoMap.put(fileInfo.getName(), fileInfo);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(ticket.getInfos())) {
                for (InputInfo inputInfo : ticket.getInfos()) {
                    if (!inputInfoMap.containsKey(inputInfo.getName())) {
                        inputInfoMap.put(inputInfo.getName(), inputInfo);
                    }
                }
            }
        }

        // Returns null only when both maps are empty. Otherwise both lists are set, and one of
        // them may be empty. Their order follows HashMap order.
        if (CollectionUtils.isEmpty(fileInfoMap.values()) && CollectionUtils.isEmptyMap(inputInfoMap)) {
            // 不存在需要附加需要填写的信息
            addInfoFlag = null;
        } else {
            addInfoFlag.setFileList(new ArrayList<FileInfo>(fileInfoMap.values()));
            addInfoFlag.setInfoList(new ArrayList<InputInfo>(inputInfoMap.values()));
        }
        return addInfoFlag;
    }

    /**
     * 将 addCarFileList 转化为 JSON 串
     */
    public static String toAddCarFileJson(ArrayList<AddCarFile> addCarFileList) {
        // A null or empty list gives "" rather than "[]". The same holds for toAddCarInfoJson.
        return CollectionUtils.isEmpty(addCarFileList) ? "" : JSON.toJSONString(addCarFileList);
    }

    /**
     * 将 addCarInfoList 转化为 JSON 串
     */
    public static String toAddCarInfoJson(ArrayList<AddCarInfo> addCarInfoList) {
        return CollectionUtils.isEmpty(addCarInfoList) ? "" : JSON.toJSONString(addCarInfoList);
    }

}
