/*
 * Lists the stored payments from the history table of vojoohat.db. It makes sure the database
 * exists and reads every row once into four lists for the adapter. The cursor stays open so that a
 * click can move it to the clicked row and copy that payment's ids, cash, type and name into the
 * receipt intent. This relies on list positions matching cursor positions.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the payments that Preview stored in the history table. A row opens its receipt in
 * HistoryPreview.
 */
public class HistoryActivity extends Activity {
	/**
	 * Still open after onCreate because the click listener reads from it later; closing it would
	 * make every row click fail.
	 */
	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		DatabaseHelper databaseHelper = new DatabaseHelper(new Config("vojoohat.db", 1, this));
		try {
			// An IOException is only printed, so the query below still runs against whatever
			// database is there.
			databaseHelper.createDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cursor = databaseHelper.getWritableDatabase().rawQuery(
				"select TransActionID, PaymentID, PaymentCode, Cash, Type, Name, Date from history", null);
		ArrayList<String> arrayCash = new ArrayList<String>();
		ArrayList<String> arrayType = new ArrayList<String>();
		ArrayList<String> arrayName = new ArrayList<String>();
		ArrayList<String> arrayDate = new ArrayList<String>();
		// Column indices follow the select list: 3 is Cash, 4 Type, 5 Name and 6 Date. Columns 0
		// to 2 are read only on a click.
		while (cursor.moveToNext()) {
			arrayCash.add(cursor.getString(3));
			arrayType.add(cursor.getString(4));
			arrayName.add(cursor.getString(5));
			arrayDate.add(cursor.getString(6));
		}
		ListView lstHistory = (ListView) findViewById(R.id.lstHistory);
		lstHistory.setAdapter(new HistoryAdapter(this, arrayCash, arrayType, arrayName, arrayDate));
		lstHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Correct only because the adapter received one entry per cursor row, in cursor
				// order. Date is not passed on to the receipt.
				cursor.moveToPosition(position);
				Intent intent = new Intent(HistoryActivity.this, HistoryPreview.class);
				intent.putExtra("transactionID", cursor.getString(0));
				intent.putExtra("PaymentID", cursor.getString(1));
				intent.putExtra("PaymentCode", cursor.getString(2));
				intent.putExtra("cash", cursor.getString(3));
				intent.putExtra("type", cursor.getString(4));
				intent.putExtra("name", cursor.getString(5));
				startActivity(intent);
			}
		});
	}
}
