package recommendview;

// SKELETON areaFG
public interface SeriesRecommendCallback {

}
