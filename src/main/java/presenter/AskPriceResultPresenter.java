package presenter;

// SKELETON areaFG
public class AskPriceResultPresenter {

}
