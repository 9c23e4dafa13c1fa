/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), which no registry serves. Only the
 * members the app calls: a platform is known by its name.
 */
package cn.sharesdk.framework;

/** A share platform. */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
