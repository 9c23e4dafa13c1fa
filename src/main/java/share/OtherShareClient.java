package share;

// SKELETON areaFG
public class OtherShareClient {

}
