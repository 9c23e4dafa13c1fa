package callable;

// SKELETON areaFG
public class CollectingCallable {

}
