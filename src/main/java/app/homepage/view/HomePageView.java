package app.homepage.view;

// SKELETON areaFG
public class HomePageView {

}
