package cn.callalin.android.qichetoutiao.lib.news;

// SKELETON areaFG
public class MaicheSerialVideoActivity extends android.support.v7.app.AppCompatActivity {

}
