package views;

// SKELETON areaFG
public interface SerialNewsView {

}
