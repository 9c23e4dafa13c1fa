package cn.callalin.kaka.android;

/** Hides the add-car hint a few seconds after it showed. */
final class AddCarPopupDelayedTask implements Runnable {

    private final Carport carport;

    AddCarPopupDelayedTask(Carport carport) {
        this.carport = carport;
    }

    @Override
    public void run() {
        if (carport.addCarPopup != null && carport.addCarPopup.isShowing() && !carport.isFinishing()) {
            carport.addCarPopup.dismiss();
        }
    }
}
