package cn.callalin.kaka.android.data;

/** A car brand (or, one level down, a series) of the brand picker. */
public class CarBrand {

    private String key;
    private String name;
    private String logoPath;
    private String description;
    private String firstLetter;
    private boolean hot;

    public CarBrand(String key, String name, String logoPath) {
        this.key = key;
        this.name = name;
        this.logoPath = logoPath;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    @Override
    public String toString() {
        return name;
    }
}
