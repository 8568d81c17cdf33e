package com.bravirel.creditassitant.util;

/** 
 * Holds three strings; two triples are equal when their names are equal.
 **/
public final class StringTriple  {
	public String name;	
	public String value; 	
	public String extra;
	
	public StringTriple(String xSaleName, String xSkuName) {
		this(xSaleName, xSkuName, "");
	}
	public StringTriple(String xSaleName, String xSkuName, String xExtra) {
		this.name = xSaleName;
		this.value = xSkuName;
		this.extra = xExtra;
	}
	/**
	 * Only name is compared, so value and extra are ignored. A null name equals nothing, not even
	 * itself. Non-triples fall back to identity.
	 */
	public final boolean equals(Object xObj) {
		if (xObj instanceof StringTriple) {
			StringTriple oPair = (StringTriple) xObj;
			
			if (this.name == null)
				return false;

			return this.name.equals(oPair.name);
		}
		else
			return super.equals(xObj);
	}

	public final int hashCode() {
		return this.name == null ? 0 : this.name.hashCode();
	}
}
