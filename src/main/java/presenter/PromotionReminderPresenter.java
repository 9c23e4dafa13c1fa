package presenter;

// SKELETON areaFG
public class PromotionReminderPresenter {

}
