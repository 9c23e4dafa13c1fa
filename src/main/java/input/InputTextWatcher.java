package input;

// SKELETON areaFG
public class InputTextWatcher {

}
