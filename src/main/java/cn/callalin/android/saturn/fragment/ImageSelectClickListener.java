package cn.callalin.android.saturn.fragment;

import android.content.Intent;
import android.view.View;

/** Picks a picture from the gallery for the attachment (request code 1988). */
class ImageSelectClickListener implements View.OnClickListener {
    private final ImageSelectFragment owner;

    ImageSelectClickListener(ImageSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        owner.awaitingResult = true;
        owner.startActivityForResult(intent, 1988);
    }
}
