/*
 * Binds four parallel string lists (name, amount, type, date) to list rows. Each row shows them
 * with Persian labels and Persian digits, and rows alternate between two background colors by
 * position. Each row's retry image launches Main with that row's name, amount and two numeric
 * indices parsed from its type text. All four lists are read at the same position, so they must
 * line up row by row.
 */
package ir.lormevel.vojoohat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	Context context;

	/**
	 * These empty lists are replaced by the constructor's arguments, so the adapter reads the
	 * caller's lists directly.
	 */
	private ArrayList<String> arrayCash = new ArrayList<String>();
	private ArrayList<String> arrayType = new ArrayList<String>();
	private ArrayList<String> arrayName = new ArrayList<String>();
	private ArrayList<String> arrayDate = new ArrayList<String>();

	public HistoryAdapter(Context context, ArrayList<String> cash,
			ArrayList<String> type, ArrayList<String> name,
			ArrayList<String> date) {
		this.context = context;

		this.arrayCash = cash;
		this.arrayType = type;
		this.arrayName = name;
		this.arrayDate = date;
	}

	@Override
	public int getCount() {
		// The row count comes only from the date list, yet getView reads all four lists at each
		// position, so each of the others needs at least as many entries.
		return arrayDate.size();
	}

	@Override
	public Object getItem(int position) {
		// The date string is the item returned for a position.
		return arrayDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		ViewHolder h;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated and given a fresh holder as its tag; a recycled row reuses the
		// holder already stored on it.
		if (v == null) {
			h = new ViewHolder();

			v = inflater.inflate(R.layout.history_item, null);
			v.setTag(h);

		} else {
			h = (ViewHolder) v.getTag();
		}

		h.txtName = (TextView) v.findViewById(R.id.txtName);
		// Each value passes through ConvertNumeric before its label is prepended.
		h.txtName.setText("به نام " + ConvertNumeric(arrayName.get(position)));

		h.txtCash = (TextView) v.findViewById(R.id.txtCash);
		h.txtCash.setText("مبلغ " + ConvertNumeric(arrayCash.get(position)) + " ریال");

		h.txtType = (TextView) v.findViewById(R.id.txtType);
		h.txtType.setText("بابت " + ConvertNumeric(arrayType.get(position)));

		h.txtDate = (TextView) v.findViewById(R.id.txtDate);
		h.txtDate.setText("در تاریخ " + ConvertNumeric(arrayDate.get(position)));

		// alternate row background colors
		h.llback = (LinearLayout) v.findViewById(R.id.llback);
		// Position 0 gets lstSecond and position 1 gets lstFirst, and so on by parity; the else-if
		// test is always true when it is reached.
		if (position % 2 == 0)
			h.llback.setBackgroundColor(context.getResources().getColor(
					R.color.lstSecond));
		else if (position % 2 != 0)
			h.llback.setBackgroundColor(context.getResources().getColor(
					R.color.lstFirst));

		h.imgRetry = (ImageView) v.findViewById(R.id.imgRetry);

		// map the stored "type - subtype" text back to Main's selection indices
		h.imgRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Main.class);
				intent.putExtra("name", arrayName.get(position));
				intent.putExtra("cash", arrayCash.get(position));
				// Splitting on " - " gives the category in segment 0 and the subtype in segment 1;
				// the category picks type1 from 0 to 6. For example, a zakat text whose second
				// segment contains the general keyword yields type1 0 and type2 0.
				if (arrayType.get(position).split(" - ")[0].equals("زکات")) {
					intent.putExtra("type1", 0);
					if (arrayType.get(position).split(" - ")[1].contains("عام"))
						intent.putExtra("type2", 0);
					else if (arrayType.get(position).split(" - ")[1]
							.equals("سادات"))
						intent.putExtra("type2", 1);
				} else if (arrayType.get(position).split(" - ")[0]
						.contains("فطره")) {
					intent.putExtra("type1", 1);
					if (arrayType.get(position).split(" - ")[1].contains("عام"))
						intent.putExtra("type2", 0);
					else if (arrayType.get(position).split(" - ")[1]
							.equals("سادات"))
						intent.putExtra("type2", 1);
				} else if (arrayType.get(position).split(" - ")[0]
						.equals("کفارات")) {
					// For this category, the three exact matches are tried first, and the two
					// contains tests come last.
					intent.putExtra("type1", 2);
					if (arrayType.get(position).split(" - ")[1].equals("قسم"))
						intent.putExtra("type2", 2);
					else if (arrayType.get(position).split(" - ")[1]
							.equals("نذر"))
						intent.putExtra("type2", 3);
					else if (arrayType.get(position).split(" - ")[1]
							.equals("عهد"))
						intent.putExtra("type2", 4);
					else if (arrayType.get(position).split(" - ")[1]
							.contains("عمد"))
						intent.putExtra("type2", 1);
					else if (arrayType.get(position).split(" - ")[1]
							.contains("عذر"))
						intent.putExtra("type2", 0);
				} else if (arrayType.get(position).split(" - ")[0]
						.equals("خمس")) {
					intent.putExtra("type1", 3);
					if (arrayType.get(position).split(" - ")[1]
							.contains("سادات"))
						intent.putExtra("type2", 1);
					else if (arrayType.get(position).split(" - ")[1]
							.contains("امام"))
						intent.putExtra("type2", 2);
					else if (arrayType.get(position).split(" - ")[1]
							.contains("مبارکین"))
						intent.putExtra("type2", 0);
				} else if (arrayType.get(position).split(" - ")[0]
						.equals("صدقه")) {
					// This category and the next set only type1, with no type2.
					intent.putExtra("type1", 4);
				} else if (arrayType.get(position).split(" - ")[0]
						.contains("مظالم")) {
					intent.putExtra("type1", 5);
				} else if (arrayType.get(position).contains("تبرعات")) {
					// This branch searches the whole type string, not one segment, both for the
					// category and for its subtype keywords.
					intent.putExtra("type1", 6);
					if (arrayType.get(position).contains("علمی"))
						intent.putExtra("type2", 0);
					else if (arrayType.get(position).contains("حسینیه"))
						intent.putExtra("type2", 1);
					else if (arrayType.get(position).contains("مسجد"))
						intent.putExtra("type2", 2);
					else if (arrayType.get(position).contains("بازسازی"))
						intent.putExtra("type2", 3);
				}
				// The activity is started through the adapter's stored context.
				context.startActivity(intent);
			}
		});
		
		return v;
	}

	// converts Latin digits to Persian digits and Arabic yeh/kaf to Persian forms
	public static String ConvertNumeric(String string) {
		// Each Latin digit is replaced one by one with its Persian digit, so "120" becomes "۱۲۰".
		// The last two replacements swap the Arabic yeh and kaf for their Persian forms.
		string = string.replace("0", "۰");
		string = string.replace("1", "۱");
		string = string.replace("2", "۲");
		string = string.replace("3", "۳");
		string = string.replace("4", "۴");
		string = string.replace("5", "۵");
		string = string.replace("6", "۶");
		string = string.replace("7", "۷");
		string = string.replace("8", "۸");
		string = string.replace("9", "۹");
		string = string.replace("ي", "ی");
		string = string.replace("ك", "ک");
		return string;
	}

	/**
	 * Stored as each row view's tag so that a recycled row can be matched with its holder.
	 */
	public static class ViewHolder {
		public TextView txtName, txtCash, txtType, txtDate;
		public LinearLayout llback;
		public ImageView imgRetry;
	}
}
