/*
 * A serializable home page model holding recently viewed car series. Two items are equal when
 * their lists have the same length and the same series ids in the same order.
 */
package com.solvino.qichebaojia.lib.app.homepage;

import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.io.Serializable;
import java.util.List;

public class HomePageHistoryItem implements Serializable {
    private List<SerialEntity> historyList;

    public List<SerialEntity> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<SerialEntity> historyList) {
        this.historyList = historyList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HomePageHistoryItem other = (HomePageHistoryItem) obj;

        // Lengths are compared first, so the pairwise loop never indexes past the other list.
        if (CollectionUtils.size(historyList) != CollectionUtils.size(other.historyList)) {
            return false;
        }
        for (int i = 0; i < CollectionUtils.size(historyList); i++) {
            // Order matters: ids [3, 5] and [5, 3] are unequal even though they hold the same
            // series.
            if (historyList.get(i).getId() != other.historyList.get(i).getId()) {
                return false;
            }
        }

        return true;
    }
}
