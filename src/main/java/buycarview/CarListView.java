package buycarview;

// SKELETON areaFG
public interface CarListView {

}
