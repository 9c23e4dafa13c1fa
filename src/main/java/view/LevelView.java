package view;

// SKELETON areaFG
public interface LevelView {

}
