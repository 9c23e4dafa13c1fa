package presenter;

// SKELETON areaFG
public class AppearancePresenter {

}
