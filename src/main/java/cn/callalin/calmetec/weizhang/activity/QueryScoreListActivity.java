package cn.callalin.calmetec.weizhang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.calmetec.weizhang.model.DrivingLicenseEntity;
import cn.callalin.calmetec.weizhang.view.CaptchaDialog;
import cn.callalin.sdk.weizhang.BitmapInputCallback;
import cn.callalin.sdk.weizhang.data.QueryScoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calmetec.promo.QueryScoreManager;
import app.weizhang.score.ScoreCallback;
import data.DrivingLicenseLoader;
import weizhang.view.DrivingLicenseViewHolder;

/**
 * 驾照查分列表：逐个查询已保存驾照的记分，查询中需要验证码时弹出验证码对话框
 */
public class QueryScoreListActivity extends WeizhangActivity {

    private final List<DrivingLicenseEntity> licenses = new ArrayList<>();
    private final Map<String, QueryScoreInfo> results = new HashMap<>();
    private RecyclerView.Adapter<DrivingLicenseViewHolder> adapter;

    public static void startWithLicenses(Context context, List<DrivingLicenseEntity> licenses) {
        Intent intent = new Intent(context, QueryScoreListActivity.class);
        intent.putExtra("licenses", new ArrayList<>(licenses));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(this).inflate(R.layout.calmetec__activity_query_score_list,
                (ViewGroup) findViewById(R.id.calmetec__container), true);
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.query_score_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<DrivingLicenseViewHolder>() {
            @Override
            public DrivingLicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DrivingLicenseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.calmetec__item_query_score, parent, false));
            }

            @Override
            public void onBindViewHolder(DrivingLicenseViewHolder holder, int position) {
                DrivingLicenseEntity entity = licenses.get(position);
                holder.bind(entity, results.get(entity.getNumber()));
            }

            @Override
            public int getItemCount() {
                return licenses.size();
            }
        };
        recyclerView.setAdapter(adapter);
        content.findViewById(R.id.query_score_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDrivingLicenseActivity.start(QueryScoreListActivity.this);
            }
        });
        List<DrivingLicenseEntity> given = (List<DrivingLicenseEntity>) getIntent().getSerializableExtra("licenses");
        if (given != null) {
            licenses.addAll(given);
        }
        queryAll();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        licenses.clear();
        licenses.addAll(new DrivingLicenseLoader().loadLicenses());
        queryAll();
    }

    private void queryAll() {
        adapter.notifyDataSetChanged();
        for (final DrivingLicenseEntity entity : licenses) {
            QueryScoreManager.getInstance().queryScore(entity, new ScoreCallback() {
                @Override
                public void onScoreResult(QueryScoreInfo info) {
                    if (isFinishing()) {
                        return;
                    }
                    if (info.isSuccess()) {
                        entity.setScore(info.getScore());
                        new DrivingLicenseLoader().saveLicense(entity);
                    } else {
                        Toast.makeText(QueryScoreListActivity.this, info.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    results.put(entity.getNumber(), info);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void handleImage(String uiTitle, Bitmap bitmap, final BitmapInputCallback callback) {
                    showCaptcha(bitmap, callback);
                }
            });
        }
    }

    private void showCaptcha(Bitmap bitmap, final BitmapInputCallback callback) {
        if (isFinishing()) {
            callback.bitmapCancelled();
            return;
        }
        final CaptchaDialog dialog = new CaptchaDialog(this);
        if (bitmap != null) {
            dialog.setCaptchaBitmap(bitmap);
        }
        dialog.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.bitmapRefresh();
            }
        });
        dialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.bitmapInputFinished(dialog.getInputText());
            }
        });
        dialog.setFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.bitmapCancelled();
            }
        });
        dialog.show();
    }

    @Override
    protected String getTitleText() {
        return "驾照查分";
    }
}
