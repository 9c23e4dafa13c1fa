package view;

// SKELETON areaFG
public interface RankingCarView {

}
