package cn.callalin.android.saturn.owners.model;

import java.io.Serializable;

/**
 * The signed-in user's standing in the community: level, coins, cash (yuan), avatar and nickname.
 */
public class UserLevelData implements Serializable {
    private int level;
    private int gold;
    private double money;
    private String avatar;
    private String nickname;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
