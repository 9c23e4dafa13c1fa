package watcher;

// SKELETON areaFG
public class InputTextWatcher {

}
