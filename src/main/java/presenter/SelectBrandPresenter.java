package presenter;

// SKELETON areaFG
public class SelectBrandPresenter {

}
