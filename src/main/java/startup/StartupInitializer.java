package startup;

// SKELETON areaFG
public class StartupInitializer {

}
