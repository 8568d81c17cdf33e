/*
 * Shows a list of DifficultCustomer records, one row each, with a flag, the name, a points price
 * and a slash-separated summary line. The summary starts with the limit and term and then adds
 * income details chosen by occupation type. Property, car and loan-experience parts are added only
 * when a qualification map is present.
 */
package com.bravirel.creditassitant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.DifficultCustomer;

import java.util.ArrayList;

public class DifficultCustomerAdapter extends BaseAdapter {

    private ArrayList customers;

    private LayoutInflater inflater;

    public DifficultCustomerAdapter(Context c, ArrayList customers) {
        this.customers = customers;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers == null ? null : customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DifficultCustomerViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_difficultcustomer, null);
            holder = new DifficultCustomerViewHolder();
            holder.flagView = (ImageView) convertView.findViewById(R.id.flag_view);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.pointsText = (TextView) convertView.findViewById(R.id.points_text);
            holder.detailText = (TextView) convertView.findViewById(R.id.detail_text);
            convertView.setTag(holder);
        } else {
            holder = (DifficultCustomerViewHolder) convertView.getTag();
        }
        DifficultCustomer dc = (DifficultCustomer) customers.get(position);
        if (dc != null) {
            // The flag shows only when canFree is exactly "0"; any other value, including null,
            // hides it.
            if ("0".equals(dc.canFree)) {
                holder.flagView.setVisibility(View.VISIBLE);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }
            holder.nameText.setText(dc.userName);
            holder.pointsText.setText(dc.salePrice + "积分");
            // The summary always starts with "limit/term/", so it is never empty and always ends
            // with a slash.
            String content = dc.applicationLimit + "/" + dc.loanTerm + "/";
            if (!TextUtils.isEmpty(dc.opType)) {
                content += dc.opType + "/";
                // Salaried type: the card income is labelled as cash income if it mentions
                // cash-only pay, otherwise as card income.
                if ("上班族".equals(dc.opType)) {
                    if (!TextUtils.isEmpty(dc.incomeByCard)) {
                        if (dc.incomeByCard.contains("只发现金")) {
                            content += "现金月收入" + dc.incomeByCard + "/";
                        } else {
                            content += "打卡月收入" + dc.incomeByCard + "/";
                            // Salaried rows with card income can also show cash income from the
                            // qualification map, but only if that value counts as positive.
                            if (dc.qualification != null && dc.qualification.containsKey("现金收入/月")) {
                                String cashIncome = (String) dc.qualification.get("现金收入/月");
                                // 带单位或区间描述的值不解析，直接显示
                                float value = 1.0F;
                                try {
                                    if (!cashIncome.contains("元") && !cashIncome.contains("以上")
                                            && !cashIncome.contains("以下")) {
                                        value = Float.parseFloat(cashIncome);
                                    }
                                } catch (NumberFormatException e) {
                                    value = 0;
                                }
                                if (value > 0) {
                                    content += "现金月收入" + cashIncome + "/";
                                }
                            }
                        }
                    }
                } else if (dc.opType.contains("企业主") || dc.opType.contains("个体户")) {
                    if (!TextUtils.isEmpty(dc.incomeByCard)) {
                        content += "月经营流水" + dc.incomeByCard + "/";
                    }
                } else {
                    // Any other occupation type labels the income as cash monthly income.
                    if (!TextUtils.isEmpty(dc.incomeByCard)) {
                        content += "现金月收入" + dc.incomeByCard + "/";
                    }
                }
            }
            if (dc.qualification != null) {
                if (dc.qualification.containsKey("名下房产类型")) {
                    String chattels = (String) dc.qualification.get("名下房产类型");
                    // Property and car values are added only if they contain "有", so negative
                    // answers stay out of the summary.
                    if (chattels.contains("有")) {
                        content += chattels + "/";
                    }
                }
                if (dc.qualification.containsKey("名下是否有车")) {
                    String car = (String) dc.qualification.get("名下是否有车");
                    if (car.contains("有")) {
                        content += car + "/";
                    }
                }
                // Loan experience is added only when the qualification map is non-null.
                if (!TextUtils.isEmpty(dc.loanExperience)) {
                    content += dc.loanExperience + "/";
                }
            }
            // Removes the trailing slash, so "5万/12个月/" shows as "5万/12个月".
            if (content.length() > 0) {
                holder.detailText.setText(content.substring(0, content.length() - 1));
            }
        }
        return convertView;
    }

}
