package contract;

// SKELETON areaFG
public class RecommendCarListView {

}
