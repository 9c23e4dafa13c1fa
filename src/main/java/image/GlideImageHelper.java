package image;

// SKELETON areaFG
public class GlideImageHelper {

}
