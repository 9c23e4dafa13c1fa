package share;

// SKELETON areaFG
public class ShareClient {

}
