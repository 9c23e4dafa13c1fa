package com.solvino.qichebaojia.lib.utils;

import java.util.Collection;

public final class ListUtils {
    private ListUtils() {
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
