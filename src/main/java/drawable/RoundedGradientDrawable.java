package drawable;

// SKELETON areaFG
public class RoundedGradientDrawable {

}
