package views;

// SKELETON areaFG
public interface SerialListView {

}
