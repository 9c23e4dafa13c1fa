package app.vehicle;

// SKELETON areaFG
public class VehicleRepository {

}
