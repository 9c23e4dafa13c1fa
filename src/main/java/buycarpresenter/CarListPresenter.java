package buycarpresenter;

// SKELETON areaFG
public class CarListPresenter {

}
