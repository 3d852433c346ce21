package com.norlemex.mytools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;

import com.norlemex.infos.AreaModel;
import com.norlemex.infos.Results;
import com.norlemex.uniclubber.R;

import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick where they are from: country, then province, then city, each list loaded
 * from the server in the stored language. Everything is reported to the caller's handler (which
 * fills the spinners with the lists):
 * 1 the countries are loaded into areaModelscountry (the caller then calls AreaDisplayDialog);
 * 2 a request failed; 3 the provinces of the chosen country are in areaModelssheng; 4 the
 * cities of the chosen province are in areaModelscity; 7 OK was pressed, with "country", "sheng"
 * and "city" (names, "" where none is chosen) and "area_id" (the most precise area chosen).
 */
public class AreaDialog {

	private static final String AREA_URL = "https://www.service.example/App/Index/area";

	/**
	 * The three spinners of the dialog, set by AreaDisplayDialog.
	 */
	public static class HolderView {
		public Spinner area_country_name_spinner;
		public Spinner area_province_name_spinner;
		public Spinner area_city_name_spinner;
	}

	public List<AreaModel> areaModelscountry;
	public List<AreaModel> areaModelssheng;
	public List<AreaModel> areaModelscity;
	public HolderView holderView;

	private Context context;
	/** 0 simplified Chinese, 1 English, 2 traditional Chinese (see TempTools.BackLanguage). */
	private int languageType;
	private Handler handler;

	public AreaDialog(Context context, int languageType, Handler handler) {
		this.context = context;
		this.languageType = languageType;
		this.handler = handler;
	}

	/**
	 * Loads the countries in the background; message 1 when they are in, 2 on failure.
	 */
	public void Getareathread() {
		loadAreas(null, 1);
	}

	/**
	 * Shows the dialog with the three spinners. Choosing a country loads its provinces, choosing
	 * a province loads its cities.
	 */
	public void AreaDisplayDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.area_layout_main, null);
		holderView = new HolderView();
		holderView.area_country_name_spinner = (Spinner) view.findViewById(R.id.area_country_name_spinner);
		holderView.area_province_name_spinner = (Spinner) view.findViewById(R.id.area_province_name_spinner);
		holderView.area_city_name_spinner = (Spinner) view.findViewById(R.id.area_city_name_spinner);
		holderView.area_country_name_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				Utils.showPrgress(context);
				loadAreas(areaModelscountry.get(position).getId(), 3);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		holderView.area_province_name_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				Utils.showPrgress(context);
				loadAreas(areaModelssheng.get(position).getId(), 4);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		new AlertDialog.Builder(context).setView(view)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendChosenArea();
					}
				}).setNegativeButton(R.string.Cancle, null).show();
	}

	/**
	 * Message 7 with the chosen names and the id of the most precise chosen area.
	 */
	private void sendChosenArea() {
		AreaModel country = chosen(holderView.area_country_name_spinner, areaModelscountry);
		AreaModel sheng = chosen(holderView.area_province_name_spinner, areaModelssheng);
		AreaModel city = chosen(holderView.area_city_name_spinner, areaModelscity);
		if (country == null) {
			return;
		}
		AreaModel area = city != null ? city : (sheng != null ? sheng : country);
		Bundle bun = new Bundle();
		bun.putString("country", country.getName());
		bun.putString("sheng", sheng != null ? sheng.getName() : "");
		bun.putString("city", city != null ? city.getName() : "");
		bun.putString("area_id", area.getId());
		Message msg = new Message();
		msg.what = 7;
		msg.setData(bun);
		handler.sendMessage(msg);
	}

	/**
	 * The entry chosen in spinner, or null when the spinner has none.
	 */
	private AreaModel chosen(Spinner spinner, List<AreaModel> areas) {
		int position = spinner.getSelectedItemPosition();
		if (areas == null || position < 0 || position >= areas.size()) {
			return null;
		}
		return areas.get(position);
	}

	/**
	 * Loads the areas under parentId (the countries for null) into the list of level what (1
	 * countries, 3 provinces, 4 cities) and sends what, or 2 when the request fails.
	 * The list is set on the handler's thread just before what is handled there.
	 */
	private void loadAreas(final String parentId, final int what) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				if (parentId != null) {
					map.put("id", parentId);
				}
				map.put("languageType", TempTools.BackLanguage(languageType));
				String content = Utils.sendRequest(map, AREA_URL);
				if (content == null) {
					handler.sendEmptyMessage(2);
					return;
				}
				Results results = Utils.checkResult_NNN(context, content);
				if (results != null && results.getRetmsg() != null) {
					try {
						final List<AreaModel> areas = JSONUtils.getListByJsonString(results.getRetmsg(),
								AreaModel.class);
						handler.post(new Runnable() {
							public void run() {
								if (what == 1) {
									areaModelscountry = areas;
								} else if (what == 3) {
									areaModelssheng = areas;
									areaModelscity = null;
								} else {
									areaModelscity = areas;
								}
								handler.dispatchMessage(handler.obtainMessage(what));
							}
						});
					} catch (JSONException e) {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
}
