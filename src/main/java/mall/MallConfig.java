package mall;

// SKELETON areaFG
public class MallConfig {

}
