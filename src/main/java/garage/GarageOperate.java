package garage;

// SKELETON areaFG
public class GarageOperate {

}
