package cn.callalin.android.qichetoutiao.lib.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

/**
 * The videos of a serial: GET /api/open/v3/serial/video-list.htm?serialId → [Video]; a tap plays
 * the video in the system player.
 */
public class MaicheSerialVideoActivity extends SimpleContentActivity {
    private long serialId;
    private String serialName;

    public static void launch(long serialId, String serialName) {
        Intent intent = new Intent(CallalinConfig.getContext(), MaicheSerialVideoActivity.class);
        intent.putExtra("serial_id", serialId);
        intent.putExtra("serial_name", serialName);
        startScreen(CallalinConfig.getContext(), intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        serialId = bundle.getLong("serial_id");
        serialName = bundle.getString("serial_name");
    }

    @Override
    protected void buildContent() {
        setTitle((serialName == null ? "" : serialName) + "视频");
        new SimpleApiRequester<List<Video>>("/api/open/v3/serial/video-list.htm",
                SimpleApiRequester.query("serialId", serialId),
                new TypeReference<List<Video>>() {
                }.getType()).request(new ApiCallback<List<Video>>() {
            @Override
            public void onApiSuccess(List<Video> data) {
                if (data == null || data.isEmpty()) {
                    addLine("暂无视频", 15, 0xFF999999);
                    return;
                }
                for (final Video video : data) {
                    addAction(video.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (video.getVideoUrl() != null) {
                                Intent play = new Intent(Intent.ACTION_VIEW);
                                play.setDataAndType(Uri.parse(video.getVideoUrl()), "video/*");
                                if (play.resolveActivity(getPackageManager()) != null) {
                                    startActivity(play);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                addLine("暂无视频", 15, 0xFF999999);
            }

            @Override
            public void onNetError(String message) {
                addLine("网络不给力", 15, 0xFF999999);
            }
        });
    }

    @Override
    public String getStatName() {
        return "车系视频页";
    }
}
