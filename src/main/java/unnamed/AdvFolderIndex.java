/*
 * Tree of hashed path segments. Each map goes one directory level down, and a node whose entry is
 * set ends a database row's path.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class AdvFolderIndex {
    public HashMap<String, PathNode> pathTree;
    public List<AdvFolder> entries;
    public int maxDepth = 0;

    public static final class PathNode {
        public String name;
        public HashMap<String, PathNode> children;
        public int count = 0;
        public AdvFolder entry = null;
    }
}
