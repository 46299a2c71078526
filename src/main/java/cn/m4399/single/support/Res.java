/*
 * Looks up resource ids by name and type in the host app's own package, then resolves them to
 * values. identifier returns 0 when no resource matches. The value getters pass that 0 to
 * Resources, where the lookup fails. format instead falls back to treating the name as a literal
 * format. The screen size methods read whole-display metrics from system resources.
 */
package cn.m4399.single.support;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

/**
 * 按名称查找资源
 */
public class Res {
    private static int identifier(String name, String type) {
        Context context = AppContext.get();
        // Searches the package of the SDK's application context, so resources must be merged into
        // the host app.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(String name) {
        return identifier(name, "id");
    }

    public static int layout(String name) {
        return identifier(name, "layout");
    }

    public static int drawable(String name) {
        return identifier(name, "drawable");
    }

    public static int colorRes(String name) {
        return identifier(name, "color");
    }

    /**
     * @return 颜色值
     */
    public static int color(String name) {
        return ContextCompat.getColor(AppContext.get(), colorRes(name));
    }

    public static int dimen(String name) {
        // Converts the dimension to whole pixels for the current density.
        return AppContext.get().getResources().getDimensionPixelSize(identifier(name, "dimen"));
    }

    public static int integer(String name) {
        return AppContext.get().getResources().getInteger(identifier(name, "integer"));
    }

    public static String string(String name) {
        return AppContext.get().getString(identifier(name, "string"));
    }

    public static CharSequence text(String name) {
        // getText keeps styling spans from the string resource, while string returns plain text.
        return AppContext.get().getText(identifier(name, "string"));
    }

    /**
     * @param nameOrFormat 字符串资源名；没有该名称的资源时，它本身就是格式
     */
    public static String format(String nameOrFormat, Object... args) {
        // For example, "Total %d" is not a resource name, so id is 0 and format("Total %d", 5)
        // returns "Total 5".
        int id = identifier(nameOrFormat, "string");
        String format = id != 0 ? AppContext.get().getString(id) : nameOrFormat;
        return String.format(format, args);
    }

    public static int screenWidth() {
        // Uses system resources, so it works even before AppContext is set.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
