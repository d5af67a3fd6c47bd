package unnamed;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * A file of the downloads list: its name, a detail line (the day it last changed) and the
 * category code the list gives it (11-18, as {@link FileItem2#getType()}).
 */
public class FileItem extends FileItem2 {
    public String name;
    public String detail;
    public int category;

    public FileItem(String path) {
        super(new File(path));
        File file = getFile();
        name = file.getName();
        detail = DateFormat.getDateInstance().format(new Date(file.lastModified()));
    }

    public long getSize() {
        return getFile().length();
    }

    /** The category the list gave, else the type found from the name. */
    @Override
    public int getType() {
        return category != 0 ? category : super.getType();
    }
}
