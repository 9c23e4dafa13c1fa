package presenter;

// SKELETON areaFG
public class SalesRankingPresenter {

}
