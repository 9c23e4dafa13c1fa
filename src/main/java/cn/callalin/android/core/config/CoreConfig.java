package cn.callalin.android.core.config;

/**
 * The runtime of {@link CallalinConfig} under the name some modules call it by.
 */
public final class CoreConfig extends CallalinConfig {

    private CoreConfig() {
    }
}
