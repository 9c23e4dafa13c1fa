/*
 * Car-price library screen opened by route.RouteRegistry (its only caller): the audio home.
 * Page 大咖说车 is HomeAudioPresenter's MediaAudioView: the we-media row, the recommended audios
 * and the paged list of the latest ones, as AudioItemViewBinder rows. Page 车系点评 is
 * AudioSerialPresenter's SerialAudioView: the serials with audio reviews grouped by brand
 * (SerialAudioHomeAdapter) under the guessed-like ones; a serial opens its page.
 */
package com.solvino.qichebaojia.lib.app.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.base.MediaBrowserProvider;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.app.musicplayer.MusicService;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.entity.AudioSerialGroup;
import com.solvino.qichebaojia.lib.model.entity.BarItem;
import com.solvino.qichebaojia.lib.model.entity.SerialAudioList;
import com.solvino.qichebaojia.lib.model.entity.WeMedia;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import app.audio.presenter.AudioSerialPresenter;
import app.audio.presenter.HomeAudioPresenter;
import app.buycar.audio.MediaAudioView;
import app.buycar.audio.SerialAudioView;
import app.buycar.guide.BarItemViewBinder;
import audio.AudioItemModel;
import audio.AudioItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AudioHomeActivity extends BaseActivity implements MediaAudioView, SerialAudioView, MediaBrowserProvider {
    private static final String[] TAB_TITLES = {"大咖说车", "车系点评"};

    private HomeAudioPresenter audioPresenter;
    private AudioSerialPresenter serialPresenter;
    private LinearLayout weMediaRow;
    private final List<Audio> recommended = new ArrayList<>();
    private final List<Audio> latest = new ArrayList<>();
    private MultiTypeAdapter audioAdapter;
    private SerialAudioHomeAdapter serialAdapter;
    private LinearLayout guessLike;
    private boolean hasMore;
    private boolean loadingMore;
    private MediaBrowserCompat mediaBrowser;

    public static void start(Context context) {
        Intent intent = new Intent(context, AudioHomeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        // The rows redraw their play icons as the playing audio or its state changes.
        mediaBrowser = MusicService.browserFor(this, new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                audioAdapter.notifyDataSetChanged();
            }

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                audioAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mediaBrowser;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getStatName());
        final View[] pages = {audioPage(), serialPage()};
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        TabLayout tabs = new TabLayout(this);
        tabs.setupWithViewPager(pager);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getContentFrame().addView(root, 0);

        audioPresenter = new HomeAudioPresenter();
        audioPresenter.attachView(this);
        serialPresenter = new AudioSerialPresenter();
        serialPresenter.attachView(this);
    }

    private View audioPage() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView weMediaScroll = new HorizontalScrollView(this);
        weMediaRow = new LinearLayout(this);
        weMediaScroll.addView(weMediaRow);
        weMediaScroll.setVisibility(View.GONE);
        page.addView(weMediaScroll);

        audioAdapter = new MultiTypeAdapter(new Items());
        audioAdapter.register(BarItem.class, new BarItemViewBinder());
        audioAdapter.register(AudioItemModel.class, new AudioItemViewBinder(this));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(audioAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the list's end is shown.
                if (hasMore && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true;
                    audioPresenter.loadMoreAudioList();
                }
            }
        });
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    private View serialPage() {
        serialAdapter = new SerialAudioHomeAdapter(null);
        PinnedHeaderListView list = new PinnedHeaderListView(this);
        guessLike = new LinearLayout(this);
        guessLike.setOrientation(LinearLayout.VERTICAL);
        list.addHeaderView(guessLike, null, false);
        list.setAdapter(serialAdapter);
        list.setOnItemClickListener(new PinnedHeaderListView.PinnedHeaderItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
                AudioSerialGroup.AudioSerial serial = serialAdapter.getAudioSerial(section, row);
                if (serial != null && serial.getSerial() != null) {
                    SerialDetailActivity.launch(AudioHomeActivity.this, serial.getSerial(), 0);
                }
            }
        });
        return list;
    }

    @Override
    protected void initData() {
        audioPresenter.loadWeMedia();
        audioPresenter.loadRecommendAudio();
        audioPresenter.loadAudioList();
        serialPresenter.loadAudioSerialGuessLike();
        serialPresenter.loadAudioSerialGroup();
    }

    /**
     * The recommended audios show their author, the latest ones their age.
     */
    private void refreshAudioItems() {
        Items items = new Items();
        if (!recommended.isEmpty()) {
            items.add(new BarItem("推荐语音", false));
            for (int i = 0; i < recommended.size(); i++) {
                items.add(new AudioItemModel(recommended.get(i), i < recommended.size() - 1, false, "点击推荐语音"));
            }
        }
        if (!latest.isEmpty()) {
            items.add(new BarItem("最新语音", false));
            for (int i = 0; i < latest.size(); i++) {
                items.add(new AudioItemModel(latest.get(i), i < latest.size() - 1, true, "点击最新语音"));
            }
        }
        audioAdapter.setItems(items);
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWeMediaList(List<? extends WeMedia> data) {
        weMediaRow.removeAllViews();
        for (WeMedia weMedia : data) {
            TextView name = new TextView(this);
            name.setText(weMedia.getName());
            name.setTextColor(0xFF333333);
            name.setPadding(24, 16, 24, 16);
            weMediaRow.addView(name);
        }
        ((View) weMediaRow.getParent()).setVisibility(View.VISIBLE);
    }

    @Override
    public void showAudioList(List<? extends Audio> data) {
        recommended.clear();
        recommended.addAll(data);
        refreshAudioItems();
    }

    @Override
    public void showRecommendAudioList(List<Audio> data) {
        latest.clear();
        if (data != null) {
            latest.addAll(data);
        }
        refreshAudioItems();
        showContent();
    }

    @Override
    public void showLatestAudioList(List<Audio> data) {
        loadingMore = false;
        if (data != null) {
            latest.addAll(data);
        }
        refreshAudioItems();
    }

    @Override
    public void showHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void showAudioListFailure(int errorCode, String errorMessage) {
        showError();
    }

    @Override
    public void showAudioListMessage(String errorMessage) {
        showNetErrorView();
    }

    @Override
    public void showAudioDetailFailure(int errorCode, String errorMessage) {
        showAudioDetailMessage(errorMessage);
    }

    @Override
    public void showAudioDetailMessage(String errorMessage) {
        loadingMore = false;
        Toast.makeText(this, errorMessage != null ? errorMessage : "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingView();
        } else {
            showContent();
        }
    }

    @Override
    public void showSerialGroups(List<? extends AudioSerialGroup> data) {
        serialAdapter.setData(data == null ? null : new ArrayList<AudioSerialGroup>(data));
        serialAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSerialAudioLists(List<? extends SerialAudioList> data) {
        guessLike.removeAllViews();
        if (data == null || data.isEmpty()) {
            return;
        }
        TextView title = new TextView(this);
        title.setText("猜你喜欢");
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        title.setPadding(24, 24, 24, 8);
        guessLike.addView(title);
        for (final SerialAudioList item : data) {
            if (item.getSerial() == null) {
                continue;
            }
            TextView row = new TextView(this);
            int count = item.getAudioList() != null ? item.getAudioList().size() : 0;
            row.setText(item.getSerial().getName() + "  " + count + "条语音点评");
            row.setTextColor(0xFF333333);
            row.setPadding(24, 16, 24, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SerialDetailActivity.launch(AudioHomeActivity.this, item.getSerial(), 0);
                }
            });
            guessLike.addView(row);
        }
    }

    @Override
    public void showSerialError(int errorCode, String errorMessage) {
        showSerialMessage(errorMessage);
    }

    @Override
    public void showSerialMessage(String errorMessage) {
        Toast.makeText(this, errorMessage != null ? errorMessage : "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public String getStatName() {
        return "大咖说车";
    }
}
