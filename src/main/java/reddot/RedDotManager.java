package reddot;

// SKELETON areaFG
public class RedDotManager {

}
