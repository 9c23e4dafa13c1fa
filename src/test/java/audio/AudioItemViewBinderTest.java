package audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.audio.AudioDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.Audio;
import com.solvino.qichebaojia.lib.model.entity.WeMedia;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

import java.util.Arrays;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Audio list row, as a MultiType list shows it: title, author (or month when the update time is
 * asked for), duration; a tap on the row opens the audio's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioItemViewBinderTest {

    @Test
    public void rowShowsTheAudioAndOpensItsDetail() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Audio audio = new Audio();
        audio.setId(7);
        audio.setTitle("冬季热车要多久");
        audio.setDuration(125);
        audio.setPlayUrl("http://upload.callalin.cn/files/audio/7.mp3");
        WeMedia author = new WeMedia();
        author.setName("老司机电台");
        audio.setWeMedia(author);

        MultiTypeAdapter adapter = new MultiTypeAdapter(Arrays.asList(new AudioItemModel(audio, true, false, "点击音频")));
        adapter.register(AudioItemModel.class, new AudioItemViewBinder(new StatProvider() {
            @Override
            public String getStatName() {
                return "音频列表";
            }
        }));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        assertEquals("冬季热车要多久", ((TextView) holder.itemView.findViewById(R.id.tv_audio_item_name)).getText().toString());
        assertEquals("老司机电台", ((TextView) holder.itemView.findViewById(R.id.tv_audio_item_subtitle)).getText().toString());
        assertEquals("2:05", ((TextView) holder.itemView.findViewById(R.id.tv_audio_item_duration)).getText().toString());

        holder.itemView.performClick();
        assertEquals(AudioDetailActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
