package remote;

// SKELETON areaFG
public class BuyCarListRemote {

}
