package provider;

// SKELETON areaFG
public class SaturnProvider {

}
