/*
 * Checks the order FolderFirstNameComparator gives real files and folders made in a temporary
 * folder, in both directions.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FileSortRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A trailing slash in a name asks for a folder and is removed from the name on disk. An entry
     * is added only when mkdir or createNewFile reports it made something.
     */
    private List<String> sorted(BaseFileComparator comparator, String... names) throws Exception {
        File dir = folder.newFolder();
        List<FileEntry> entries = new ArrayList<>();
        for (String name : names) {
            File file = new File(dir, name.replace("/", ""));
            if (name.endsWith("/") ? file.mkdir() : file.createNewFile()) {
                entries.add(new DirectoryFileSource(file));
            }
        }
        Collections.sort(entries, (java.util.Comparator) comparator);
        List<String> result = new ArrayList<>();
        for (FileEntry entry : entries) {
            result.add(entry.getName());
        }
        return result;
    }

    @Test
    public void foldersComeFirstInBothDirections() throws Exception {
        // Ascending puts folders first and ignores case: Alpha before zeta, a.txt before B.txt.
        // Descending reverses each group, but folders still lead.
        assertEquals(Arrays.asList("Alpha", "zeta", "a.txt", "B.txt"),
                sorted(new FolderFirstNameComparator(true), "B.txt", "zeta/", "a.txt", "Alpha/"));
        assertEquals(Arrays.asList("zeta", "Alpha", "B.txt", "a.txt"),
                sorted(new FolderFirstNameComparator(false), "B.txt", "zeta/", "a.txt", "Alpha/"));
    }

    @Test
    public void cyrillicNamesSortByTheirLatinForm() throws Exception {
        // "Борис" reads "Boris", which comes before "Bozo".
        assertEquals(Arrays.asList("Борис.txt", "Bozo.txt"),
                sorted(new FolderFirstNameComparator(true), "Bozo.txt", "Борис.txt"));
    }
}
