package view;

// SKELETON areaFG
public interface TagView {

}
