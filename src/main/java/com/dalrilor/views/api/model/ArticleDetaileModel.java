/*
 * Holds one article's text and counters as plain strings filled through setters; only some fields
 * have getters here.
 */
package com.dalrilor.views.api.model;

/**
 * An article with its counters (CatPost, action=article).
 */
public class ArticleDetaileModel {
	private String author;
	private String title;
	private String summary;
	private String content;
	/**
	 * Counts such as viewnum, commentnum and favtimes stay strings as received, so callers must
	 * parse them before doing arithmetic.
	 */
	private String viewnum;
	private String commentnum;
	private String favtimes;
	/**
	 * The dateline is not interpreted here; its format is whatever the source sent.
	 */
	private String dateline;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getFavtimes() {
		return favtimes;
	}

	public void setFavtimes(String favtimes) {
		this.favtimes = favtimes;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
