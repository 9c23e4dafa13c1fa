package entrance;

// SKELETON areaFG
public class EntranceAdapter {
    public interface OnItemClickListener {
    }
}
