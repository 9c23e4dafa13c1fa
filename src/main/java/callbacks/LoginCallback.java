package callbacks;

// SKELETON areaFG
public class LoginCallback {

}
