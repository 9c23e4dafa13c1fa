package compare;

// SKELETON areaFG
public class CompareManager {

}
