package remote;

// SKELETON areaFG
public class PeccancyConfigApi {

}
