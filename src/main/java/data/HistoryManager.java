package data;

// SKELETON areaFG
public class HistoryManager {

}
