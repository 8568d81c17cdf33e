/*
 * Shows a list of City items, each row with its name and an initial-letter header. The initial is
 * taken from the first character of a pinyin-initials form of the name. getView shows the header
 * only when a row's initial differs from the previous row's, so rows with the same initial form
 * one group. getPositionForSection lets an index jump to the first city with a given initial.
 */
package com.bravirel.creditassitant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.domain.City;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CitylistAdapter extends SuperAdapter implements SectionIndexer {

    // 将非 ASCII 字符替换为其拼音首字母，其他字符保持不变
    private static String toPinyin(String str) {
        char[] nameChar = str.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        String spellname = "";
        for (int i = 0; i < nameChar.length; i++) {
            // Characters above 128 are treated as Chinese and converted; everything else,
            // including ASCII letters and digits, is copied unchanged.
            if (nameChar[i] > 128) {
                try {
                    // Takes the first letter of the first reading, so a character whose reading is
                    // "BEI" gives 'B'; "北京" becomes "BJ".
                    spellname += net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0);
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    // On a format error the character is dropped from the result, so the string
                    // can end up shorter than the name.
                    e.printStackTrace();
                }
            } else {
                spellname += nameChar[i];
            }
        }
        return spellname;
    }

    public CitylistAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that recomputes pinyin for every item on each call; returns the first index
        // whose initial matches, or -1 if none does.
        for (int i = 0; i < items.size(); i++) {
            String pinyin = toPinyin(((City) items.get(i)).getName());
            // Names that produce no pinyin are skipped here instead of failing on substring.
            if (pinyin.length() == 0) {
                continue;
            }
            char firstChar = pinyin.substring(0, 1).toUpperCase().charAt(0);
            // section is compared as a character code, so section 66 matches initial 'B'.
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityListViewHolder holder;
        // Inflate and look up child views only for a fresh row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_getcityfullid, null);
            holder = new CityListViewHolder();
            holder.cityNameText = (TextView) convertView.findViewById(R.id.city_name_text);
            holder.letterText = (TextView) convertView.findViewById(R.id.letter_text);
            convertView.setTag(holder);
        } else {
            holder = (CityListViewHolder) convertView.getTag();
        }
        City city = (City) items.get(position);
        if (city != null) {
            String pinyin = toPinyin(city.getName());
            String letter = null;
            if (pinyin.length() > 0) {
                letter = pinyin.substring(0, 1).toUpperCase();
            }
            // The header is shown only on the first row of each run of equal initials, so grouping
            // depends on items already being ordered by initial.
            if (letter != null) {
                // Row 0 has no predecessor, so it always shows its header.
                if (position != 0) {
                    String lastLetter = null;
                    String lastPinyin = toPinyin(((City) items.get(position - 1)).getName());
                    if (lastPinyin.length() > 0) {
                        lastLetter = lastPinyin.substring(0, 1).toUpperCase();
                    }
                    // A predecessor with no initial never matches, so the current row shows its
                    // header.
                    if (lastLetter != null && letter.equals(lastLetter)) {
                        holder.letterText.setVisibility(View.GONE);
                    } else {
                        holder.letterText.setVisibility(View.VISIBLE);
                        holder.letterText.setText(letter.toUpperCase());
                    }
                } else {
                    holder.letterText.setVisibility(View.VISIBLE);
                    holder.letterText.setText(letter.toUpperCase());
                }
            }
            // The name is set even when no initial could be derived.
            holder.cityNameText.setText(city.getName());
        }
        return convertView;
    }

}
