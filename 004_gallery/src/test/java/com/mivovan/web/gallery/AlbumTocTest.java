/*
 * Checks that AlbumToc writes and reads its album index file in a temporary folder. The entries
 * are inspected through the private toc field by reflection. A round trip checks that special
 * characters in names survive and that album numbers follow the entry order, a missing file gives
 * no entries, and a bad line is dropped while the rest of the file is still read.
 */
package com.mivovan.web.gallery;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlbumTocTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static Vector entries(AlbumToc toc) throws Exception {
    Field f = AlbumToc.class.getDeclaredField("toc");
    f.setAccessible(true);
    Vector v = (Vector) f.get(toc);
    // A null field counts as no entries, so callers can always check the size.
    return v == null ? new Vector() : v;
  }

  private static void assertEntry(Object o, int no, String name, String type, String dir) {
    AlbumDescriptor ad = (AlbumDescriptor) o;
    assertEquals(no, ad.getAlbumNumber());
    assertEquals(name, ad.getAlbumName());
    assertEquals(type, ad.getAlbumType());
    assertEquals(dir, ad.getAlbumDir());
  }

  @Test
  public void writeReadAppendWriteRead() throws Exception {
    File file = new File(tmp.getRoot(), AlbumToc.DEFAULT_TOC_FILE_NAME);
    AlbumToc toc = new AlbumToc();
    // The name holds '&', '"', '<' and '>', which must come back unchanged after writing and
    // reading.
    toc.appendEntry("Tom & \"Jerry\" <1>", "public", "tj");
    toc.appendEntry("Summer", "private", "summer");
    toc.writeToc(file);

    AlbumToc read = new AlbumToc();
    read.readToc(file);
    read.appendEntry("Winter", "public", "winter");
    read.writeToc(file);

    AlbumToc again = new AlbumToc();
    again.readToc(file);
    Vector v = entries(again);
    // Numbers follow position: the entry appended after the read continues at 2.
    assertEquals(3, v.size());
    assertEntry(v.get(0), 0, "Tom & \"Jerry\" <1>", "public", "tj");
    assertEntry(v.get(1), 1, "Summer", "private", "summer");
    assertEntry(v.get(2), 2, "Winter", "public", "winter");
  }

  @Test
  public void missingFileReadsAsNoEntries() throws Exception {
    AlbumToc toc = new AlbumToc();
    toc.readToc(new File(tmp.getRoot(), "none.xml"));
    assertEquals(0, entries(toc).size());
  }

  @Test
  public void lineWithIllegalCharacterIsSkipped() throws Exception {
    File file = tmp.newFile("toc.xml");
    FileWriter w = new FileWriter(file);
    // Only the line with a bare '<' in a quoted value is refused; the second album, split over two
    // lines, still reads and takes number 0.
    w.write("<?xml version=\"1.0\"?>\n<albumTOC>\n<!-- albums -->\n"
            + "  <album name=\"a<b\" type=\"public\" dir=\"ab\"/>\n"
            + "  <album name=\"ok\" type=\"private\"\n    dir=\"ok\"/>\n</albumTOC>\n");
    w.close();
    AlbumToc toc = new AlbumToc();
    toc.readToc(file);
    Vector v = entries(toc);
    assertEquals(1, v.size());
    assertEntry(v.get(0), 0, "ok", "private", "ok");
  }
}
