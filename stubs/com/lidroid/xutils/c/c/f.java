// Stand-in for xUtils 2.x (com.lidroid.xutils), obfuscated c.c.f: a query selector (entity class plus one where clause).
package com.lidroid.xutils.c.c;

public class f {
	public final Class<?> type;
	/** "column op ?" or null for all rows; the value goes in whereArg. */
	public String where;
	public String whereArg;

	private f(Class<?> type) {
		this.type = type;
	}

	/** Selects rows of the entity class type. */
	public static f a(Class<?> type) {
		return new f(type);
	}

	/** Sets the where clause: column, SQL operator such as "=", value (bound as a parameter). */
	public f a(String column, String op, Object value) {
		where = "\"" + column + "\" " + op + " ?";
		whereArg = String.valueOf(value);
		return this;
	}
}
