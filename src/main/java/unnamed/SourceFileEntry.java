package unnamed;

/** A selected file of the browser, as the share scan takes it. */
public class SourceFileEntry extends FileItem2 {

    public SourceFileEntry(FileItem item) {
        super(item.getFile());
    }
}
