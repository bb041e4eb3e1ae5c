package MinoNex.utl;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and files with one of the added extensions.
 */
public class ExampleFileFilter extends FileFilter {
    ArrayList extensions = new ArrayList();
    String description = "";

    /**
     * The extension is given without the dot, for example "npc".
     */
    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot != -1 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }
}
