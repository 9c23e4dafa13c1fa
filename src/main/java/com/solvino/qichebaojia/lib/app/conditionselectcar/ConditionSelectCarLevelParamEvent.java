package com.solvino.qichebaojia.lib.app.conditionselectcar;

import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.utils.event.Event;

/**
 * The levels chosen on ConditionSelectCarLevelActivity, for the screen that asked with requestId.
 */
public class ConditionSelectCarLevelParamEvent implements Event {
    public final ConditionSelectCarParam param;
    public final int requestId;

    public ConditionSelectCarLevelParamEvent(ConditionSelectCarParam param, int requestId) {
        this.param = param;
        this.requestId = requestId;
    }
}
