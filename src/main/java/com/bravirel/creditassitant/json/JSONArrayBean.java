/*
 * A bean holding an ordered collection of parsed element beans.
 */
package com.bravirel.creditassitant.json;

public interface JSONArrayBean extends JSONBean {
	public boolean add(JSONBean obj);

	public JSONBean get(int i);

	@SuppressWarnings("rawtypes")
	public Class getGenericClass();

}
