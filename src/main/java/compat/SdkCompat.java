/*
 * Picks the default Tool: createDefault returns a NewTool when the runtime SDK level is 34 or
 * higher, or when that level cannot be read, and otherwise uses ToolBase's choice. The level is
 * read once, by reflection, when SdkVersion is first initialized on the first sdkAtLeast call.
 */
package compat;

import tools.Tool;
import newtools.NewTool;

/**
 * Android 环境的工具实例选择器。
 *
 * <p>SDK 34 及以上，或读取不到 SDK 版本时，返回 NewTool；否则使用父类的实现。
 */
public class SdkCompat extends platform.ToolBase {
    /** 判断运行时的 SDK 版本是否不低于指定级别；读取不到版本时视为满足。 */
    private final boolean sdkAtLeast(int sdkLevel) {
        Integer runtimeSdkInt = SdkVersion.sdkInt;
        if (runtimeSdkInt == null) {
            return true;
        }
        return runtimeSdkInt >= sdkLevel;
    }

    @Override
    public Tool createDefault() {
        return sdkAtLeast(34) ? new NewTool() : super.createDefault();
    }

    /** 运行时通过反射读取 android.os.Build.VERSION.SDK_INT。 */
    private static final class SdkVersion {
        public static final Integer sdkInt;

        static {
            Integer detected = null;
            try {
                Class<?> build = Class.forName("android.os.Build$VERSION");
                Object value = build.getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    detected = (Integer) value;
                }
            } catch (Throwable ignored) {
                detected = null;
            }
            // Zero or negative values count as unknown, so they also select NewTool.
            sdkInt = detected != null && detected > 0 ? detected : null;
        }
    }
}
