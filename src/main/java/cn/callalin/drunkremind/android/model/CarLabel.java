package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A coloured label of a used car ("#RRGGBB" colour).
 */
public class CarLabel implements Serializable {
    public String name;
    public String color;
}
