/*
 * One index row: hashed path, extra text and description from the database, and realPath, which is
 * set only when the folder is found on disk.
 */
package unnamed;

public final class AdvFolder {
    public String realPath = null;
    public String md5Path = null;

    public String extra = null;

    public String desc = null;

    @Override
    public final String toString() {
        return "AdvFolderDao{realPath='" + this.realPath + '\'' + ", md5Path='" + this.md5Path + '\'' + ", extra='" + this.extra + '\'' + ", desc='" + this.desc + '\'' + '}';
    }
}
