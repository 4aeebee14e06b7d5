/*
 * Holds one downloadable resource's name, MIME type, checksum, URL and length; only name, URL and
 * length have getters, and the cache handler keys downloads by name.
 */
package com.pollfish.model;

public class ResourceEntry {
	private String name;
	private String mimeType;
	private String checksum;
	private String url;
	private int length;

	
	public  ResourceEntry(String name, String mimeType, String checksum, String url, int length) {
	    this.name = name;
	    this.mimeType = mimeType;
	    this.checksum = checksum;
	    this.url = url;
	    this.length = length;
	    
	}

	public String getName() {
		return name;
	}
	
	public String getUrl() {
		return url;
	}

	public int getLength() {
		return length;
	}
	
	
}
