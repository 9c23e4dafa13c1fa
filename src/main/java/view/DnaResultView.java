package view;

// SKELETON areaFG
public interface DnaResultView {

}
