/*
 * Immutable value holding an album's number, name, directory and type. Both ordering and equality
 * go by the name alone, so the number, directory and type never affect either of them.
 */
package com.mivovan.web.gallery;

import java.io.Serializable;

public class AlbumDescriptor implements Serializable, Comparable 
{
	private int albumNumber;
	private String albumName;
	private String albumDir;
	private String albumType;
	
	public AlbumDescriptor(int no, String name, String dir, String type)
	{
		this.albumNumber = no;
		this.albumName = name;
		this.albumDir = dir;
		this.albumType = type;
	}
	
    public int getAlbumNumber()
    { return albumNumber; }

    public String getAlbumName()
    { return albumName; }
	
    public String getAlbumDir()
    { return albumDir; }

    public String getAlbumType()
    { return albumType; }
    
    public String toString()
    { return getAlbumName(); }
    
    /**
     * Comparison is case-sensitive and uses the other object's toString, so "Beach" sorts before
     * "beach" even though equals treats the two as the same album.
     */
    public int compareTo(Object obj)
    { return toString().compareTo(obj.toString()); }
    
	public boolean equals(Object obj)
	{
	    if (obj != null && obj instanceof AlbumDescriptor)
	        return ((AlbumDescriptor)obj).getAlbumName().equalsIgnoreCase(this.getAlbumName());
	    else
	        return false;
	}
}
