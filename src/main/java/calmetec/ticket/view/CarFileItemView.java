/*
 * Builds one photo tile for a file name: it inflates its own layout, shows the name's label and
 * any stored network image, and sizes itself for a two-column grid in applyLayout. Tapping the
 * image opens a single-image picker whose request code is the name's FileTypeMapper code, and
 * setImageFile later shows a local file in the same view. Tapping the name or icon shows the
 * name's sample picture in an ImageDialog.
 */
package calmetec.ticket.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.DisplayUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.activity.AddTicketInfoActivity;
import cn.callalin.calmetec.weizhang.view.ImageDialog;

import java.io.File;

import calmetec.ticket.constants.FileTypeMapper;

/**
 * 车辆证件照组件
 * <p/>
 * 行驶证/驾驶证 证件照展示
 */
public class CarFileItemView {

    private AddTicketInfoActivity activity;
    private View rootView;
    private CallalinImageView image;
    private TextView nameView;
    private ImageView iconView;

    private String fileType;
    private String imagePath;

    public CarFileItemView(AddTicketInfoActivity activity, String fileType, String imagePath) {
        this.activity = activity;
        this.fileType = fileType;
        this.imagePath = imagePath;

        // initView must run first, because initData attaches listeners to the views it finds.
        initView();
        initData();
    }

    private void initData() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectImageActivity.class);
                intent.putExtra("image_select_count", 1);
                intent.putStringArrayListExtra("image_selected", null);
                // The request code carries the file type; FileTypeMapper.getFileTypeNameByCode
                // turns it back into the name, and an unknown name yields -1.
                activity.startActivityForResult(intent, FileTypeMapper.getFileTypeCode(fileType));
            }
        });

        nameView.setText(FileTypeMapper.getFileTypeLabel(fileType));
        if (StringUtils.isNotEmpty(imagePath)) {
            image.loadNetworkImage(imagePath, R.drawable.calmetec__ic_broke);
        }

        // Shared by the name and the icon views; a name without a sample icon gets no dialog.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = FileTypeMapper.getFileTypeIcon(fileType);
                if (drawable != null) {
                    ImageDialog imageDialog = new ImageDialog(activity);
                    imageDialog.setImageDrawable(drawable);
                    imageDialog.show();
                }
            }
        };

        nameView.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
    }

    public void setImageFile(@NonNull File file) {
        // Loads into the same view that initData may have filled from the network path.
        this.image.loadFileImage(file, R.drawable.calmetec__icon_add_info);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 设置车辆证件照组件布局
     *
     * @param isRightSide 是否位于右侧
     */
    public void applyLayout(boolean isRightSide) {
        int screenWidth = getScreenWidth();
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // Three 15dp gaps are taken off the screen width and the rest is split between two
        // columns; e.g. at 1080 px with 15dp as 45 px, width = (1080 - 135) / 2 = 472.
        int width = (screenWidth - DimenUtils.dip2px(15.0F) * 3) / 2;
        layoutParams.width = width;
        // 右侧边距不留
        if (isRightSide) {
            // Each tile takes half the gap on its inner side, so two neighbours together leave
            // about one 15dp gap: 22 + 22 = 44 px in the example.
            layoutParams.setMargins(DimenUtils.dip2px(15.0F) / 2, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, DimenUtils.dip2px(15.0F) / 2, 0);
        }
        rootView.setLayoutParams(layoutParams);

        // The cast assumes that the image's parent in the inflated layout is a RelativeLayout.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        imageParams.width = width;
        // Keeps a 165:107 aspect ratio, rounding down: 472 * 107 / 165 = 306.
        imageParams.height = width * 107 / 165;
        image.setLayoutParams(imageParams);
    }

    private void initView() {
        // Inflated without a parent, so rootView has no layout params until applyLayout supplies
        // GridLayout ones.
        rootView = LayoutInflater.from(activity).inflate(R.layout.calmetec__layout_ticket_add_car_file, null);
        image = (CallalinImageView) rootView.findViewById(R.id.ticket_add_car_file_image);
        nameView = (TextView) rootView.findViewById(R.id.ticket_add_car_file_name);
        iconView = (ImageView) rootView.findViewById(R.id.ticket_add_car_file_icon);
    }

    /**
     * 获取当前屏幕的宽度
     */
    private int getScreenWidth() {
        // Reads the window width through the app-wide context from CallalinConfig, not through the
        // activity.
        WindowManager wm = (WindowManager) CallalinConfig.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return DisplayUtils.getWindowWidth(wm);
    }
}
