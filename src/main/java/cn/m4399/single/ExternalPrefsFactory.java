/*
 * A file-backed KeyValueStore: each store name maps to one file under dir, holding a serialized
 * HashMap. FileStore loads the whole map once when opened, serves reads from memory, and each
 * Editor commit applies its changes to memory and then rewrites the whole file. isSynced reports
 * whether the last load or write succeeded. Values keep their Java type, so a getter returns a
 * value only when it was stored with the matching type.
 */
package cn.m4399.single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部目录中的键值存储：每个存储一个文件，值保留其类型
 */
class ExternalPrefsFactory {
    private final String dir;

    ExternalPrefsFactory(String dir) {
        this.dir = dir;
    }

    KeyValueStore open(String name, int mode) {
        // Each call builds a new FileStore that reads the file again; two stores on one name do
        // not see each other's unsaved state.
        return new FileStore(new File(dir, name));
    }

    private static class FileStore implements KeyValueStore {
        private final File file;
        private final Map<String, Object> values = new HashMap<>();
        private boolean synced;

        @SuppressWarnings("unchecked")
        FileStore(File file) {
            this.file = file;
            if (!file.exists()) {
                // A missing file is an empty store that counts as synced.
                synced = true;
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // A file that cannot be read or is not a map leaves the store empty and unsynced;
                // the cast fails before putAll, so nothing partial is loaded.
                values.putAll((Map<String, Object>) in.readObject());
                synced = true;
            } catch (Exception e) {
                synced = false;
            }
        }

        @Override
        public boolean isSynced() {
            return synced;
        }

        @Override
        public Map<String, ?> getAll() {
            // A copy, so callers cannot change the stored map.
            return new HashMap<>(values);
        }

        @Override
        public String getString(String key, String defaultValue) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : defaultValue;
        }

        @Override
        public long getLong(String key, long defaultValue) {
            Object value = values.get(key);
            // Types are kept: after putInt("n", 5), getLong("n", 0) returns 0 because the stored
            // value is an Integer.
            return value instanceof Long ? (Long) value : defaultValue;
        }

        @Override
        public Editor edit() {
            // Changes are staged here and touch the store only on commit; an editor that is never
            // committed changes nothing.
            final Map<String, Object> changes = new HashMap<>();
            final boolean[] clear = {false};
            return new Editor() {
                private Editor put(String key, Object value) {
                    changes.put(key, value);
                    return this;
                }

                @Override
                public Editor putLong(String key, long value) {
                    return put(key, value);
                }

                @Override
                public Editor putString(String key, String value) {
                    return put(key, value);
                }

                @Override
                public Editor remove(String key) {
                    // null marks a removal, so putString(key, null) also removes the key.
                    return put(key, null);
                }

                @Override
                public Editor clear() {
                    clear[0] = true;
                    return this;
                }

                @Override
                public Editor putFloat(String key, float value) {
                    return put(key, value);
                }

                @Override
                public Editor putBoolean(String key, boolean value) {
                    return put(key, value);
                }

                @Override
                public Editor putInt(String key, int value) {
                    return put(key, value);
                }

                @Override
                public boolean commit() {
                    synchronized (FileStore.this) {
                        if (clear[0]) {
                            // clear is applied before the staged changes, so clear().putInt("a",
                            // 1) leaves just "a".
                            values.clear();
                        }
                        for (Map.Entry<String, Object> change : changes.entrySet()) {
                            if (change.getValue() == null) {
                                values.remove(change.getKey());
                            } else {
                                values.put(change.getKey(), change.getValue());
                            }
                        }
                        // Creates dir on first write.
                        file.getParentFile().mkdirs();
                        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                            out.writeObject(new HashMap<>(values));
                            synced = true;
                        } catch (Exception e) {
                            // If the write fails, memory already holds the changes and only
                            // isSynced shows that the file is behind.
                            synced = false;
                        }
                        return synced;
                    }
                }
            };
        }
    }
}
