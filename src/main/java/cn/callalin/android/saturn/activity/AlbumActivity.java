/*
 * Shows one user's albums in a three-column grid that loads page by page. The user id and album
 * count come from the launch intent or from saved state; the views are built next, and then a
 * FetchMoreController is wired with this activity as the view it drives, the source of pages and
 * the listener for load states. The controller calls requestData to fetch each page through
 * UserApi. The state callbacks append results to dataList, refresh the adapter, and toggle the
 * progress and error views. When scrolling stops, or a touch is released with the grid's end in
 * view, the controller is asked for the next page.
 */
package cn.callalin.android.saturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.callalin.android.core.api.fetchmore.FetchMoreRequest;
import cn.callalin.android.core.api.fetchmore.FetchMoreResponse;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.DateUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.widget.AsyncImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.api.UserApi;
import cn.callalin.android.saturn.api.data.user.AlbumListJsonData;
import cn.callalin.android.saturn.ui.FetchMoreAware;
import cn.callalin.android.saturn.ui.FetchMoreController;
import cn.callalin.android.saturn.ui.FetchMoreDataHandler;
import cn.callalin.android.saturn.ui.FetchMoreStateListener;
import cn.callalin.android.saturn.ui.NavigationBarLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends CallalinActivity implements FetchMoreAware, FetchMoreDataHandler<AlbumListJsonData>, FetchMoreStateListener<AlbumListJsonData> {
    /**
     * These keys are shared by the intent extras and the saved instance state, so both sources are
     * read the same way.
     */
    private static final String __CALLALIN_ID__ = "__callalin_id__";
    private static final String __ALBUM_COUNT__ = "__album_count__";

    String callalinId;
    int columnCount;
    /**
     * Side length in pixels of each square thumbnail, computed once in loadArguments from the
     * screen width.
     */
    int imageWidth;
    int albumCount;

    GridView gridView;
    View progress;
    TextView tip;
    /**
     * Paging cursor from the latest response; every requestData call overwrites it.
     */
    String cursor;
    boolean fetchMoreEnabled;
    FetchMoreListener fetchMoreListener;
    ColorDrawable loadingBackground;

    /**
     * Last counts reported by onScroll. The touch handler does not use these fields and reads its
     * own count from gridView.
     */
    int visibleItemCount;
    int totalItemCount;
    private BaseAdapter adapter;

    /**
     * Every album received so far, in arrival order. The adapter reads this list directly, so each
     * change must be followed by notifyDataSetChanged.
     */
    List<AlbumListJsonData> dataList = new ArrayList<>();
    private FetchMoreController<AlbumListJsonData> fetchMoreController;

    /**
     * Does nothing when no activity is current, because the intent needs one to start from.
     */
    public static void start(String callalinId, int albumCount) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra(__CALLALIN_ID__, callalinId);
            intent.putExtra(__ALBUM_COUNT__, albumCount);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_album);

        // initView must run before initFetchMore, which needs gridView, progress and tip.
        // loadArguments supplies callalinId for requestData and imageWidth for the adapter.
        loadArguments(savedInstanceState);
        initView();
        initFetchMore();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        tip = (TextView) findViewById(R.id.tip);
        progress = findViewById(R.id.progress);

        NavigationBarLayout layout = (NavigationBarLayout) findViewById(R.id.navigation_bar);
        layout.setTitle("相册");
        layout.setImage(layout.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hideProgress();
        hideTip();

        // One drawable is shared by every cell as the placeholder while its image loads.
        loadingBackground = new ColorDrawable(getResources().getColor(R.color.saturn__album_loading_bg));
    }

    /**
     * Saved state takes precedence over the intent, so a recreated activity shows the same user.
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            callalinId = savedInstanceState.getString(__CALLALIN_ID__);
            albumCount = savedInstanceState.getInt(__ALBUM_COUNT__);
        } else {
            callalinId = getIntent().getStringExtra(__CALLALIN_ID__);
            albumCount = getIntent().getIntExtra(__ALBUM_COUNT__, 0);
        }

        // A missing or empty id shows a toast and finishes the activity.
        if (MiscUtils.isEmpty(callalinId)) {
            ToastUtils.showToast("缺少参数，无法查看相册");
            finish();
        }

        // Each thumbnail gets a third of the width left after both side margins and the two gaps
        // between columns. Each cast truncates, and subtracting 0.5 before the last truncation
        // keeps the result at or below the exact third. For example, width 1080, margin 30 and
        // spacing 15 give 1080-60=1020, then 1020-30=990, then 990/3=330, and 330-0.5 truncates to
        // 329.
        Resources resources = getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        float paddingHorizontal = resources.getDimension(R.dimen.saturn__album_margin);
        float horizontalSpacing = resources.getDimension(R.dimen.saturn__album_horizontal_spacing);

        // three columns per row
        imageWidth = (int) ((int) ((int) (width - paddingHorizontal * 2) - horizontalSpacing * 2) / 3f - .5f);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that loadArguments can restore both values after the activity is
        // recreated.
        outState.putString(__CALLALIN_ID__, callalinId);
        outState.putInt(__ALBUM_COUNT__, albumCount);
    }

    private void initFetchMore() {
        fetchMoreController = new FetchMoreController<>();
        // This activity fills all three roles: the view the controller drives, the source of
        // pages, and the listener for load states.
        fetchMoreController.setUp(this, this, this);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page every time scrolling comes to rest, wherever the grid is
                // positioned.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        fetchMoreController.loadMore();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AlbumActivity.this.visibleItemCount = visibleItemCount;
                AlbumActivity.this.totalItemCount = totalItemCount;
            }
        });

        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Covers a case that no scroll event reports. All items are on screen and the
                    // last row ends above the grid's bottom edge, as with a short first page.
                    // Releasing a touch then asks for more, using a count read fresh from the
                    // grid.
                    case MotionEvent.ACTION_UP:
                        int totalItemCount = gridView.getCount();
                        if (gridView.getChildCount() > 0
                                && totalItemCount == gridView.getLastVisiblePosition() + 1
                                && gridView.getChildAt(gridView.getChildCount() - 1).getBottom() < gridView.getHeight()) {
                            fetchMoreController.loadMore();
                        }
                        break;
                }
                // Returning false passes the touch on to the grid's own handling, so scrolling and
                // item clicks still work.
                return false;
            }
        });

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are positions. They stay stable only because new pages are appended at the
                // end.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final AlbumListJsonData jsonData = dataList.get(position);

                // Recycled rows are reused, so every value below is set on each bind and nothing
                // from a previous item remains.
                if (convertView == null) {
                    convertView = View.inflate(AlbumActivity.this, R.layout.saturn__view_album_list_item, null);
                }
                AsyncImageView imageView = (AsyncImageView) convertView.findViewById(R.id.imageView);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageWidth;
                imageView.setLayoutParams(layoutParams);
                imageView.setPlaceHolder(loadingBackground);
                imageView.setLocalFilePlaceHold(loadingBackground);
                imageView.setImageUrl(jsonData.getUrl());
                imageView.setLocalFileMode(false);

                TextView time = (TextView) convertView.findViewById(R.id.time);
                // The creation time is shown as a date only, without the time of day.
                time.setText(DateUtils.formatDateTime(jsonData.getCreateTime(), "yyyy-MM-dd"));

                TextView count = (TextView) convertView.findViewById(R.id.count);
                count.setText(String.format("共%s张", jsonData.getCount()));

                // A new listener on each bind captures this row's item, so a recycled row opens
                // the album it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlbumDetailActivity.start(callalinId, jsonData.getParentId());
                    }
                });
                return convertView;
            }
        };
        gridView.setAdapter(adapter);

        // The first page is requested, then the tip is cleared and the spinner shown. Posted
        // runnables run in this order on the UI thread.
        fetchMoreController.loadData();
        hideTip();
        showProgress();
    }

    /**
     * Posts to the UI thread so load callbacks can call it from any thread. The spinner appears
     * only while no albums are shown, so later pages load without covering the grid.
     */
    public void showProgress() {
        CallalinConfig.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataList.size() == 0) {
                    progress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideProgress() {
        CallalinConfig.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * With no albums yet, the grid is replaced by an error message. Once albums are shown, an
     * error only clears the tip and leaves the grid in place.
     */
    public void showLoadError() {
        CallalinConfig.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataList.size() == 0) {
                    gridView.setVisibility(View.GONE);
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("加载出错");
                } else {
                    hideTip();
                }
            }
        });
    }

    private void hideTip() {
        CallalinConfig.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                tip.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public String getStatName() {
        return "相册";
    }

    @Override
    public void onBeforeLoading() {
        showProgress();
    }

    @Override
    public void onLoading(FetchMoreRequest request) {
        showProgress();
    }

    @Override
    public void onLoadingSuccess(FetchMoreResponse<AlbumListJsonData> response) {
        // A page with no items leaves dataList and the adapter unchanged.
        hideTip();
        hideProgress();
        if (MiscUtils.isNotEmpty(response.getList())) {
            dataList.addAll(response.getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(Exception e) {
        hideProgress();
        showLoadError();
    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onDataAbandon(FetchMoreResponse<AlbumListJsonData> response) {
        // Discarded responses are reported only in debug builds, as a toast.
        if (CallalinConfig.isDebug()) {
            ToastUtils.showToast("OnDataAbandon");
        }
    }

    @Override
    public void setFetchMoreEnable(boolean enable) {
        this.fetchMoreEnabled = enable;
        LogUtils.d("setFetchMoreEnable", String.valueOf(enable));
    }

    @Override
    public void setFetchMoreListener(FetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    @Override
    public FetchMoreResponse<AlbumListJsonData> requestData(FetchMoreRequest request) throws Exception {
        UserApi api = new UserApi();
        FetchMoreResponse response = api.getAlbumList(callalinId, request)
                .parseFetchMoreResponse(AlbumListJsonData.class);
        cursor = response.getCursor();
        return response;
    }

}
