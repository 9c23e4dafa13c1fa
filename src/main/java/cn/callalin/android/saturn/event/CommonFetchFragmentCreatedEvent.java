/*
 * Holds a CommonFetchController as the payload of an event. The constructor sets it, and it can be
 * read or replaced; the class has no other logic.
 */
package cn.callalin.android.saturn.event;

import cn.callalin.android.saturn.controller.CommonFetchController;

public class CommonFetchFragmentCreatedEvent {

    private CommonFetchController controller;

    public CommonFetchFragmentCreatedEvent(CommonFetchController controller) {
        this.controller = controller;
    }

    public CommonFetchController getController() {
        return controller;
    }

    public void setController(CommonFetchController controller) {
        this.controller = controller;
    }

}
