package marker;

/**
 * Marks a used-car fragment (or dialog fragment) the host may look up among its fragments.
 */
public interface FragmentMarker {
}
