package presenter;

// SKELETON areaFG
public class RankingCarPresenter {

}
