/*
 * Checks a file's type by comparing its first bytes and its last bytes against fixed values,
 * reading only a few bytes from each end. Each check opens its own stream, reads the header, and
 * skips ahead by the remaining available count minus the tail length so that the next reads land
 * on the final bytes. A missing file or any exception returns false after logging.
 */
package image.format;

import cn.callalin.android.core.utils.IoUtils;
import cn.callalin.android.core.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFormatChecker {

    /**
     * 根据头部和尾部判断文件是否为 gif
     */
    public static final boolean isGif(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        FileInputStream in = null;
        try {
            // 首部
            in = new FileInputStream(file);

            int head = 4;
            int[] header = new int[head];

            header[0] = in.read();
            header[1] = in.read();
            header[2] = in.read();
            // After these four reads, available() is the count still left, and skipping all but
            // three of them lines up the tail reads; for example, a 100-byte file skips 93 bytes
            // and then reads offsets 97 to 99.
            header[head - 1] = in.read();

            // 偏移
            in.skip(in.available() - 3);

            // 尾部
            int tail1 = in.read();
            int tail2 = in.read();
            int tail3 = in.read();

            // The tail matches when the last byte is 59, or when the last three bytes are 59, 13,
            // 10.
            boolean gifTail = (tail3 == 59) || (tail1 == 59 && tail2 == 13 && tail3 == 10);
            in.close();

            // Gif байтовый код
            return ((header[0] == 71) && (header[1] == 73) && (header[2] == 70) && (header[3] == 56) && gifTail);
        } catch (FileNotFoundException e) {
            LogUtils.d("默认替换", e);
            return false;
        } catch (IOException e) {
            LogUtils.d("默认替换", e);
            return false;
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
            return false;
        } finally {
            IoUtils.close(in);
        }
    }

    /**
     * 根据头部和尾部判断文件是否为 jpeg
     */
    public static final boolean isJpeg(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        FileInputStream in = null;
        try {
            // 首部
            in = new FileInputStream(file);
            // Slots 0 and 1 hold the first two bytes and slots 2 and 3 the last two; for example,
            // a 50-byte file skips 46 bytes after the first reads.
            int head = 2;
            int[] header = new int[head * 2];

            header[0] = in.read();
            header[1] = in.read();

            // 偏移
            in.skip(in.available() - 2);

            // 尾部
            header[head] = in.read();
            header[head + 1] = in.read();
            in.close();

            // Jpeg byte code
            return ((header[0] == 255) && (header[1] == 216) && (header[2] == 255) && (header[3] == 217));
        } catch (FileNotFoundException e) {
            LogUtils.d("默认替换", e);
            return false;
        } catch (IOException e) {
            LogUtils.d("默认替换", e);
            return false;
        } catch (Exception e) {
            LogUtils.d("默认替换", e);
            return false;
        } finally {
            IoUtils.close(in);
        }
    }
}
