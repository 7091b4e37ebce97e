/*
 * Filters a file chooser's listing by name suffix while letting every directory through, so the
 * user can still browse into folders.
 */
package sim;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter matching whole suffixes, also those with several dots such as "vcbl.zip".
 */
final class ExtensionFilter extends FileFilter {
    private final String description;
    private final String[] extensions;

    ExtensionFilter(ModeSettingsDialog dialog, String description, String... extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        // Both sides are lowercased with the root locale and a dot is put before each extension,
        // so "Notes.VCBL.ZIP" becomes "notes.vcbl.zip" and matches "vcbl.zip". An empty extension
        // array rejects every file.
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String ext : this.extensions) {
            if (name.endsWith("." + ext.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
}
