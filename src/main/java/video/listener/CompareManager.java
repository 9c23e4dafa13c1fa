package video.listener;

// SKELETON areaFG
public class CompareManager {

}
