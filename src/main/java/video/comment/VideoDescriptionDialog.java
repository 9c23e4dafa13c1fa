/*
 * Bottom dialog that shows a video's description with a close button. newInstance puts the
 * description into the arguments bundle, and onCreate sets a title-less style. onActivityCreated
 * sizes and positions the window. onViewCreated hands the inflated view to init, which fills in
 * the text and wires the close button to dismiss.
 */
package video.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.base.BaseDialogFragment;

/**
 * 短视频描述弹窗
 */
public class VideoDescriptionDialog extends BaseDialogFragment {
    private static final String DESCRIPTION_KEY = "description";
    private TextView descriptionText;
    private ImageView closeButton;

    public static VideoDescriptionDialog newInstance(String description) {
        Bundle bundle = new Bundle();
        bundle.putString(DESCRIPTION_KEY, description);
        VideoDescriptionDialog videoDescriptionDialog = new VideoDescriptionDialog();
        videoDescriptionDialog.setArguments(bundle);
        return videoDescriptionDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    /**
     * Called after super so the dialog window exists. The height wraps the content, the width is
     * the full screen width in pixels, the window sits at the bottom, and an outside touch cancels
     * it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams localLayoutParams = getDialog().getWindow().getAttributes();
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        localLayoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(localLayoutParams);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied
        // against a container. The window size comes from onActivityCreated instead.
        return inflater.inflate(R.layout.video__video_description_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        descriptionText = (TextView) view.findViewById(R.id.tv_video_description);
        // Without arguments, the text view keeps whatever the layout defines. With arguments but
        // no description key, getString returns null and the text is set to that.
        if (getArguments() != null) {
            descriptionText.setText(getArguments().getString(DESCRIPTION_KEY));
        }
        closeButton = view.findViewById(R.id.iv_video_description_close);
        // Closing only dismisses the dialog, and no listener is told.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public String getStatName() {
        return "短视频描述弹窗页";
    }
}
