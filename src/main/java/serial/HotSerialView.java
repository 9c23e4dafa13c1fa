package serial;

// SKELETON areaFG
public interface HotSerialView {

}
