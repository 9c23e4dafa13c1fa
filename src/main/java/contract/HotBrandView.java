package contract;

// SKELETON areaFG
public interface HotBrandView {

}
