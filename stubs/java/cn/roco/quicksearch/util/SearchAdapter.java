// Stand-in for cn.roco.quicksearch.util.SearchAdapter (the suggestion adapter of a quick-search
// library, not served), for an AutoCompleteTextView. It suggests the items whose text (their
// toString()) contains the typed text, ignoring case, at most maxMatch of them (-1: all). Each
// suggestion is a row of the given layout with the item's text in the layout's first TextView;
// picking one puts that text in the box.
package cn.roco.quicksearch.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter<T> extends BaseAdapter implements Filterable {
	private Context context;
	private int resource;
	private List<T> items;
	private int maxMatch;
	private List<T> shown = new ArrayList<T>();
	private Filter filter;

	public SearchAdapter(Context context, int resource, List<T> items, int maxMatch) {
		this.context = context;
		this.resource = resource;
		this.items = items;
		this.maxMatch = maxMatch;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public T getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		TextView text = firstTextView(convertView);
		if (text != null) {
			text.setText(String.valueOf(shown.get(position)));
		}
		return convertView;
	}

	private static TextView firstTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = firstTextView(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<T> matches = new ArrayList<T>();
					if (constraint != null) {
						String typed = constraint.toString().toLowerCase(Locale.ROOT);
						for (T item : new ArrayList<T>(items)) {
							if (maxMatch != -1 && matches.size() >= maxMatch) {
								break;
							}
							if (String.valueOf(item).toLowerCase(Locale.ROOT).contains(typed)) {
								matches.add(item);
							}
						}
					}
					FilterResults results = new FilterResults();
					results.values = matches;
					results.count = matches.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					shown = (List<T>) results.values;
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return filter;
	}
}
