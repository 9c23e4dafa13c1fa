package app.history.manager;

// SKELETON areaFG
public class HistoryManager {

}
