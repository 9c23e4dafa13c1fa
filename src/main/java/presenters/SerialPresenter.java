package presenters;

// SKELETON areaFG
public class SerialPresenter {

}
