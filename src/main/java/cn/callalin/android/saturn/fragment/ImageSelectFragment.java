/*
 * Shows an ImageAttachmentView as the whole fragment view and feeds it picked and preset images.
 * The select-image listener receives this fragment. onActivityResult passes a result to the view
 * only when its request code is 1988 and awaitingResult is set, and it clears the flag after every
 * result.
 */
package cn.callalin.android.saturn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.saturn.api.data.list.ImageListJsonData;
import cn.callalin.android.saturn.ui.ImageAttachmentView;

import java.util.List;

public class ImageSelectFragment extends BaseSaturnFragment {

    ImageAttachmentView attachmentView;
    boolean awaitingResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        attachmentView = new ImageAttachmentView(getContext());
        return attachmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachmentView.setSelectImageClickListener(new ImageSelectClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a 1988 result that arrives while the flag is false, goes to
        // the default handling.
        if (requestCode == 1988 && awaitingResult) {
            attachmentView.parseImageResult(data, requestCode, resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        awaitingResult = false;
    }

    public List<ImageAttachmentView.ImageUploadData> getImages() {
        return attachmentView.getImageUploadDataList();
    }

    @Override
    public String getStatName() {
        return "图片上传";
    }

    /**
     * Takes the URL, width and height from the JSON data and passes them with the last flag set to
     * true.
     */
    public void addImage(ImageListJsonData data) {
        attachmentView.addUploadData(data.getUrl(),
                data.getWidth(),
                data.getHeight(),
                true);
    }
}
