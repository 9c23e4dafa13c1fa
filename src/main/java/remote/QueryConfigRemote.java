package remote;

// SKELETON areaFG
public class QueryConfigRemote {

}
