/*
 * Fetches the user's answered-question count off the UI thread and posts the result back to the UI
 * thread to fill a SolvedCountView.
 */
package cn.callalin.android.saturn.ui.club;

import android.view.View;

import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.saturn.api.LatestMyAskApi;
import cn.callalin.android.saturn.api.data.club.SolvedAskCountJsonData;

class SolvedCountLoader implements Runnable {
    final SolvedCountView solvedCountView;

    SolvedCountLoader(SolvedCountView solvedCountView) {
        this.solvedCountView = solvedCountView;
    }

    @Override
    public void run() {
        try {
            // The request runs on whatever thread runs this Runnable. The view is touched only
            // inside the posted block, because Android views must be changed on the UI thread.
            final SolvedAskCountJsonData response = new LatestMyAskApi().getAskCount();
            CoreConfig.postOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A count of zero hides the line; for a count of 3 the line shows with 3 in
                    // place of %s. The whole response is kept as the view's tag.
                    solvedCountView.setVisibility(response.getResultCount() == 0 ? View.GONE : View.VISIBLE);
                    solvedCountView.setText(String.format("你的提问已被 %s 人回答", response.getResultCount()));
                    solvedCountView.setTag(response);
                }
            });
        } catch (Exception e) {
            // A failed fetch is only printed, and nothing is posted, so the view keeps its earlier
            // state.
            e.printStackTrace();
        }
    }
}
