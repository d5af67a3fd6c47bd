/*
 * Robolectric tests that run the file browser's copy, cut, paste, delete, new-folder, rename,
 * details and extract operations against real files under the external storage root. Each test
 * writes its files with FakeMediaStore.write and then calls open. That starts the main screen and
 * adds a FileListFragment showing the target folder. The test then calls the activity's
 * operationListener or taps dialog buttons, and checks the files on disk. Screens.settle runs
 * after every action, so assertions only see the state after it. The showFolder and select helpers
 * are static and package-visible so other tests can reuse them.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.belvoto.filemanager.FileExplorerActivity;
import com.swirl.fm.DeviceApp;
import com.swirl.fm.FakeMediaStore;
import com.swirl.fm.R;
import com.swirl.fm.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The file browser's operations, run by the folder list as the browser's menu and bars call it
 * (the browser page itself stops at its colour line, so the list is put on the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class FileOperationsTest {

    /**
     * Supplies startSettled, which starts the main screen used by open.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * Every test builds its folders beneath this root, so the same names, such as src and dst, are
     * reused across tests.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Set by open, which every test calls before touching main or list.
     */
    private FileExplorerActivity main;
    private FileListFragment list;

    /**
     * Text is stored as UTF-8 so that read can decode it back to the same string for exact
     * comparison.
     */
    private static File write(File file, String text) throws Exception {
        return FakeMediaStore.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the whole file and decodes it as UTF-8, the reverse of write.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Makes folder dir and shows it on a newly started main screen. */
    private void open(File dir) throws Exception {
        // Made before the screen starts so the list has a folder to load; mkdirs returning false
        // for an existing folder is ignored.
        dir.mkdirs();
        main = screens.startSettled(FileExplorerActivity.class, null);
        list = showFolder(main, dir);
    }

    /** Shows folder dir in a file list on the main screen, loaded. */
    static FileListFragment showFolder(FileExplorerActivity main, File dir) throws Exception {
        // The folder reaches the fragment only through the "path" argument, as a serialized
        // DirectoryFileSource.
        FileListFragment list = new FileListFragment();
        Bundle args = new Bundle();
        args.putSerializable("path", new DirectoryFileSource(dir));
        list.setArguments(args);
        // commitNow attaches the fragment at once, so recyclerView exists when the next line
        // touches it.
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, list).commitNow();
        // Scrolling only tells the absent browser page whether pull-to-refresh may start.
        list.recyclerView.setOnScrollListener(null);
        // Lets the folder load finish, so adapter.items is filled before select searches it.
        Screens.settle();
        return list;
    }

    /** Copy or Cut of files, as the select bar fills the clipboard, then Paste. */
    private void paste(boolean cut, File... files) throws Exception {
        // A fresh list on each call keeps files from an earlier paste out of this one.
        main.clipboardFiles = new ArrayList<>();
        for (File file : files) {
            main.clipboardFiles.add(new DirectoryFileSource(file));
        }
        // true makes the paste a move: the cut test checks that the source file is gone
        // afterwards.
        main.cutMode = cut;
        // Pastes into the folder the list shows, which is dst in every test here.
        main.operationListener.onPaste();
        Screens.settle();
    }

    /** A long press on the row named name. */
    static void select(FileListFragment list, String name) {
        // Takes the first row whose name matches exactly; the long press selects it, and onDelete
        // and onRename then act on that selection.
        for (int i = 0; i < list.adapter.items.size(); i++) {
            if (list.adapter.items.get(i).getName().equals(name)) {
                list.onItemLongClick(i);
                return;
            }
        }
        // Fails the test at once when the folder holds no such name, instead of acting on nothing.
        throw new AssertionError(name + " is not listed");
    }

    private static Dialog shown() {
        // The assert makes a test fail when the latest dialog was already dismissed rather than
        // still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Dialog dialog, int id) throws Exception {
        // Settles after the click so the button's file work is done before the caller checks the
        // disk.
        dialog.findViewById(id).performClick();
        Screens.settle();
    }

    @Test
    public void pasteCopiesBytesMovesOnCutAndRefusesAFolderIntoItself() throws Exception {
        File src = new File(root, "src");
        write(new File(src, "a.txt"), "alpha");
        write(new File(src, "docs/deep/b.txt"), "beta");
        File dst = new File(root, "dst");
        open(dst);

        // Copies one file and one folder; the folder's nested file shows the copy goes all the way
        // down, and the source stays.
        paste(false, new File(src, "a.txt"), new File(src, "docs"));
        assertEquals("alpha", read(new File(dst, "a.txt")));
        assertEquals("beta", read(new File(dst, "docs/deep/b.txt")));
        assertTrue(new File(src, "docs/deep/b.txt").exists());

        write(new File(src, "moved.txt"), "gone");
        paste(true, new File(src, "moved.txt"));
        assertEquals("gone", read(new File(dst, "moved.txt")));
        assertFalse(new File(src, "moved.txt").exists());

        // Pasting dst into itself must show DuplicateDialog and create no dst/dst.
        paste(false, dst);
        assertTrue(shown() instanceof DuplicateDialog);
        assertFalse(new File(dst, "dst").exists());
    }

    @Test
    public void nameClashSkipsRenamesOrReplaces() throws Exception {
        File src = new File(root, "src");
        File dst = new File(root, "dst");
        write(new File(src, "a.txt"), "new");
        write(new File(dst, "a.txt"), "old");
        open(dst);

        paste(false, new File(src, "a.txt"));
        // Skip leaves the old content and adds nothing, so dst still holds one entry.
        click(shown(), R.id.clashSkip);
        assertEquals("old", read(new File(dst, "a.txt")));
        assertEquals(1, dst.list().length);

        paste(false, new File(src, "a.txt"));
        Dialog clash = shown();
        // The suggested name keeps the extension and puts " (1)" after the base name: a.txt
        // becomes "a (1).txt".
        assertEquals("a (1).txt", ((EditText) clash.findViewById(R.id.clashName)).getText().toString());
        click(clash, R.id.clashRename);
        assertEquals("new", read(new File(dst, "a (1).txt")));
        assertEquals("old", read(new File(dst, "a.txt")));

        paste(false, new File(src, "a.txt"));
        // Replace overwrites a.txt in place, so the count stays 2: a.txt and a (1).txt.
        click(shown(), R.id.clashReplace);
        assertEquals("new", read(new File(dst, "a.txt")));
        assertEquals(2, dst.list().length);
    }

    @Test
    public void deleteTakesAFolderWithAllItHolds() throws Exception {
        File dir = new File(root, "work");
        write(new File(dir, "full/x.txt"), "x");
        write(new File(dir, "full/sub/y.txt"), "y");
        open(dir);

        select(list, "full");
        main.operationListener.onDelete();
        // The folder goes only after the positive button, and is removed with its nested sub
        // folder and files.
        click(shown(), R.id.alert_positive);
        assertFalse(new File(dir, "full").exists());
    }

    @Test
    public void newFolderChecksTheNameAndRenameMovesTheFile() throws Exception {
        File dir = new File(root, "work");
        new File(dir, "taken").mkdirs();
        write(new File(dir, "a.txt"), "text");
        open(dir);

        main.operationListener.onNewFolder();
        Dialog dialog = shown();
        EditText name = (EditText) dialog.findViewById(android.R.id.edit);
        TextView tip = (TextView) dialog.findViewById(R.id.fileExistTip);
        // Each pair is a refused name and the tip it must show; the dialog stays open after every
        // refused OK.
        String[][] refused = {{"", main.getString(R.string.input_the_name)},
                {"taken", main.getString(R.string.name_already_existed)},
                {"a:b", main.getString(R.string.name_include_special_character)}};
        for (String[] pair : refused) {
            name.setText(pair[0]);
            click(dialog, R.id.btnOK);
            assertTrue(dialog.isShowing());
            assertEquals(pair[1], tip.getText().toString());
        }
        name.setText("fresh");
        click(dialog, R.id.btnOK);
        assertTrue(new File(dir, "fresh").isDirectory());

        select(list, "a.txt");
        main.operationListener.onRename();
        dialog = shown();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("b.txt");
        click(dialog, R.id.btnOK);
        assertEquals("text", read(new File(dir, "b.txt")));
        assertFalse(new File(dir, "a.txt").exists());
    }

    @Test
    public void detailsCountTheItemsFilesAndBytesOfAFolder() throws Exception {
        File dir = new File(root, "work");
        write(new File(dir, "box/a.txt"), "abc");
        write(new File(dir, "box/sub/b.txt"), "hello");
        write(new File(dir, "box/sub/c.txt"), "hi");
        open(dir);

        select(list, "box");
        main.operationListener.onShowDetails();
        Screens.settle();
        String text = ((TextView) shown().findViewById(R.id.alert_message)).getText().toString();
        // Files 3 counts the files at every depth, and Size 10 B is 3 + 5 + 2 bytes for abc, hello
        // and hi; only the start of the message is checked.
        assertTrue(text, text.startsWith("Items: 1\nFiles: 3\nSize: 10 B\n"));
    }

    @Test
    public void extractPutsTheEntriesInAFolderNamedAfterTheZip() throws Exception {
        File dir = new File(root, "work");
        dir.mkdirs();
        File zip = new File(dir, "pack.zip");
        // The nested entry has no directory entries before it, so the extract must create
        // inner/deep itself.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("top.txt"));
        out.write("top".getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("inner/deep/low.txt"));
        out.write("low".getBytes(StandardCharsets.UTF_8));
        out.close();
        open(dir);

        // The list asks to open the folder afterwards; that opens the browser page, which stops
        // at its colour line, so the extract is asked for alone.
        main.extractArchive(false, zip.getPath());
        Screens.settle();
        // The folder name is the archive name without its extension: pack.zip gives pack.
        assertEquals("top", read(new File(dir, "pack/top.txt")));
        assertEquals("low", read(new File(dir, "pack/inner/deep/low.txt")));
    }
}
