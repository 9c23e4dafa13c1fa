/*
 * Process-wide singleton holding the car and series id lists chosen across the steps of a buying
 * guide, persisted as JSON in a private SharedPreferences file. get() restores the last saved
 * state or starts empty. The list mutators rewrite the whole object through save(), while
 * setMaxStep and the plain setters only change memory. Each of steps three and four has a
 * candidate list and a selected list; adding or replacing candidates prunes selections that are no
 * longer candidates. Lists filled through these methods hold at most 25 ids, newest first.
 */
package com.solvino.qichebaojia.lib.app.pelmevan;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 购车向导第二步，第三步，第四步，第五步数据传递, 序列化保存购车向导第三步，第四步，第五步选择数据
 */
public class PelmeVanModel implements Serializable {
    private static final String SHARE_NAME = "buy_car_guide";
    private static final String SHARE_KEY = "buy_car_guide";

    /**
     * volatile so the double-checked locking in get() publishes a fully built instance to other
     * threads.
     */
    private static volatile PelmeVanModel INSTANCE;

    public static PelmeVanModel get() {

        // 双重检查加锁
        if (INSTANCE == null) {
            synchronized (PelmeVanModel.class) {
                if (INSTANCE == null) {
                    // A missing stored value or any parse failure leaves INSTANCE null, and the
                    // code falls through to a fresh empty model.
                    try {
                        SharedPreferences sharedPreferences = CallalinConfig.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
                        INSTANCE = JSON.parseObject(sharedPreferences.getString(SHARE_KEY, null), PelmeVanModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (INSTANCE == null) {
                        INSTANCE = new PelmeVanModel();
                    }
                }
            }
        }
        return INSTANCE;
    }

    private PelmeVanModel() {
    }

    /**
     * Highest step reached so far; setMaxStep only raises it, and the value is persisted only by a
     * later save().
     */
    private int maxStep = 0;

    /** 作为完全的保存第2步数据 */
    private List<Long> seriesIdInTwo = new LinkedList<>();

    /** 第三步数据,最多保存25个 */
    private List<Long> carIdInThree = new LinkedList<>();

    /** 作为完全的保存第3步数据 最多保存25个 */
    private List<Long> selectedCarIdInThree = new LinkedList<>();

    /** 五大步中选择的车辆集合 */
    private List<Long> totalSelectedCarIdInGuide = new LinkedList<>();

    /** 第四步数据 最多保存25个 */
    private List<Long> carIdInFour = new LinkedList<>();

    /** 作为完全的保存第4步数据 最多保存25个 */
    private List<Long> selectedCarIdInFour = new LinkedList<>();

    /** 第五步数据 */
    private List<Long> carIdInFive = new LinkedList<>();

    /**
     * 将ids去重后插入到listWithoutDeduplication的前面,超过25个时去掉列表末尾多余的部分
     */
    private void insertInFront(List<Long> ids, List<Long> listWithoutDeduplication) {
        // removeAll followed by addAll(0, ids) moves ids already present to the front in the order
        // given. For example, [5,6,7] with ids [7,8] becomes [7,8,5,6]. Duplicates inside ids
        // itself are kept.
        if (ids == null || listWithoutDeduplication == null) {
            return;
        }
        // 去重
        listWithoutDeduplication.removeAll(ids);
        listWithoutDeduplication.addAll(0, ids);

        if (listWithoutDeduplication.size() > 25) {
            // Trims from the end so the oldest entries go. With 27 entries, indices 26 and 25 are
            // removed.
            for (int i = listWithoutDeduplication.size() - 1; i >= 25; i--) {
                listWithoutDeduplication.remove(i);
            }
        }
    }

    private void adjustSelectedCarIdInThree() {
        if (selectedCarIdInThree == null) {
            return;
        }
        if (carIdInThree == null) {
            carIdInThree = new LinkedList<Long>();
        }
        // Drops each selected id that is no longer a candidate. Candidates [1,2] with selected
        // [2,3] leave [2]. Walking backward keeps the remaining indices valid while removing.
        Set<Long> set = new HashSet<>(carIdInThree);
        int size = selectedCarIdInThree.size();
        for (int i = size - 1; i >= 0; i--) {
            Long carId = selectedCarIdInThree.get(i);
            if (!set.contains(carId)) {
                selectedCarIdInThree.remove(i);
            }
        }
    }

    private void adjustSelectedCarIdInFour() {
        if (selectedCarIdInFour == null) {
            return;
        }
        if (carIdInFour == null) {
            carIdInFour = new LinkedList<Long>();
        }
        // Same pruning as step three, against carIdInFour.
        Set<Long> set = new HashSet<>(carIdInFour);
        int size = selectedCarIdInFour.size();
        for (int i = size - 1; i >= 0; i--) {
            Long carId = selectedCarIdInFour.get(i);
            if (!set.contains(carId)) {
                selectedCarIdInFour.remove(i);
            }
        }
    }

    public void addCarIdInThree(Long... ids) {
        addCarIdInThree(Arrays.asList(ids));
    }

    public void addCarIdInThree(List<Long> carIdList) {
        if (carIdInThree == null) {
            carIdInThree = new LinkedList<Long>();
        }
        insertInFront(carIdList, carIdInThree);
        adjustSelectedCarIdInThree();
        save();
    }

    public void removeCarIdInThree(Long... ids) {
        if (carIdInThree == null) {
            carIdInThree = new LinkedList<Long>();
        }
        // This removal is persisted only because removeSelectedCarIdInThree saves afterwards; that
        // call also unselects the same ids.
        carIdInThree.removeAll(Arrays.asList(ids));
        removeSelectedCarIdInThree(ids);
    }

    public void replaceCarIdInThree(List<Long> carIdList) {
        if (carIdInThree == null) {
            carIdInThree = new LinkedList<Long>();
        }
        carIdInThree.clear();
        if (CollectionUtils.isNotEmpty(carIdList)) {
            // Keeps only the first 25 given ids. Unlike insertInFront, this does not remove
            // duplicates.
            carIdInThree.addAll(carIdList.size() > 25 ? carIdList.subList(0, 25) : carIdList);
        }
        adjustSelectedCarIdInThree();
        save();
    }

    public void replaceCarIdInThree(Long oldId, Long newId) {
        if (carIdInThree == null) {
            carIdInThree = new LinkedList<Long>();
        }
        int index = carIdInThree.indexOf(oldId);
        // The new id takes the old id's position. The old id is unselected and the new id is not
        // selected. If oldId is absent, nothing changes and nothing is saved.
        if (index >= 0) {
            carIdInThree.set(index, newId);
            removeSelectedCarIdInThree(oldId);
        }
    }

    public void addSelectedCarIdInThree(Long... ids) {
        if (selectedCarIdInThree == null) {
            selectedCarIdInThree = new LinkedList<Long>();
        }
        // Selections are capped at 25 the same way, but they are not checked against carIdInThree.
        insertInFront(Arrays.asList(ids), selectedCarIdInThree);
        save();
    }

    public void removeSelectedCarIdInThree(Long... ids) {
        if (selectedCarIdInThree == null) {
            selectedCarIdInThree = new LinkedList<Long>();
        }
        selectedCarIdInThree.removeAll(Arrays.asList(ids));
        save();
    }

    /**
     * 添加指定的车型到carIdInFour
     */
    public void addCarIdInFour(Long... serialIds) {
        addCarIdInFour(Arrays.asList(serialIds));
    }

    public void addCarIdInFour(List<Long> carIdList) {
        if (carIdInFour == null) {
            carIdInFour = new LinkedList<Long>();
        }
        insertInFront(carIdList, carIdInFour);
        adjustSelectedCarIdInFour();
        save();
    }

    /**
     * 更新车型
     */
    public void replaceCarIdInFour(List<Long> serialIds) {
        if (carIdInFour == null) {
            carIdInFour = new LinkedList<Long>();
        }
        carIdInFour.clear();
        if (CollectionUtils.isNotEmpty(serialIds)) {
            // Same 25-id cap as step three.
            carIdInFour.addAll(serialIds.size() > 25 ? serialIds.subList(0, 25) : serialIds);
        }
        adjustSelectedCarIdInFour();
        save();
    }

    public void removeCarIdInFour(Long... ids) {
        if (carIdInFour == null) {
            carIdInFour = new LinkedList<Long>();
        }
        carIdInFour.removeAll(Arrays.asList(ids));
        removeSelectedCarIdInFour(ids);
    }

    public void replaceCarIdInFour(Long oldId, Long newId) {
        if (carIdInFour == null) {
            carIdInFour = new LinkedList<Long>();
        }
        int index = carIdInFour.indexOf(oldId);
        if (index >= 0) {
            carIdInFour.set(index, newId);
            removeSelectedCarIdInFour(oldId);
        }
    }

    public void addSelectedCarIdInFour(Long... ids) {
        if (selectedCarIdInFour == null) {
            selectedCarIdInFour = new LinkedList<Long>();
        }
        insertInFront(Arrays.asList(ids), selectedCarIdInFour);
        save();
    }

    public void removeSelectedCarIdInFour(Long... ids) {
        if (selectedCarIdInFour == null) {
            selectedCarIdInFour = new LinkedList<Long>();
        }
        selectedCarIdInFour.removeAll(Arrays.asList(ids));
        save();
    }

    public int getMaxStep() {
        return maxStep;
    }

    public void setMaxStep(int newStep) {
        // Never lowers the step: setMaxStep(2) after 4 keeps 4.
        if (newStep > maxStep) {
            maxStep = newStep;
        }
    }

    public List<Long> getTotalSelectedCarIdInGuide() {
        return totalSelectedCarIdInGuide;
    }

    public void removeCarIdInTotal(long carId) {
        // contains autoboxes carId. remove needs Long.valueOf so that the object overload runs
        // rather than remove(int index).
        if (totalSelectedCarIdInGuide.contains(carId)) {
            totalSelectedCarIdInGuide.remove(Long.valueOf(carId));
            save();
        }
    }

    public void addCarIdToTotal(long carId) {
        if (totalSelectedCarIdInGuide.contains(carId)) {
            totalSelectedCarIdInGuide.remove(Long.valueOf(carId));
        }
        // Checked after any existing copy is removed, so re-adding an id already in a full list
        // drops nothing. Otherwise the last, oldest id makes room and the list stays at 25.
        if (totalSelectedCarIdInGuide.size() >= 25) {
            totalSelectedCarIdInGuide.remove(totalSelectedCarIdInGuide.size() - 1);
        }
        totalSelectedCarIdInGuide.add(0, carId);
        save();
    }

    public void replaceCarIdInTotal(long oldCarId, long newCarId) {
        // Keeps the position. If newCarId was already in the list, it now appears twice.
        int index = totalSelectedCarIdInGuide.indexOf(oldCarId);
        if (index >= 0) {
            totalSelectedCarIdInGuide.set(index, newCarId);
            save();
        }
    }

    //<editor-fold desc="Getter/Setter">
    public List<Long> getSeriesIdInTwo() {
        // The getters return the live lists, so a caller that changes them alters the model
        // without saving.
        return seriesIdInTwo;
    }

    public void setSeriesIdInTwo(List<Long> seriesIdInTwo) {
        this.seriesIdInTwo = seriesIdInTwo;
    }

    public List<Long> getCarIdInThree() {
        return carIdInThree;
    }

    public void setCarIdInThree(List<Long> carIdInThree) {
        this.carIdInThree = carIdInThree;
    }

    public List<Long> getSelectedCarIdInThree() {
        return selectedCarIdInThree;
    }

    public void setSelectedCarIdInThree(List<Long> selectedCarIdInThree) {
        this.selectedCarIdInThree = selectedCarIdInThree;
    }

    public List<Long> getCarIdInFour() {
        return carIdInFour;
    }

    public void setCarIdInFour(List<Long> carIdInFour) {
        this.carIdInFour = carIdInFour;
    }

    public List<Long> getSelectedCarIdInFour() {
        return selectedCarIdInFour;
    }

    public void setSelectedCarIdInFour(List<Long> selectedCarIdInFour) {
        this.selectedCarIdInFour = selectedCarIdInFour;
    }

    public List<Long> getCarIdInFive() {
        return carIdInFive;
    }

    public void setCarIdInFive(List<Long> carIdInFive) {
        this.carIdInFive = carIdInFive;
    }
    //</editor-fold>

    public void save() {
        // The whole model is rewritten on every call. apply() updates the in-memory preferences at
        // once and writes to disk in the background.
        String jsonString = JSON.toJSONString(this);
        SharedPreferences sharedPreferences = CallalinConfig.getContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(SHARE_KEY, jsonString).apply();
        LogUtils.d("PelmeVanModel", jsonString);
    }
}
