/*
 * Keeps an ordered, lazily created list of album descriptors and converts it to and from an XML
 * table of contents. readToc feeds a file line by line to an XML parser whose callback is a nested
 * reader; each album start tag becomes a numbered descriptor added to the owning list. appendEntry
 * adds descriptors directly, and writeToc writes every entry back as an album element inside an
 * albumTOC root.
 */
package com.mivovan.web.gallery;

import com.mivovan.lib.xml.XmlTag;
import com.mivovan.lib.xml.io.XmlWriter;
import com.mivovan.lib.xml.parser.IllegalCharacterException;
import com.mivovan.lib.xml.parser.XmlParser;
import com.mivovan.lib.xml.parser.XmlParserCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

public class AlbumToc
{
    /**
     * Entries stay in the order they were read or appended.
     */
    private Vector toc; 
    
    public static final String TAG_ALBUM_TOC		= "albumTOC";
    public static final String TAG_ALBUM	        = "album";
    
    public static final String ATTR_NAME			= "name";
    public static final String ATTR_DIR				= "dir";
    public static final String ATTR_TYPE			= "type";
    
	public static final String DEFAULT_TOC_FILE_NAME = "toc.xml";

    public AlbumToc()
    {}
    
    /**
     * Writes the root start tag, then one indented album element per entry carrying its name, type
     * and dir attributes, then the root end tag; the album number is not written, so it is
     * reassigned on the next read.
     */
    public void writeToc(File tocFile)
        throws Exception
    {
		FileWriter fw = new FileWriter( tocFile);
		XmlWriter xw = new XmlWriter(fw);

		XmlTag tag = new XmlTag(TAG_ALBUM_TOC, null, null);
		xw.writeStartTag(tag, false);
		
		xw.newLine();

		for (Enumeration en = getToc().elements(); en.hasMoreElements(); )
		{
			AlbumDescriptor ad = (AlbumDescriptor)en.nextElement();
			
			SimpleAttributeSet attributes = new SimpleAttributeSet();
			attributes.addAttribute(ATTR_NAME, ad.getAlbumName());
			attributes.addAttribute(ATTR_TYPE, ad.getAlbumType());
			attributes.addAttribute(ATTR_DIR, ad.getAlbumDir());
			
			xw.indent(2);
			xw.writeStartTag(new XmlTag(TAG_ALBUM, null, attributes), true);
			xw.newLine();
		}
		
		xw.writeEndTag(tag);
		// The XML writer is flushed before the underlying FileWriter so its buffered output
		// reaches the file before both are closed.
		xw.flush();
		fw.flush();
		
		xw.close();
		fw.close();
    }

    public void appendEntry(String albumName, String albumType, String dirName)
    {
        // Appended entries all get number 0; sequential numbers are assigned only while reading a
        // file.
        AlbumDescriptor ad = new AlbumDescriptor(0, albumName, dirName, albumType);
        getToc().addElement(ad);
    }

    /**
     * Adds to any existing entries rather than replacing them; a missing file changes nothing, and
     * any exception is swallowed, so entries parsed before a failure are kept.
     */
    public void readToc(File file)
    {
        try
        {
            if ( file.exists())
            {
                FileReader fr = new FileReader( file);
    
                AlbumTOCReader atr = new AlbumTOCReader(this, fr);
    
                atr.read();
                
                atr.close();
                fr.close();
            }
        }
        catch (Exception e)
        { }
    }
    
    private Vector getToc()
    {
        // Lazy creation lets writeToc on a fresh instance write an empty albumTOC element.
        if( this.toc == null)
            this.toc = new Vector();
            
        return this.toc;   
    }
    
    
    /**
     * Acts both as the line source and as the parser callback, turning album tags into descriptors
     * on the owning AlbumToc.
     */
    private static class AlbumTOCReader extends BufferedReader
    	implements XmlParserCallback
    {
        final AlbumToc albumToc;
        /**
         * Next number to assign, which is also the count of album tags seen so far.
         */
        private int albumNo;

        /********************************************************************
         ** AlbumTOCReader, Constructor
         ********************************************************************/
        public AlbumTOCReader(AlbumToc albumToc, Reader in)
        {
            super(in);

            this.albumToc = albumToc;
            this.albumNo = 0;
        }

        /********************************************************************
         ** read, Method
         ********************************************************************/
        public int read()
        		throws IOException
        {
            // Returns parsed lines instead of a character; one parser instance handles every line,
            // so parser state carries across lines, and the result is the album count, e.g. 3 for
            // three album tags.
            XmlParser p = new XmlParser(this);

            String line = readLine();
            while(line != null)
            {
            	try
            	{
                	p.parse(line);
            	}
            	catch( IllegalCharacterException e)
            	{
            		// A line with an illegal character is reported and skipped, and reading
            		// continues with the next line.
            		e.printStackTrace();
            	}

            	line = readLine();
            }
            
            return this.albumNo;
        }

        /********************************************************************
         ** handleStartTag, Method
         ********************************************************************/
        public void handleStartTag(String tagName, AttributeSet attributes)
        {
        	// Matching ignores case, so "Album" also counts; attributes missing from the tag leave
        	// those fields null, and numbering runs 0, 1, 2 in file order.
        	if( tagName.equalsIgnoreCase(TAG_ALBUM))
        	{
                AlbumDescriptor ad = new AlbumDescriptor( this.albumNo++,
                	        (String)attributes.getAttribute(ATTR_NAME),
                	        (String)attributes.getAttribute(ATTR_DIR),
                	        (String)attributes.getAttribute(ATTR_TYPE));
	
	            this.albumToc.getToc().addElement(ad);
        	}
        }

        /********************************************************************
         ** handleEndTag, Method
         ********************************************************************/
        public void handleEndTag(String tagName)
        {
        }

        /********************************************************************
         ** handleText, Method
         ********************************************************************/
        public void handleText(String text)
        {}
    }
}
