package cn.callalin.android.common.weizhang;

/** Queries the edited car's violations in the background after its query data changed. */
class WeizhangQueryThread extends Thread {
    private final EditCar owner;

    WeizhangQueryThread(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.queryCarInfo();
    }
}
