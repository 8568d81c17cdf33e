/*
 * Describes one fragment-backed tab. The constructor calls setup(), where a subclass fills tabSpec
 * and registers fragment classes. The fragments map holds each registered class with its live
 * instance, or null until one is created. fragmentClass picks the class to show. TabManager reads
 * all of this to create, attach, detach or remove fragments, and the enabled flag chooses between
 * detach and remove.
 */
package com.bravirel.creditassitant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TabInfo {

	private boolean enabled = true;

	/**
	 * 分页标签
	 */
	protected TabHost.TabSpec tabSpec = null;

	/**
	 * 参数
	 */
	private Bundle args = null;

	/**
	 * Fragment类
	 */
	protected Class fragmentClass;

	/**
	 * 切换不同碎片类
	 */
	protected Map fragments = new HashMap();

	/**
	 * 构造函数
	 */
	public TabInfo() {
		// setup() runs before any subclass field initializers. A value it writes to a subclass
		// field that has an initializer is then overwritten. Fields declared here are already
		// initialized at this point.
		setup();
	}

	/**
	 * 添加Fragment
	 */
	public void addFragmentClass(Class clss) {
		// A null value means the class is registered but has no instance yet. Registering the same
		// class again resets its instance to null.
		this.fragments.put(clss, null);
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 初始化
	 */
	protected abstract void setup();

	/**
	 * @param fragmentClass
	 *            the fragmentClass to set
	 */
	public void setFragmentClass(Class fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	/**
	 * @return the tabSpec
	 */
	public TabHost.TabSpec getTabSpec() {
		return tabSpec;
	}

	/**
	 * 标签标识
	 */
	public String getTag() {
		// This throws NullPointerException if setup() never assigned tabSpec.
		return tabSpec.getTag();
	}

	/**
	 * 获取类名
	 */
	public String getFragmentName() {
		return getFragmentClass().getSimpleName();
	}

	/**
	 * 获取类名列表
	 */
	public List getFragmentNames() {
		List list = new ArrayList();
		// The names come out in HashMap order, which is unspecified.
		Iterator iterator = this.fragments.keySet().iterator();
		while (iterator.hasNext()) {
			list.add(((Class) iterator.next()).getSimpleName());
		}
		return list;
	}

	/**
	 * @return the args
	 */
	public Bundle getArgs() {
		return args;
	}

	/**
	 * 获取类
	 */
	public Class getFragmentClass() {
		if (this.fragmentClass != null) {
			return this.fragmentClass;
		}
		// With no class set explicitly, the first HashMap key is used and then cached. When
		// several classes are registered, which one comes first is not insertion order.
		if (this.fragments.size() > 0) {
			this.fragmentClass = ((Class) this.fragments.keySet().iterator()
					.next());
			return this.fragmentClass;
		}
		return null;
	}

	public Fragment getFragment() {
		// Returns null when no class is known or no instance of it has been cached yet.
		return getFragmentClass() != null ? ((Fragment) this.fragments
				.get(getFragmentClass())) : null;
	}
}
