package velnotor;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filtered by the given extensions, descriptions[i] describing extensions[i], with
 * the given text on its approve button. The last filter added is the active one.
 */
class FileChooser extends JFileChooser {

    public FileChooser(String[] extensions, String[] descriptions, String approveButtonText) {
        for (int i = 0; i < extensions.length; i++) {
            addChoosableFileFilter(new ExtensionFilter(extensions[i], descriptions[i]));
        }
        setFileFilter(getChoosableFileFilters()[getChoosableFileFilters().length - 1]);
        setApproveButtonText(approveButtonText);
    }

    /** The extension, without the dot, of the filter in use; "" when all files are shown. */
    public String getCurrentExtension() {
        if (getFileFilter() instanceof ExtensionFilter) {
            return ((ExtensionFilter) getFileFilter()).extension;
        }
        return "";
    }

    private static class ExtensionFilter extends FileFilter {
        private String extension;
        private String description;

        ExtensionFilter(String extension, String description) {
            this.extension = extension;
            this.description = description + " (*." + extension + ")";
        }

        public boolean accept(File f) {
            return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
        }

        public String getDescription() {
            return description;
        }
    }
}
