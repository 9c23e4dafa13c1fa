package presenter;

// SKELETON areaFG
public class TagPresenter {

}
