/*
 * Resolves a class name inside a loaded plugin package and returns null instead of throwing when
 * the package or the class is missing.
 */
package com.torvenix.utils;

import com.torvenix.dynamicload.internal.DLPluginPackage;

/**
 * 插件资源工具
 */
public class BmResourceUtils {

    /**
     * 从插件的 ClassLoader 取类；插件为 null 或类不存在时返回 null
     */
    public static Class<?> getClass(DLPluginPackage pkg, String name) {
        if (pkg == null) {
            return null;
        }
        try {
            // Passing true runs the class's static initializers when it is first loaded.
            return Class.forName(name, true, pkg.classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
