package carlistview;

// SKELETON areaFG
public interface CarListView {

}
