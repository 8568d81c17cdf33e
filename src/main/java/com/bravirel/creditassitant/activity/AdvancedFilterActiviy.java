/*
 * Edits a set of filter choices, one per row, and returns them as "extra_query" strings of the
 * form "index,ids,texts", with the ids and the texts each joined by "#". Tapping a row opens
 * ChooseOptionActivity with that row's current ids, and its result replaces the row's entry and
 * label. queryList and selectedIndexes are kept in step: position i of selectedIndexes holds the
 * row index of the entry at position i of queryList. An incoming list is shown in the labels on
 * create and returned in the same form on submit.
 */
package com.bravirel.creditassitant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AdvancedFilterActiviy extends BaseActionBar implements View.OnClickListener {
	private RelativeLayout bankLayout;
	private RelativeLayout cashLayout;
	private RelativeLayout identityLayout;
	private RelativeLayout creditLayout;
	private RelativeLayout houseLayout;
	private RelativeLayout carLayout;
	private RelativeLayout progressLayout;
	private RelativeLayout sourceLayout;
	private TextView progressText;
	private TextView sourceText;
	private TextView bankText;
	private TextView cashText;
	private TextView identityText;
	private TextView creditText;
	private TextView houseText;
	private TextView carText;
	private TextView timeText;
	/**
	 * Label of each row, looked up by the row's layout when a result comes back.
	 */
	private HashMap textByLayout;
	private HashMap extraLayouts;
	/**
	 * Row index for each layout, 0 to 9; it matches the first field of each query string and the
	 * branches in restoreSelections.
	 */
	private HashMap indexByView;
	/**
	 * Row title, sent as "extra_title" and as the analytics value.
	 */
	private HashMap<View, String> titleByView;
	/**
	 * The row tapped last, together with currentIndex, tells onActivityResult which entry and
	 * label to replace.
	 */
	private RelativeLayout currentLayout;
	private RelativeLayout starLayout;
	private RelativeLayout timeLayout;
	private TextView starText;
	private int currentIndex;
    /**
     * Query strings, one for each row that has a choice, e.g. "4,3#7,A#B" for row 4 with ids 3 and
     * 7.
     */
    private ArrayList queryList;
    /**
     * Row index of the entry at the same position in queryList; lookups scan this list to find a
     * row's entry.
     */
    private ArrayList selectedIndexes;

	/**
	 * Fills the labels from queryList and records each entry's row index in selectedIndexes in the
	 * same order, so the two lists line up. Each entry needs three comma fields, and a first field
	 * that is not a number throws NumberFormatException. The "#" separators in the texts display
	 * as ",", e.g. "A#B" shows as "A,B".
	 */
	private void restoreSelections() {
		String keyValue;
		
		// 每项格式: 序号,选中id(#分隔),选中文本(#分隔)
		for (Iterator it = queryList.iterator(); it.hasNext();) {
			String query = (String) it.next();
			keyValue = query;
			String[] keyAndValue = keyValue.split(",");
			int paramId = Integer.parseInt(keyAndValue[0]);
            
			if (paramId == 0) {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				starText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 1) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				timeText.setText(keyAndValue[2].replaceAll("#", ","));
			}else if (paramId == 2) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				progressText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 3) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				sourceText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 4) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				bankText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 5) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				cashText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 6) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				identityText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 7) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				creditText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 8) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				houseText.setText(keyAndValue[2].replaceAll("#", ","));
			} else if (paramId == 9) 
            {
				selectedIndexes.add(Integer.valueOf(keyAndValue[0]));
				carText.setText(keyAndValue[2].replaceAll("#", ","));
			}

		}

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_advanced_filter;
	}

	@Override
	protected final void initViews() {
		starLayout = (RelativeLayout) findViewById(R.id.advanced_filter_star_layout);
		timeLayout = (RelativeLayout) findViewById(R.id.advanced_filter_time_layout);
		sourceLayout = (RelativeLayout) findViewById(R.id.advanced_filter_source_layout);
		progressLayout = (RelativeLayout) findViewById(R.id.advanced_filter_progress_layout);
		bankLayout = (RelativeLayout) findViewById(R.id.advanced_filter_bank_layout);
		cashLayout = (RelativeLayout) findViewById(R.id.advanced_filter_cash_layout);
		identityLayout = (RelativeLayout) findViewById(R.id.advanced_filter_identity_layout);
		creditLayout = (RelativeLayout) findViewById(R.id.advanced_filter_credit_layout);
		carLayout = (RelativeLayout) findViewById(R.id.advanced_filter_car_layout);
		houseLayout = (RelativeLayout) findViewById(R.id.advanced_filter_house_layout);
		sourceText = (TextView) findViewById(R.id.advanced_filter_source_text);
		progressText = (TextView) findViewById(R.id.advanced_filter_progress_text);
		bankText = (TextView) findViewById(R.id.advanced_filter_bank_text);
		cashText = (TextView) findViewById(R.id.advanced_filter_cash_text);
		identityText = (TextView) findViewById(R.id.advanced_filter_identity_text);
		creditText = (TextView) findViewById(R.id.advanced_filter_credit_text);
		houseText = (TextView) findViewById(R.id.advanced_filter_house_text);
		carText = (TextView) findViewById(R.id.advanced_filter_car_text);
		timeText = (TextView) findViewById(R.id.advanced_filter_time_text);
		starText = (TextView) findViewById(R.id.advanced_filter_star_text);
		textByLayout.put(sourceLayout, sourceText);
		textByLayout.put(progressLayout, progressText);
		textByLayout.put(cashLayout, cashText);
		textByLayout.put(bankLayout, bankText);
		textByLayout.put(identityLayout, identityText);
		textByLayout.put(creditLayout, creditText);
		textByLayout.put(houseLayout, houseText);
		textByLayout.put(carLayout, carText);
		textByLayout.put(timeLayout, timeText);
		textByLayout.put(starLayout, starText);
		// Indices follow the rows: star 0, time 1, progress 2, source 3, bank 4, cash 5, identity
		// 6, credit 7, house 8, car 9.
		indexByView.put(starLayout, Integer.valueOf(0));
		indexByView.put(timeLayout, Integer.valueOf(1));
		indexByView.put(sourceLayout, Integer.valueOf(3));
		indexByView.put(progressLayout, Integer.valueOf(2));
		indexByView.put(cashLayout, Integer.valueOf(5));
		indexByView.put(bankLayout, Integer.valueOf(4));
		indexByView.put(identityLayout, Integer.valueOf(6));
		indexByView.put(creditLayout, Integer.valueOf(7));
		indexByView.put(houseLayout, Integer.valueOf(8));
		indexByView.put(carLayout, Integer.valueOf(9));
		titleByView.put(starLayout, "是否加星");
		titleByView.put(timeLayout, "录入时间");
		titleByView.put(sourceLayout, "客户来源");
		titleByView.put(progressLayout, "客户进度");
		titleByView.put(cashLayout, "现金流水");
		titleByView.put(bankLayout, "银行流水");
		titleByView.put(identityLayout, "身份");
		titleByView.put(creditLayout, "信用记录");
		titleByView.put(houseLayout, "房产");
		titleByView.put(carLayout, "车辆");
		// Each row layout in textByLayout gets this activity as its click listener; once those
		// keys run out, the layouts in extraLayouts get it too and the method returns.
		Iterator iterator = textByLayout.keySet().iterator();
        
		do {
			if (!iterator.hasNext()){
                Iterator iterator1 = extraLayouts.keySet().iterator();
                for (;iterator1.hasNext();)
                {
                    RelativeLayout extraLayout = (RelativeLayout) iterator1.next();
                    extraLayout.setOnClickListener(this);
                }
                return;
            }
			RelativeLayout layout = (RelativeLayout) iterator.next();
			layout.setOnClickListener(this);
		} while (true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK (-1) is handled; a cancelled chooser leaves the row's entry and label as
		// they were.
		if (resultCode != -1) {
		} else {
			// Removes the row's old entry from both lists at the same position, so the new choice
			// replaces it instead of being added beside it; the loop stops at the first match
			// because each row holds at most one entry.
			for (int index = 0; index < selectedIndexes.size(); index++) {
				Integer index2 = (Integer) selectedIndexes.get(index);
				if (index2.intValue() == currentIndex) {
					queryList.remove(index);
					selectedIndexes.remove(index2);
					break;
				}
			}
			String values[] = new String[3];
			values[0] = (new StringBuilder(String.valueOf(currentIndex)))
					.toString();
			int resIdList[] = data.getIntArrayExtra("extra_res_id");
			String resTextList[] = data
					.getStringArrayExtra("extra_res_text");
			String resId = "";
			String resText = "";
			// Each id gets a trailing "#" and the last one is cut off, e.g. ids [3,7] give "3#7".
			if (resIdList.length > 0) {
				int resIdLength = resIdList.length;
				for (int i = 0; i < resIdLength; i++) {
					Integer resIdValue = Integer.valueOf(resIdList[i]);
					resId = (new StringBuilder(String.valueOf(resId)))
							.append(resIdValue).append("#").toString();
				}

				resId = resId.substring(0, -1 + resId.length());
				int resTextLength = resTextList.length;
				for (int i = 0; i < resTextLength; i++) {
					String tmp = resTextList[i];
					resText = (new StringBuilder(String
							.valueOf(resText))).append(tmp).append("#")
							.toString();
				}

				// Drops the trailing "#" as for the ids. For example, texts [A,B] give "A#B".
				resText = resText.substring(0, -1 + resText.length());
			}
			values[1] = resId;
			values[2] = resText;
			// An empty choice adds nothing, so after the removal above the row has no entry and is
			// left out of the returned query.
			if (resIdList.length > 0) {
				selectedIndexes.add(Integer.valueOf(currentIndex));
				// For example, row 4 with ids "3#7" and texts "A#B" adds "4,3#7,A#B" and records 4
				// in selectedIndexes.
				queryList.add((new StringBuilder(String
						.valueOf(values[0]))).append(",")
						.append(values[1]).append(",")
						.append(values[2]).toString());
			}
			// For example, the texts "A#B" show as "A, B". An empty choice clears the label.
			String valueLabel = values[2].replace("#", ", ");
			if (valueLabel.length() > 0)
				((TextView) textByLayout.get(currentLayout))
						.setText(valueLabel);
			else
				((TextView) textByLayout.get(currentLayout))
						.setText("");

            // Logs both sizes, which stay equal while the two lists are in step.
            Log.i("AdvancedFilterActiviy", (new StringBuilder("index size:"))
                    .append(selectedIndexes.size()).toString());
            Log.i("AdvancedFilterActiviy", (new StringBuilder("value size:"))
                    .append(queryList.size()).toString());
		}
	}

	@Override
	public void onClick(View v) {
		// The chooser opens in mode 1 with the row title; a row that already has an entry also
		// sends its ids field, e.g. "3#7", as "pre_key_selected_ids".
		Intent intent = new Intent(this, ChooseOptionActivity.class);
		intent.putExtra("pre_key_choose", 1);
		intent.putExtra("extra_title", titleByView.get(v));
		
		HashMap map = new HashMap();
		map.put("操作项", titleByView.get(v));
		AnalyticsUtil.onEvent("adv_item", map);
        int keyIndex = ((Integer) indexByView.get(v)).intValue();
        for(int i=0; i<selectedIndexes.size(); i++)
        {
          Integer index = (Integer) selectedIndexes.get(i);
          if(index.intValue() == keyIndex)
          {
            String keyValue = (String)queryList.get(i);
            android.util.Log.i("AdvancedFilterActiviy", keyValue);
            String keys[] = keyValue.split(",");
            // Only an entry with all three fields passes on its ids.
            if(keys.length > 2)
            {
                if (keyIndex != 3)
                    intent.putExtra("pre_key_selected_ids", keys[1]);
                else
                    intent.putExtra("pre_key_selected_ids", keys[1]);
            }
          }
        }
		// currentIndex and currentLayout are saved before the chooser starts, because
		// onActivityResult uses them to pick the entry and label to replace.
		currentIndex = ((Integer) indexByView.get(v)).intValue();
		if (v instanceof RelativeLayout)
			currentLayout = (RelativeLayout) v;
		startActivityForResult(intent, 10001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The maps and lists are created before super.onCreate so they already exist if initViews
		// runs during it; restoreSelections sets the row labels, so it runs only after
		// super.onCreate.
		textByLayout = new HashMap();
		extraLayouts = new HashMap();
		indexByView = new HashMap();
		titleByView = new HashMap<View, String>();
		queryList = new ArrayList();
		selectedIndexes = new ArrayList();
		super.onCreate(savedInstanceState);
		getCenterTitleBar().setTitle("高级筛选");
		ArrayList<String> queryStringList = getIntent()
				.getStringArrayListExtra("extra_query");
		// Without an "extra_query" list the screen starts with no choices.
		if (queryStringList != null) {
			queryList.addAll(queryStringList);
			restoreSelections();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.action_bar_submit, 0, "确定");
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns queryList as "extra_query" with RESULT_OK, in the same "index,ids,texts" form
		// this screen accepts on create, so the caller can pass it back to reopen the same
		// choices.
		if (item.getItemId() == R.id.action_bar_submit) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("extra_query", queryList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
