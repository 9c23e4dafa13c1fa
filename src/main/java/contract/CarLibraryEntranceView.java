package contract;

// SKELETON areaFG
public interface CarLibraryEntranceView {

}
