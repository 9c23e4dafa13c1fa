package remote;

// SKELETON areaFG
public class AdViewBase {

}
