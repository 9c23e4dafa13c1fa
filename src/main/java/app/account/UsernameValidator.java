package app.account;

import cn.callalin.android.core.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UsernameValidator {

    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");

    /**
     * Accepts only non-empty strings made of CJK ideographs, ASCII letters, digits and underscore.
     */
    public static boolean isValid(String username) {
        if (!StringUtils.isNotEmpty(username)) return false;
        Matcher matcher = NAME_PATTERN.matcher(username);
        return StringUtils.isNotEmpty(username) && matcher.matches();
    }

}
