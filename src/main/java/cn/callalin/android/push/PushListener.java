package cn.callalin.android.push;

import java.util.List;

/** Lets a module add its own tags when the device registers for push. */
public interface PushListener {
    List<String> getTags();
}
