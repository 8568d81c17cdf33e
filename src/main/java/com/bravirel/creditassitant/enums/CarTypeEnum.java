package com.bravirel.creditassitant.enums;

/**
 * Car filter choices: value is the int code, and description is the shown label. Both fields are
 * public and not final.
 */
public enum CarTypeEnum {
	ALL(0, "不限"), HAS_CAR(1, "有车"), NO_CAR(2, "无车");

	public int value;
	public String description;

	private CarTypeEnum(int value, String description) {
		this.value = value;
		this.description = description;
	}
}
