import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * File chooser over java.awt.FileDialog. LOAD picks one file, BROWSE several (getPath gives
 * "dir|a.jpg|b.jpg", or the full path of a single file), DIRECTORY a folder. The filter is a list
 * of "description|patterns" pairs ending in "||", the patterns separated by ';'. A folder is
 * chosen by confirming the dialog in it. getPath is null when the dialog was cancelled.
 */
class WinFileDialog implements FilenameFilter {
    public static final int LOAD = 0;
    public static final int BROWSE = 1;
    public static final int DIRECTORY = 2;

    protected Frame m_parent;
    protected String m_title;
    protected int m_mode = LOAD;
    protected String m_ext = "";
    protected Vector m_patterns = new Vector();
    protected String m_directory;
    protected String m_file;
    protected String m_path;

    public WinFileDialog(Frame parent) {
        this(parent, "Open");
    }

    public WinFileDialog(Frame parent, String title) {
        m_parent = parent;
        m_title = title;
    }

    public void setMode(int mode) {
        m_mode = mode;
    }

    public void setExt(String ext) {
        m_ext = ext;
    }

    public void setFilter(String filter) {
        // every second entry holds the patterns
        m_patterns.removeAllElements();
        StringTokenizer entries = new StringTokenizer(filter, "|");
        while (entries.hasMoreTokens()) {
            entries.nextToken();
            if (entries.hasMoreTokens()) {
                StringTokenizer patterns = new StringTokenizer(entries.nextToken(), ";");
                while (patterns.hasMoreTokens())
                    m_patterns.addElement(patterns.nextToken().trim().toLowerCase());
            }
        }
    }

    // A folder, a file, or the "dir|a.jpg|..." form, which opens its folder
    public void setPath(String path) {
        if (path.indexOf('|') != -1)
            path = path.substring(0, path.indexOf('|'));
        File file = new File(path);
        if (path.endsWith(File.separator) || file.isDirectory()) {
            m_directory = path;
            m_file = null;
        } else {
            m_directory = file.getParent();
            m_file = file.getName();
        }
    }

    public void showDialog() {
        FileDialog dialog = new FileDialog(m_parent, m_title, FileDialog.LOAD);
        dialog.setMultipleMode(m_mode == BROWSE);
        dialog.setFilenameFilter(this);
        dialog.setDirectory(m_directory);
        dialog.setFile(m_file);
        dialog.setVisible(true);
        String directory = dialog.getDirectory();
        m_path = null;
        if (m_mode == DIRECTORY) {
            m_path = directory;
        } else if (dialog.getFile() != null) {
            File[] files = dialog.getFiles();
            if (m_mode == BROWSE && files.length > 1) {
                if (!directory.endsWith(File.separator))
                    directory = directory + File.separator;
                m_path = directory;
                for (int i = 0; i < files.length; i++)
                    m_path = m_path + "|" + files[i].getName();
            } else {
                m_path = new File(directory, dialog.getFile()).getPath();
            }
        }
        dialog.dispose();
    }

    public String getPath() {
        return m_path;
    }

    // the window that owns the dialogs opened for this one
    public Frame getHWND(Frame frame) {
        return frame;
    }

    // FilenameFilter: the filter's patterns, or the extension when there are none
    public boolean accept(File directory, String name) {
        String lowerName = name.toLowerCase();
        if (m_patterns.size() == 0)
            return m_ext.length() == 0 || lowerName.endsWith("." + m_ext.toLowerCase());
        for (int i = 0; i < m_patterns.size(); i++) {
            String pattern = (String) m_patterns.elementAt(i);
            if (pattern.equals("*.*") || pattern.equals("*")
                    || (pattern.startsWith("*") && lowerName.endsWith(pattern.substring(1))))
                return true;
        }
        return false;
    }
}
