package view;

// SKELETON areaFG
public interface DescriptionView {

}
