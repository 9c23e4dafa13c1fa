package navigation;

// SKELETON areaFG
public class Navigator {

}
