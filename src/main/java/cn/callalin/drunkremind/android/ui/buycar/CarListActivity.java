package cn.callalin.drunkremind.android.ui.buycar;

// SKELETON areaFG
public class CarListActivity extends android.support.v7.app.AppCompatActivity {

}
