package presenter;

// SKELETON areaFG
public class DnaResultPresenter {

}
