/*
 * Carries one customer record between Android components as a Parcelable, and builds lists of such
 * records from a JSON array string. parseList fills every field from the JSON. It puts the
 * placeholder "无" where a value is absent or null, and adds unit suffixes to the limit and the
 * term. writeToParcel and the Parcel constructor must handle the fields in one shared order,
 * ending with freeTimes and then the qualification map.
 */
package com.bravirel.creditassitant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravirel.creditassitant.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DifficultCustomer implements Parcelable {
	public String customerId;// 客户ID
	public String userName; // 用户姓名
	public String applicationLimit; // 申请额度
	public String loanExperience; // 贷款经历
	public String opType;
	/**
	 * Maps each qualification name to its value string. It stays null when the JSON has no
	 * qualification array.
	 */
	public HashMap qualification; // 解析数据
	public String loanTypeName; // 贷款种类
	public String incomeByCard; // 月收入
	public String createTime; // 创建时间
	public String loanDescription;
	public String loanTerm;
	public String salePrice;
	public String canFree;
	public int freeTimes;

	public DifficultCustomer() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
	 * only one of the two shifts every later value.
	 */
	public DifficultCustomer(Parcel in) {
		customerId = in.readString();
		userName = in.readString();
		applicationLimit = in.readString();
		loanExperience = in.readString();
		opType = in.readString();
		loanTypeName = in.readString();
		incomeByCard = in.readString();
		createTime = in.readString();
		loanDescription = in.readString();
		loanTerm = in.readString();
		salePrice = in.readString();
		canFree = in.readString();
		freeTimes = in.readInt();
		// The map comes last, matching the writeMap call, and is read with the HashMap class
		// loader.
		qualification = in.readHashMap(HashMap.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Returns 0 because the contents hold no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(customerId);
		dest.writeString(userName);
		dest.writeString(applicationLimit);
		dest.writeString(loanExperience);
		dest.writeString(opType);
		dest.writeString(loanTypeName);
		dest.writeString(incomeByCard);
		dest.writeString(createTime);
		dest.writeString(loanDescription);
		dest.writeString(loanTerm);
		dest.writeString(salePrice);
		dest.writeString(canFree);
		dest.writeInt(freeTimes);
		dest.writeMap(qualification);
	}

	/**
	 * Android uses this static CREATOR field to rebuild instances from a Parcel.
	 */
	public final static Creator CREATOR = new DifficultCustomerCreator();

	/**
	 * Returns a new list in the array's order, and an empty list for "[]". It returns null if the
	 * string is not a JSON array or if any step throws.
	 */
	public static ArrayList parseList(String json) {
		try {
			ArrayList<DifficultCustomer> customerList = new ArrayList<DifficultCustomer>();
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject customerJson = jsonArray.getJSONObject(i);
				DifficultCustomer curCus = new DifficultCustomer();
				// isNull is true both when a key is absent and when its value is JSON null, so
				// either case yields "无".
				if (customerJson.isNull("customer_id"))
					curCus.customerId = "无";
				else
					curCus.customerId = customerJson.getString("customer_id");
				
				if (customerJson.isNull("user_name"))
					curCus.userName = "无";
				else
					curCus.userName = customerJson.getString("user_name");
				
				// Appends the 万 unit, so "5" becomes "5万". The "无" placeholder gets no unit.
				if (customerJson.isNull("application_limit"))
					curCus.applicationLimit = "无";
				else
					curCus.applicationLimit = customerJson
							.getString("application_limit") + "万";
				
				if (customerJson.isNull("loan_experience"))
					curCus.loanExperience = "无";
				else
					curCus.loanExperience = customerJson
							.getString("loan_experience");
				
				if (customerJson.isNull("op_type"))
					curCus.opType = "无";
				else
					curCus.opType = customerJson.getString("op_type");
				
				if (customerJson.isNull("loan_type_name"))
					curCus.loanTypeName = "无";
				else
					curCus.loanTypeName = customerJson
							.getString("loan_type_name");
				
				if (customerJson.isNull("income_by_card"))
					curCus.incomeByCard = "无";
				else
					curCus.incomeByCard = customerJson
							.getString("income_by_card");
				
				if (customerJson.isNull("create_time"))
					curCus.createTime = "无";
				else
					curCus.createTime = customerJson.getString("create_time");

				if (customerJson.isNull("loan_description"))
					curCus.loanDescription = "无";
				else
					curCus.loanDescription = customerJson
							.optString("loan_description");

				// Appends the month unit, so "12" becomes "12个月".
				if (customerJson.isNull("loan_term"))
					curCus.loanTerm = "无";
				else
					curCus.loanTerm = customerJson.optString("loan_term") + "个月";

				if (customerJson.isNull("sale_price"))
					curCus.salePrice = "无";
				else
					curCus.salePrice = customerJson.optString("sale_price");

				if (customerJson.isNull("can_free"))
					curCus.canFree = "无";
				else
					curCus.canFree = customerJson.optString("can_free");

				// Falls back to 0 when the value is null or absent. optInt also gives 0 when the
				// value cannot be read as a number.
				if (customerJson.isNull("free_times"))
					curCus.freeTimes = 0;
				else
					curCus.freeTimes = customerJson.optInt("free_times");

				// optJSONArray returns null when the key is missing or holds something other than
				// an array, and qualification then stays null.
				if (customerJson.optJSONArray("qualification") != null) {
					JSONArray infoJson = customerJson
							.getJSONArray("qualification");
					HashMap qualification = new HashMap();
					for (int j = 0; j < infoJson.length(); j++) {
						JSONObject obj = infoJson.getJSONObject(j);
						// optString gives an empty string for a missing name or value, and a
						// repeated name overwrites the earlier entry.
						String keyStr = obj.optString("name");
						String valueStr = obj.optString("value");
						if (keyStr != null && valueStr != null)
							qualification.put(keyStr, valueStr);
					}
					curCus.qualification = qualification;
				}
				customerList.add(curCus);
			}
			return customerList;
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.info("----Exception e--------------------------"
					+ e.toString());
			return null;
		}
	}

}
