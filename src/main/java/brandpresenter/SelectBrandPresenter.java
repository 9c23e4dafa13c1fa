package brandpresenter;

// SKELETON areaFG
public class SelectBrandPresenter {

}
