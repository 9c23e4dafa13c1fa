package brandview;

// SKELETON areaFG
public interface BrandListView {

}
