package recommendpresenter;

// SKELETON areaFG
public class SeriesRecommendPresenter {

}
