package presenter;

// SKELETON areaFG
public class ConfigurationPresenter {

}
