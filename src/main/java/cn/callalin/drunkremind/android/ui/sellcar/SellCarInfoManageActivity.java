package cn.callalin.drunkremind.android.ui.sellcar;

// SKELETON areaFG
public class SellCarInfoManageActivity extends android.support.v7.app.AppCompatActivity {

}
