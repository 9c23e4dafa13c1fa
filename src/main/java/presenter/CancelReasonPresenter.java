package presenter;

// SKELETON areaFG
public class CancelReasonPresenter {

}
