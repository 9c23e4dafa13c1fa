package callbacks;

// SKELETON areaFG
public class TokenCallback {

}
