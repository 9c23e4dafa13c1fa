package view;

// SKELETON areaFG
public interface SalesRankingView {

}
