package api;

// SKELETON areaFG
public class ThirdPartyLoginApi {

}
