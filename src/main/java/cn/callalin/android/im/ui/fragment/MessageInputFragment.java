/*
 * Input panel under the conversation: it shows or hides a grid of attachment sources as the input
 * view switches layouts, launches the camera or the image selector, and sends the chosen images to
 * the current chat through the IM client. The chat comes from setChatInfo, since init does nothing
 * here. photoPath holds the camera's output file between launch and result and is kept in saved
 * state so it survives recreation. Results reach onActivityResult only when the host forwards
 * them, matched by the two request codes.
 */
package cn.callalin.android.im.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.R;
import cn.callalin.android.im.event.OnPermissionEvent;
import cn.callalin.android.im.gallery.GlideLoader;
import cn.callalin.android.im.gallery.ImageConfig;
import cn.callalin.android.im.gallery.ImageSelector;
import cn.callalin.android.im.manager.ChatInfo;
import cn.callalin.android.im.manager.ImLogManager;
import cn.callalin.android.im.manager.MuImClient;
import cn.callalin.android.im.ui.views.MCInputView;
import cn.callalin.android.im.utils.EventBus;
import cn.callalin.android.im.utils.MiscUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageInputFragment extends UriFragment implements AdapterView.OnItemClickListener, MCInputView.InputViewClickListener{

    private static final String TAG = "MessageInputFragment ";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PHOTO_PATH = "photo_path";

    /**
     * Request codes compared in onActivityResult; the camera one is passed when the capture intent
     * is started.
     */
    public static final int ACTION_OPEN_GALLERY = 1;
    public static final int ACTION_OPEN_CAMERA = 2;

    private GridView gridView;

    private ChatInfo chatInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file so a result delivered after the fragment was recreated
        // still finds the photo.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            photoPath = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoPath != null) {
            outState.putString(KEY_PHOTO_PATH, photoPath.getAbsolutePath());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mcim__fragment_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MCInputView inputView = (MCInputView) view.findViewById(R.id.input_view);
        inputView.setMCInputViewClickListener(this);
        gridView = (GridView) view.findViewById(R.id.gridView);

        initInputSourceAdapter();
    }

    @Override
    protected void init(Uri uri) {

    }

    /**
     * Null is ignored, so a chat already set is kept.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        if(chatInfo!=null)
            this.chatInfo = chatInfo;
    }

    private void initInputSourceAdapter() {
        // A typed array is needed to read drawable resource IDs from an array resource, and it is
        // recycled once they are copied; an entry that is not a resource reads as 0.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.mcim__input_sources_img);
        int[] id = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            id[i] = typedArray.getResourceId(i, 0);
        }
        String[] title = getResources().getStringArray(R.array.mcim__input_sources_title);
        List<Map<String, Object>> data = new ArrayList<>();
        // Loops over the image count, so the title array must have at least as many entries or
        // indexing fails.
        for (int i = 0; i < id.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_IMAGE, id[i]);
            map.put(KEY_TITLE, title[i]);
            data.add(map);
        }
        typedArray.recycle();
        String[] from = {KEY_IMAGE, KEY_TITLE};
        int[] titleRes = new int[]{R.id.iv_img, R.id.iv_title};
        // Binding is positional: KEY_IMAGE fills iv_img and KEY_TITLE fills iv_title.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.mcim__input_source_item, from, titleRes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position order must match the resource arrays, with 0 the camera and 1 the album; any
        // other position does nothing.
        switch (position) {
            case 0:
                LogUtils.i("MUIM", "open Camera");
                openCamera();
                break;
            case 1:
                LogUtils.i("MUIM", "open album");
                openGallery();
                break;
        }
    }

    @Override
    public void onInputViewClick(MCInputView.LayoutType type) {
        // The source grid is visible only in CHOICE mode; NORMAL and VOICE hide it.
        switch (type){
            case NORMAL:
                gridView.setVisibility(View.GONE);
                break;
            case CHOICE:
                gridView.setVisibility(View.VISIBLE);
                break;
            case VOICE:
                gridView.setVisibility(View.GONE);
                break;
        }
    }


    private File photoPath;

    protected void openCamera() {
        // Without camera permission it only posts a permission event and returns; the user has to
        // tap again once it is granted.
        if(!MiscUtils.getPermission(getContext(),Manifest.permission.CAMERA)){
            EventBus.post(new OnPermissionEvent(Manifest.permission.CAMERA));
        }else{
            try {
                // Requires mounted external storage; otherwise a toast is shown and nothing is
                // launched.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cn.callalin.android.core.utils.MiscUtils.showToast("没有sd卡");
                    return;
                }
                // Named by the current time in milliseconds inside the app's external cache
                // directory, and stored before launch so onActivityResult can find the file.
                photoPath = new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoPath));
                // Started through the activity, so the result goes to the activity and reaches
                // this fragment only if forwarded with the same request code.
                getActivity().startActivityForResult(intent, ACTION_OPEN_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                cn.callalin.android.core.utils.MiscUtils.showToast("没有可用的相机应用");
            }
        }
    }

    private ArrayList<String> path = new ArrayList<>();
    public void openGallery() {
            // Multi-select mode capped at one image and starting with no preselected paths.
            ImageConfig imageConfig = new ImageConfig.Builder(
                    new GlideLoader())
                    // 开启多选
                    .mutiSelect()
                    // 多选时的最大数量
                    .mutiSelectMaxSize(1)
                    // 已选择的图片路径
                    .pathList(new ArrayList<String>())
                    .build();
            ImageSelector.open(getActivity(), imageConfig);   // 开启图片选择器
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK, such as a cancel, is ignored.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case ACTION_OPEN_GALLERY:
                    if(resultCode == Activity.RESULT_OK && data!=null){
                        //返回图片数据
                        ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                        MuImClient.getInstance().sendImageMessage(chatInfo,pathList,false);
                        ImLogManager.doEvent(AppConfig.getContext().getString(R.string.mcim__log_click_send_image));
                    }
                break;
                case ACTION_OPEN_CAMERA:
                    // Checks that the file exists before sending it.
                    if(photoPath!=null && photoPath.exists()){
                        List<String> pathList =  new ArrayList<>();
                        pathList.add(photoPath.getAbsolutePath());
                        // The single photo is sent as a one-item list, with the flag set to true
                        // here and false for gallery picks.
                        MuImClient.getInstance().sendImageMessage(chatInfo,pathList,true);
                        ImLogManager.doEvent(AppConfig.getContext().getString(R.string.mcim__log_click_camera));
                    }

                break;
            }
        }
    }


}
