package share;

// SKELETON areaFG
public class QqShareClient {

}
