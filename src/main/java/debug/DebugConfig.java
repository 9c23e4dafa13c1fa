package debug;

// SKELETON areaFG
public class DebugConfig {

}
