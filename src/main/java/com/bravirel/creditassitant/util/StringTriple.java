/*
 * Mutable holder of name, value and extra whose equality and hash depend only on name; the
 * two-argument constructor sets extra to an empty string.
 */
package com.bravirel.creditassitant.util;

/** 
 * Holds three strings; two triples are equal when their names are equal.
 **/
public final class StringTriple  {
	public String name;	
	public String value; 	
	public String extra;
	
	public StringTriple(String name, String value) {
		this(name, value, "");
	}
	public StringTriple(String name, String value, String extra) {
		this.name = name;
		this.value = value;
		this.extra = extra;
	}
	public final boolean equals(Object obj) {
		if (obj instanceof StringTriple) {
			StringTriple other = (StringTriple) obj;
			
			// A triple with a null name equals no triple, not even itself.
			if (this.name == null)
				return false;

			return this.name.equals(other.name);
		}
		else
			return super.equals(obj);
	}

	public final int hashCode() {
		// Hashes only the name, which keeps hashCode consistent with equals.
		return this.name == null ? 0 : this.name.hashCode();
	}
}
