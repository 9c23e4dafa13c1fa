/*
 * Tracks entrance pages in two tiers, primary and secondary. Each tier is an id-to-page map plus a
 * list of ids in first-registration order, and the last id in a tier's list is that tier's top.
 * getTopPage() answers from the primary tier whenever it holds pages, then from the secondary
 * tier, and otherwise returns the unknown-page constant. Putting an id that already exists
 * replaces its page but keeps its place in the order. A single shared instance is created on the
 * first getInstance().
 */
package com.solvino.qichebaojia.lib.utils;

import android.support.v4.util.LongSparseArray;

import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

import java.util.ArrayList;
import java.util.List;

public class EntrancePageStack {

    private LongSparseArray<EntrancePageBase> primaryPages = new LongSparseArray<>();
    private List<Long> primaryIds = new ArrayList<>();

    private LongSparseArray<EntrancePageBase> secondaryPages = new LongSparseArray<>();
    private List<Long> secondaryIds = new ArrayList<>();

    private static class SingletonHolder {
        /**
         * The holder class is loaded only on the first getInstance(), so creation is lazy, and
         * class initialisation runs it once.
         */
        private static EntrancePageStack INSTANCE = new EntrancePageStack();
    }

    public static EntrancePageStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EntrancePageStack() {
    }

    public void registerPrimaryPage(StatProvider entrance, EntrancePage.First firstPage) {
        if (entrance != null) {
            // The provider's hashCode() serves as the id, so providers with equal hash codes share
            // one slot.
            registerPrimaryPageById(entrance.hashCode(), firstPage);
        }
    }

    public void registerPrimaryPageById(long id, EntrancePage.First firstPage) {
        // firstPage is dereferenced here, so it must not be null.
        putPrimaryPage(id, firstPage.entrancePage);
    }

    public void putPrimaryPage(long entranceId, EntrancePageBase entrancePageBase) {
        // The contains check keeps a re-registered id at its original position, so re-putting it
        // does not bring it to the top.
        if (!primaryIds.contains(entranceId)) {
            primaryIds.add(entranceId);
        }
        primaryPages.put(entranceId, entrancePageBase);
    }

    public void removePrimaryPage(long entranceId) {
        // Removes the id by value, and the remaining ids keep their order. An id that is not
        // present leaves both structures unchanged.
        primaryIds.remove(Long.valueOf(entranceId));
        primaryPages.remove(entranceId);
    }

    public void putSecondaryPage(long entranceId, EntrancePageBase entrancePageBase) {
        if (!secondaryIds.contains(entranceId)) {
            secondaryIds.add(entranceId);
        }
        secondaryPages.put(entranceId, entrancePageBase);
    }

    public void removeSecondaryPage(long entranceId) {
        secondaryIds.remove(Long.valueOf(entranceId));
        secondaryPages.remove(entranceId);
    }

    public EntrancePageBase getTopPage() {
        if (primaryPages.size() > 0 && primaryIds.size() > 0) {
            // For example, registering A, then B, then A again leaves B on top, because A keeps
            // its first position.
            return primaryPages.get(primaryIds.get(primaryIds.size() - 1));
        } else if (secondaryPages.size() > 0 && secondaryIds.size() > 0) {
            return secondaryPages.get(secondaryIds.get(secondaryIds.size() - 1));
        }
        return EntrancePageBase.ENTRANCE_PAGE_1_UNKNOWN;
    }
}
