package bootstrap;

// SKELETON areaFG
public class LibBootstrap {

}
