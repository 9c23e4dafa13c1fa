package cn.callalin.calmetec.views;

// SKELETON areaFG
public class CarInsuranceTableView extends android.widget.FrameLayout {
    public CarInsuranceTableView(android.content.Context context) { super(context); }
    public CarInsuranceTableView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
