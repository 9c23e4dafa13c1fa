package cn.callalin.kaka.android;

/** Queries the saved car's violations in the background so its list is fresh. */
final class EditCarQueryThread extends Thread {

    private final EditCar editCar;

    EditCarQueryThread(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void run() {
        editCar.loadWeizhangInfo();
    }
}
