package cn.callalin.kaka.android;

/** How the route is travelled. */
enum TravelMode {
    BUS("公交"), CAR("驾车"), WALK("步行");

    final String label;

    TravelMode(String label) {
        this.label = label;
    }
}
