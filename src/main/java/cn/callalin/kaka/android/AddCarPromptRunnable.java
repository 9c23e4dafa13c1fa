package cn.callalin.kaka.android;

/** Shows the add-car hint once the garage is on screen. */
final class AddCarPromptRunnable implements Runnable {

    private final Carport carport;

    AddCarPromptRunnable(Carport carport) {
        this.carport = carport;
    }

    @Override
    public void run() {
        if (!carport.isFinishing() && carport.pager != null) {
            Carport.showAddCarPopup(carport);
        }
    }
}
