package marker;

// SKELETON areaFG
public interface FragmentMarker {

}
