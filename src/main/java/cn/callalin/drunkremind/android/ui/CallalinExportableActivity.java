package cn.callalin.drunkremind.android.ui;

// SKELETON areaFG
public class CallalinExportableActivity extends android.support.v7.app.AppCompatActivity {

}
