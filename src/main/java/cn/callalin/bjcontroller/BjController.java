package cn.callalin.bjcontroller;

/**
 * Start hook of the bjcontroller module. The module itself is not part of this program, so there
 * is nothing to set up at start.
 */
public class BjController {
    private BjController() {
    }

    public static void init() {
    }
}
