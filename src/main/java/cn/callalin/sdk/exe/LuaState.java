package cn.callalin.sdk.exe;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Lua执行环境（基于 LuaJ）。保持栈式接口：压入对象、设为全局变量、执行脚本字符串，
 * 出错时错误信息留在栈顶。
 */
public class LuaState {

    private Globals globals;
    private final List<LuaValue> stack = new ArrayList<>();

    LuaState() {
    }

    public void openLibs() {
        globals = JsePlatform.standardGlobals();
    }

    private Globals globals() {
        if (globals == null) {
            openLibs();
        }
        return globals;
    }

    public void pushObjectValue(Object obj) {
        stack.add(CoerceJavaToLua.coerce(obj));
    }

    public void setGlobal(String name) {
        if (stack.isEmpty()) {
            globals().set(name, LuaValue.NIL);
        } else {
            globals().set(name, stack.remove(stack.size() - 1));
        }
    }

    /**
     * 执行脚本
     *
     * @return 0 成功，非0 失败（错误信息在栈顶）
     */
    public int LdoString(String script) {
        try {
            globals().load(script, "script").call();
            return 0;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 1;
        } catch (RuntimeException e) {
            stack.add(LuaValue.valueOf(String.valueOf(e)));
            return 2;
        }
    }

    /**
     * @param index 负数从栈顶计数（-1 为栈顶）
     */
    public Object getLuaObject(int index) {
        int i = index < 0 ? stack.size() + index : index - 1;
        if (i < 0 || i >= stack.size()) {
            return LuaValue.NIL;
        }
        return stack.get(i);
    }

    public void close() {
        stack.clear();
        globals = null;
    }
}
