package cn.callalin.android.common.module;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.common.config.CallalinConfig;

/** Downloaded H5 modules, each unpacked under files/modules/<name>. */
public final class ModuleManager {
    private static final Map<String, Module> MODULES = new HashMap<String, Module>();

    private ModuleManager() {
    }

    /** Scans the modules folder. */
    public static synchronized void init() {
        MODULES.clear();
        File root = new File(CallalinConfig.getContext().getFilesDir(), "modules");
        File[] dirs = root.listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (dir.isDirectory()) {
                MODULES.put(dir.getName(), new Module(dir.getName(), dir.getAbsolutePath()));
            }
        }
    }

    /** The module of that name; one not installed yet has its (empty) future path. */
    public static synchronized Module getModule(String name) {
        Module module = MODULES.get(name);
        if (module == null) {
            File dir = new File(new File(CallalinConfig.getContext().getFilesDir(), "modules"), name);
            module = new Module(name, dir.getAbsolutePath());
        }
        return module;
    }

    public static final class Module {
        private final String name;
        private final String path;

        Module(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
