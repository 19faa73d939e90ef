/*
 * Maps each kind of working file the app writes to the subfolder of the app cache that holds it.
 */
package app.client.core.common.file;

/**
 * Kinds of files the app writes, each in its own folder (FileUtils.createTempFile).
 */
public enum FileType {
    TYPE_TEMP("temp");

    public final String folder;

    FileType(String folder) {
        this.folder = folder;
    }
}
