package guideview;

// SKELETON areaFG
public class HotSerialView {

}
