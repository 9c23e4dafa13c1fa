package calculation;

// SKELETON areaFG
public class PriceCalculator {

}
