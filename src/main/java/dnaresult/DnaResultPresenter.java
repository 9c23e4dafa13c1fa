package dnaresult;

// SKELETON areaFG
public class DnaResultPresenter {

}
