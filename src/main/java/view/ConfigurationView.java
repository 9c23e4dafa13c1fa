package view;

// SKELETON areaFG
public interface ConfigurationView {

}
