package unnamed;

/** A picture in the picture viewer: a path and a check mark. */
public class FileRecord extends FileItem2 {
}
