/*
 * Feeds a list of rulings from four parallel lists indexed by row position. The type list alone
 * sets the row count and picks which text views a row shows, while the title, question and answer
 * lists supply the text, so each of them needs an entry for every row. A null convertView is
 * inflated from ahkam_item, and any other is reused as it stands.
 */
package ir.lormevel.vojoohat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds the rulings by row position: a row of type 0 is a section title, any other row shows its
 * question and answer.
 */
public class AhkamAdapter extends BaseAdapter {
	Context context;
	private ArrayList<String> arrayTitle;
	private ArrayList<String> arrayQuestion;
	private ArrayList<String> arrayAnswer;
	private ArrayList<Integer> arrayType;

	public AhkamAdapter(Context context, ArrayList<String> title,
			ArrayList<String> question, ArrayList<String> answer,
			ArrayList<Integer> type) {
		this.context = context;
		this.arrayTitle = title;
		this.arrayQuestion = question;
		this.arrayAnswer = answer;
		this.arrayType = type;
	}

	@Override
	public int getCount() {
		return arrayType.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A reused row still carries the previous row's visibility and text, so all three views
		// are reset below whatever this row's type is.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.ahkam_item, parent, false);
		}
		TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
		TextView txtQuestion = (TextView) v.findViewById(R.id.txtQuestion);
		TextView txtAnswer = (TextView) v.findViewById(R.id.txtAnswer);
		// Type 0 shows only the title; type 1, or any other value, hides the title and shows the
		// question and answer.
		boolean title = arrayType.get(position) == 0;
		txtTitle.setVisibility(title ? View.VISIBLE : View.GONE);
		txtQuestion.setVisibility(title ? View.GONE : View.VISIBLE);
		txtAnswer.setVisibility(title ? View.GONE : View.VISIBLE);
		// All three texts are set even when hidden, so a hidden view still holds this row's text
		// rather than a recycled one.
		txtTitle.setText(arrayTitle.get(position));
		txtQuestion.setText(arrayQuestion.get(position));
		txtAnswer.setText(arrayAnswer.get(position));
		return v;
	}
}
