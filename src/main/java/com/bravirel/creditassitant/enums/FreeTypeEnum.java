package com.bravirel.creditassitant.enums;

/**
 * Fee filter choices: value is the int code, and description is the shown label. Both fields are
 * public and not final.
 */
public enum FreeTypeEnum {
	ALL(0, "不限"), FREE(1, "免费"), NOT_FREE(2, "付费");

	public int value;
	public String description;

	private FreeTypeEnum(int value, String description) {
		this.value = value;
		this.description = description;
	}
}
