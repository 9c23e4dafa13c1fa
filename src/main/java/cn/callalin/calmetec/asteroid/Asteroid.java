package cn.callalin.calmetec.asteroid;

import java.io.Serializable;

/**
 * 一个 Asteroid（小程序式离线网页）：编号与入口地址
 */
public class Asteroid implements Serializable {

    public final long ID;
    public final String URL;

    public Asteroid(long id, String url) {
        this.ID = id;
        this.URL = url;
    }
}
