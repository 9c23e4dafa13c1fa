package cn.callalin.android.im.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/** A fragment set up from a uri (type, target and user type of the chat). */
public abstract class UriFragment extends BaseFragment {
    private Uri uri;
    private boolean viewCreated;

    /** Hands the uri over; init runs now if the view exists, else once it is created. */
    public void setUri(Uri uri) {
        this.uri = uri;
        if (viewCreated) {
            init(uri);
        }
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (uri != null) {
            init(uri);
        }
    }

    protected abstract void init(Uri uri);
}
