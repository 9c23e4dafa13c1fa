package com.solvino.qichebaojia.lib.order;

/**
 * The main group of an order.
 */
public enum OrderMainType {
    INQUIRY(1), LOAN(2);

    public final int id;

    OrderMainType(int id) {
        this.id = id;
    }
}
