/*
 * Runs FileCopyDispatcher over temporary folders of zero-filled files named f0, f1 and so on, and,
 * as its listener, records every status it moves to and every exception it reports. Each test
 * writes the files, starts the dispatcher with deletion after transfer and the set thread count,
 * and waits up to a minute for it. It then compares the status sequence, what is left in the
 * source and the sizes in the destination.
 */
package com.mivovan.app.albumhelper.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivovan.lib.util.InfoThread;
import com.mivovan.lib.util.InfoThreadEvent;
import com.mivovan.lib.util.InfoThreadListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * InfoThread's rules, as the transfer rests on them: the order of the statuses on finish and on
 * stop. The dispatcher's own: an empty folder, several copy threads, and files that can't be
 * copied.
 */
public class FileCopyDispatcherTest implements InfoThreadListener {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  List statuses = new Vector();
  List exceptions = new Vector();
  boolean stopOnFirstFile;
  int threads = 1;

  /**
   * Only the new status is kept, so the list reads as the sequence of statuses the thread passed
   * through.
   */
  public void threadStatusChanged(InfoThread thread, int fromStatus, int toStatus) {
    statuses.add(Integer.valueOf(toStatus));
  }

  public void threadProgress(InfoThreadEvent event) {
    // Stops the dispatcher from inside its own progress callback at the first file-copy event.
    if (stopOnFirstFile && event.getType() == FileCopyDispatcher.PT_COPYING_FILE) {
      ((InfoThread) event.getSource()).stopThread();
    }
  }

  public void threadException(InfoThread thread, Exception e) {
    exceptions.add(e);
  }

  File folder(String path) {
    File f = new File(tmp.getRoot(), path);
    f.mkdirs();
    return f;
  }

  File transfer(int... sizes) throws Exception {
    File src = folder("src");
    for (int i = 0; i < sizes.length; i++) {
      Files.write(new File(src, "f" + i).toPath(), new byte[sizes[i]]);
    }
    FileCopyDispatcher fcd = new FileCopyDispatcher(src, folder("dest"));
    fcd.setDeleteAfterTransfer(true);
    fcd.setMaximumThreadCount(threads);
    fcd.addInfoThreadListener(this);
    fcd.start();
    fcd.join(60000);
    return src;
  }

  @Test
  public void finishedTransferEndsWithStatusNine() throws Exception {
    File src = transfer(10, 20);
    assertEquals(Arrays.asList(1, 3, 9), statuses);
    assertEquals(0, src.list().length);
    assertEquals(30, new File(tmp.getRoot(), "dest/f0").length() + new File(tmp.getRoot(), "dest/f1").length());
  }

  @Test
  public void stoppedTransferDeletesNoSourceThatWasNotCopied() throws Exception {
    stopOnFirstFile = true;
    // 16 << 20 is 16,777,216 bytes. However far the copy got when it was stopped, each source file
    // that is gone must have a full-size copy in the destination.
    File src = transfer(16 << 20, 100, 100);
    assertEquals(Arrays.asList(1, 3, 7, 8, 9), statuses);
    String[] left = src.list();
    assertTrue(left.length > 0);
    for (String name : new String[] {"f0", "f1", "f2"}) {
      if (!new File(src, name).exists()) {
        assertEquals(name.equals("f0") ? 16 << 20 : 100, new File(tmp.getRoot(), "dest/" + name).length());
      }
    }
  }

  @Test
  public void emptySourceFolderEndsWithStatusNine() throws Exception {
    transfer();
    assertEquals(Arrays.asList(1, 3, 9), statuses);
    assertEquals(0, exceptions.size());
  }

  @Test
  public void severalThreadsEndOnlyAfterEveryCopy() throws Exception {
    threads = 3;
    File src = transfer(16 << 20, 100);
    assertEquals(Arrays.asList(1, 3, 9), statuses);
    assertEquals(0, exceptions.size());
    assertEquals(16 << 20, new File(tmp.getRoot(), "dest/f0").length());
    assertEquals(0, src.list().length);
  }

  @Test
  public void aFileThatCannotBeWrittenIsSkippedAndSubfoldersStay() throws Exception {
    // A folder already at dest/f0 makes writing f0 fail, which is the one expected exception; f0
    // then stays in the source, as does the subfolder sub.
    folder("dest/f0");
    folder("src/sub");
    File src = transfer(10, 20);
    assertEquals(Arrays.asList(1, 3, 9), statuses);
    assertEquals(1, exceptions.size());
    assertEquals(20, new File(tmp.getRoot(), "dest/f1").length());
    // Sorted, since File.list gives no fixed order.
    assertEquals(Arrays.asList("f0", "sub"), Arrays.asList(src.list()).stream().sorted().toList());
  }
}
