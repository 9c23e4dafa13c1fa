package app.ad.inspect;

// SKELETON areaFG
public class TouchRecord {

}
