/*
 * Contract for a view that shows a user name followed by a row of icons loaded by URL.
 */
package cn.callalin.android.saturn.view;

public interface UserNameView extends SaturnView {
    void setUserName(String userName);

    void clearIcons();

    void appendIcon(int index, String url);
}
