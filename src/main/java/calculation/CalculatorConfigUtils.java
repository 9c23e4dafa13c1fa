package calculation;

// SKELETON areaFG
public class CalculatorConfigUtils {

}
