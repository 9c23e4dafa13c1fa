package presenter;

// SKELETON areaFG
public class NewEnergyPresenter {

}
