package carlist;

// SKELETON areaFG
public class CarListPresenter {

}
