package mvpview;

// SKELETON areaFG
public interface SelectBrandView {

}
