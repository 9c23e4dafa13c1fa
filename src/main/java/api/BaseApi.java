package api;

// SKELETON areaFG
public class BaseApi {

}
