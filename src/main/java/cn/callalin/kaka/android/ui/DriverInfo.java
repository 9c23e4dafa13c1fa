package cn.callalin.kaka.android.ui;

/** A driver offered by the designated-driver page: name and phone. */
final class DriverInfo {

    final String name;
    final String number;

    DriverInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
