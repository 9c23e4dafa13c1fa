package presenter;

// SKELETON areaFG
public class LevelPresenter {

}
