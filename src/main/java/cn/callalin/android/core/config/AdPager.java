package cn.callalin.android.core.config;

/**
 * A page that reports statistics under a name; handed to the parts it hosts.
 */
public interface AdPager {
    String getStatName();
}
