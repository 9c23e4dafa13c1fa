package video.listener;

// SKELETON areaFG
public class HistoryManager {

}
