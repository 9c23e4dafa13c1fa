package cmcc;

// SKELETON areaFG
public class AuthClient {

}
