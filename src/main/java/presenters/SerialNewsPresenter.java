package presenters;

// SKELETON areaFG
public class SerialNewsPresenter {

}
