package cn.m4399.single;

import java.io.File;

/**
 * M4399 配置文件定位与访问。
 */
public final class ConfigFileLocator {
    /**
     * Reads the named configuration. If nothing is read, falls back to the entry under ".SystemConfig".
     *
     * @param name the configuration file name.
     * @return The read contents, or the fallback result.
     */
    public static String resolveConfigPath(String name) {

        String contents = "";

        try {
            contents = ConfigReader.read(name);
        } catch (Throwable igonred) {
        }

        if (!StringHelper.isEmpty(contents)) {
            return contents;
        } else {
            return ExternalPathBuilder.build(".SystemConfig" + File.separator + name);
        }
    }
}
