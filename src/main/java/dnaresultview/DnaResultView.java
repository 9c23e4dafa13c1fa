package dnaresultview;

// SKELETON areaFG
public interface DnaResultView {

}
