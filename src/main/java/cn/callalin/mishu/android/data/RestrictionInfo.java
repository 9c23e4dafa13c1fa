package cn.callalin.mishu.android.data;

/** A pending app update: the file name, the version and where it is saved. */
public class RestrictionInfo {

    private final String name;
    private final String version;
    private final String path;

    private RestrictionInfo(String name, String version, String path) {
        this.name = name;
        this.version = version;
        this.path = path;
    }

    public static RestrictionInfo create(String name, String version, String path) {
        return new RestrictionInfo(name, version, path);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }
}
