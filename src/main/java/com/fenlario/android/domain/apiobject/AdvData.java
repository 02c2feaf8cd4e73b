package com.fenlario.android.domain.apiobject;

/**
 * One advertisement of the hot list: its title, the page it opens and its picture.
 */
public class AdvData {

	private String title;
	private String url;
	private String thumb_filename;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb_filename() {
		return thumb_filename;
	}

	public void setThumb_filename(String thumb_filename) {
		this.thumb_filename = thumb_filename;
	}

}
