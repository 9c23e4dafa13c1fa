package contract;

// SKELETON areaFG
public class ClueSubmitView {

}
