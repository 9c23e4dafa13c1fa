package remote;

// SKELETON areaFG
public class ClueSubmitRemote {

}
