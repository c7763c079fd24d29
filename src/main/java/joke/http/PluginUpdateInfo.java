/*
 * Holds the results of the last update check in one process-wide instance created eagerly, with
 * public mutable fields. Readers such as PluginLoadTask take packageUrl and md5 from it, and
 * toString lists every field.
 */
package joke.http;

/**
 * 插件更新信息（checkPackageUpdate 填写）
 */
public class PluginUpdateInfo {
    private static final PluginUpdateInfo instance = new PluginUpdateInfo();

    public String packageUrl;
    public String md5;
    public int packageSize;
    public String updateContent;
    public int updateType;
    public String packageVersionName;

    public static PluginUpdateInfo getInstance() {
        return instance;
    }

    @Override
    public String toString() {
        return "PluginUpdateInfo{packageUrl=" + packageUrl + ", md5=" + md5 + ", packageSize=" + packageSize
                + ", updateContent=" + updateContent + ", updateType=" + updateType
                + ", packageVersionName=" + packageVersionName + "}";
    }
}
