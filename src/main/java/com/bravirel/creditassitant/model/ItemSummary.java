/*
 * Serializable summary of one item, holding a code, a name, a count and a long time behind plain
 * accessors. getFirstLetter returns the index letter that CharIndexUtil produces for the name.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.util.CharIndexUtil;

import java.io.Serializable;

public final class ItemSummary
  implements Serializable
{
  private int count;
  private String code;
  private String name;
  private long time;

  public final int getCount()
  {
    return this.count;
  }

  public final void setCount(int paramInt) {
    this.count = paramInt;
  }

  public final void setTime(long paramLong) {
    this.time = paramLong;
  }

  public final void setCode(String paramString) {
    this.code = paramString;
  }

  public final String getCode() {
    return this.code;
  }

  public final void setName(String paramString) {
    this.name = paramString;
  }
  
  public final String getFirstLetter() {
	    String str = this.name;
	    // Only a null name takes the "#" fallback; an empty name still goes to CharIndexUtil.
	    if (str == null) {
	      return "#";
	    }
	    return CharIndexUtil.getCharIndex(this.name).getIndexLetter();
	  }
  

  public final String getName()
  {
    return this.name;
  }

  public final long getTime()
  {
    return this.time;
  }
}
