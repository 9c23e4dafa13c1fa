package adview;

// SKELETON areaFG
public interface FloatAdView {

}
