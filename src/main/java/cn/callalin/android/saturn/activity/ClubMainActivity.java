package cn.callalin.android.saturn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/** A car club's page (the question club layout). */
public class ClubMainActivity extends AskClubMainActivity {
    /** Which club to show. */
    public static class AskClubParams implements Serializable {
        private final long clubId;
        private final String clubName;

        public AskClubParams(long clubId, String clubName) {
            this.clubId = clubId;
            this.clubName = clubName;
        }

        public long getClubId() {
            return clubId;
        }

        public String getClubName() {
            return clubName;
        }
    }

    public static void start(Context context, long clubId, String clubName) {
        Intent intent = new Intent(context, ClubMainActivity.class);
        intent.putExtra("__club_params__", new AskClubParams(clubId, clubName));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
