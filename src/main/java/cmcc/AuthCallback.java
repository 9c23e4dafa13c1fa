package cmcc;

// SKELETON areaFG
public class AuthCallback {

}
