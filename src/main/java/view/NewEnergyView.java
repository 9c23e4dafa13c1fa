package view;

// SKELETON areaFG
public interface NewEnergyView {

}
