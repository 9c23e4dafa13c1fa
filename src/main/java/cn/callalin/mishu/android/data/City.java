package cn.callalin.mishu.android.data;

/** A named entry of the mishu pickers (a city, province, brand or car type) and its key. */
public class City {

    public String name;
    public String key;
    public String image;
    public String letter;
    public String description;

    public City(String name, String key) {
        this.name = name;
        this.key = key;
    }

    @Override
    public String toString() {
        return name;
    }
}
