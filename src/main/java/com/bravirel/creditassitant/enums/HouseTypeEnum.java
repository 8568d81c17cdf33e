package com.bravirel.creditassitant.enums;

/**
 * House filter choices: value is the int code, and description is the shown label. Both fields are
 * public and not final.
 */
public enum HouseTypeEnum {
	ALL(0, "不限"), HAS_HOUSE(1, "有房"), NO_HOUSE(2, "无房");

	public int value;
	public String description;

	private HouseTypeEnum(int value, String description) {
		this.value = value;
		this.description = description;
	}
}
