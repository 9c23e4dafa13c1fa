package cn.callalin.sdk.exe;

/**
 * 创建 Lua 执行环境
 */
public final class LuaStateFactory {

    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
