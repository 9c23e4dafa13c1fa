package com.solvino.qichebaojia.lib.order;

/**
 * The kinds of order (clue) the user can submit, with their server ids and the text shown after a
 * successful submission.
 */
public enum OrderType {
    GET_PRICE(1, "询价成功，经销商将尽快与您联系"),
    GET_SERIAL_PRICE(2, "询价成功，经销商将尽快与您联系"),
    PROMOTION_REMINDER(3, "设置成功，降价时将第一时间通知您");

    private final int id;
    private final String resultText;

    OrderType(int id, String resultText) {
        this.id = id;
        this.resultText = resultText;
    }

    public int getId() {
        return id;
    }

    public String getResultText() {
        return resultText;
    }
}
