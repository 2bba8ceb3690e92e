// Stand-in for xUtils 2.x (com.lidroid.xutils) Selector: a query selector (entity class plus one where clause).
package com.lidroid.xutils.db.sqlite;

public class Selector {
	public final Class<?> type;
	/** "column op ?" or null for all rows; the value goes in whereArg. */
	public String where;
	public String whereArg;

	private Selector(Class<?> type) {
		this.type = type;
	}

	/** Selects rows of the entity class type. */
	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	/** Sets the where clause: column, SQL operator such as "=", value (bound as a parameter). */
	public Selector where(String column, String op, Object value) {
		where = "\"" + column + "\" " + op + " ?";
		// A null value binds as the text null here; the library writes IS NULL.
		whereArg = String.valueOf(value);
		return this;
	}
}
