/*
 * Maps order status codes to two display titles and back. Both lookups scan values() in
 * declaration order, return the first match, and fall back to DEFAULT. Several states share a ryj
 * title, so only the code and the bd title serve as lookup keys.
 */
package com.bravirel.creditassitant.domain;

/**
 * 订单状态
 * 
 **/
public enum OrderState {
	DEFAULT("", "", ""),
	/**
	 * 新订单
	 */
	NEWORDER("10", "新订单", "潜在客户"),
	/**
	 * 资质不符
	 */
	LANTENTORDER("70", "资质不符", "不符客户"),
	/**
	 * 待跟进
	 */
	PURPOSEORDER("120", "待跟进", "意向客户"),
	/**
	 * 进件审批
	 */
	ENPIECEORDER("150", "进件审批", "进件客户"),
	/**
	 * 审批被拒
	 */
	FAILORDER1("155", "审批被拒", "失败客户"),
	/**
	 * 客户放弃
	 */
	FAILORDER2("90", "客户放弃", "失败客户"),
	/**
	 * 审批通过
	 */
	SUCCESSORDER1("160", "审批通过", "成功客户"),
	/**
	 * 放款成功
	 */
	SUCCESSORDER2("170", "放款成功", "成功客户"),
	/**
	 * 无效电话
	 */
	NOAGMOBILE("34", "无效电话", "不符客户"),
	/**
	 * 放款失败
	 */
	FAILCUSTOMER("165", "放款失败", "失败客户")
	;

	private String mCode;// 状态码
	private String bdTitle;// bd显示的名称
	private String ryjTitle;// ryj显示的名称

	OrderState(String mCode, String bdTitle, String ryjTitle) {
		this.mCode = mCode;
		this.bdTitle = bdTitle;
		this.ryjTitle = ryjTitle;
	}

	public final String getCode() {
		return mCode;
	}

	public final String getBdTitle() {
		return bdTitle;
	}

	public final String getRyjTitle() {
		return ryjTitle;
	}

	/**
	 * Setters change the shared enum constant for the whole process, so they also change what both
	 * lookups match.
	 */
	public final void setCode(String mCode) {
		this.mCode = mCode;
	}

	public final void setBdTitle(String bdTitle) {
		this.bdTitle = bdTitle;
	}

	public final void setRyjTitle(String ryjTitle) {
		this.ryjTitle = ryjTitle;
	}

	public static OrderState getStateFromTag(String code) {
		OrderState[] enums = OrderState.values();
		for (OrderState item : enums) {
			// For example "155" returns FAILORDER1 and "999" returns DEFAULT; "" matches DEFAULT
			// itself, and a null code matches nothing, so it also yields DEFAULT.
			if (item.getCode().equals(code)) {
				return item;
			}
		}
		return DEFAULT;
	}

	public static OrderState getStateFromBdTitle(String bdTitle) {
		OrderState[] enums = OrderState.values();
		for (OrderState item : enums) {
			if (item.getBdTitle().equals(bdTitle)) {
				return item;
			}
		}
		return DEFAULT;
	}
}
