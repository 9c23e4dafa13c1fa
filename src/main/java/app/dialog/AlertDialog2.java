package app.dialog;

// SKELETON areaFG
public class AlertDialog2 {
    public interface AlertDialogCallback {
    }
}
