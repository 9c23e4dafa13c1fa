/*
 * Thin static wrapper over the AsteroidManager singleton: cacheAsteroid registers an Asteroid's ID
 * and URL, openAsteroid opens a URL in the given Context, and the two page getters both look a
 * Page up by URL.
 */
package cn.callalin.calmetec.asteroid;

import android.content.Context;

import cn.callalin.android.core.ui.page.Page;
import cn.callalin.android.core.webview.core.page.AsteroidManager;

/**
 * 通过 AsteroidManager 缓存、打开和获取 Asteroid 页面
 */
public class AsteroidHelper {

    /**
     * 加载缓存
     */
    public static void cacheAsteroid( final Asteroid asteroid ) {
        AsteroidManager.getInstance().cache(asteroid.ID, asteroid.URL);
    }

    /**
     * 打开 Asteroid 页面
     */
    public static void openAsteroid( final Context context, final String URL ) {
        AsteroidManager.getInstance().open( context, URL );
    }

    /**
     * Same lookup as getAsteroidPageByUrl, with the URL read from the Asteroid's URL field; its ID
     * plays no part in the lookup.
     */
    public static Page getAsteroidPage( final Asteroid asteroid ) {
        return  AsteroidManager.getInstance().getPage( asteroid.URL );
    }

    public static Page getAsteroidPageByUrl( final String URL ) {
        return  AsteroidManager.getInstance().getPage( URL );
    }

}
