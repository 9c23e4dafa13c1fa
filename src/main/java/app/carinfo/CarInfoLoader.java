package app.carinfo;

// SKELETON areaFG
public class CarInfoLoader {

}
