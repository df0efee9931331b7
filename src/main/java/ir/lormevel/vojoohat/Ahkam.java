/*
 * Shows rows of the ahkam table from the SQLite database "vojoohat.db" for one category, chosen by
 * the intent extra "id" (0 to 4). Each category also fixes two id ranges, an R range and an E
 * range, which split its rows into two subsets. Every query or search method rebuilds four
 * parallel lists from columns 1 to 4 (title, question, answer, type) and hands them to a new
 * AhkamAdapter. While the list scrolls, a pinned header shows the title of the first visible row
 * whose type is 0. A search dialog picks all rows, the R range or the E range, each either listed
 * in full or filtered by keywords.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Ahkam extends Activity{
	Spinner spnType;
	TextView pinned;
	TextView txtHeader;
	EditText edtSearch;
	Button btnOk;
	ListView lstAhkam;
	ImageView btnSearch;
	SQLiteDatabase sql;
	Cursor cursor;
	Config config;
	int id = 0;
	/**
	 * The four lists are index-aligned: position i in each belongs to the same database row. The
	 * scroll listener reads arrayType and arrayTitle by list position, so the lists must match
	 * whatever the adapter shows.
	 */
	private ArrayList<String> arrayTitle;
	private ArrayList<String> arrayQuestion;
	private ArrayList<String> arrayAnswer;
	private ArrayList<Integer> arrayType;
	AhkamAdapter adapter;
	/**
	 * Both ranges use exclusive bounds. For category 0, R yields ids 2–129 and E yields ids
	 * 130–436, and category 1's R then starts at 437, so neighbouring ranges neither overlap nor
	 * leave gaps.
	 */
	int startR;
	int endR;
	int startE;
	int endE;
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ahkam);
		lstAhkam = (ListView) findViewById(R.id.lstAhkam);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);
		pinned = (TextView) findViewById(R.id.pinned);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		// An extra outside 0–4 leaves the header text unchanged, id at 0 and every bound at 0. The
		// range queries then ask for id > 0 and id < 0, which returns no rows.
		if(getIntent().getIntExtra("id", 0) == 0){
			txtHeader.setText(getResources().getString(R.string.ahkam_khoms));
			id = 0;
			startR = 1;
			endR = 130;
			startE = 129;
			endE = 437;
		}else if(getIntent().getIntExtra("id", 0) == 1){
			txtHeader.setText(getResources().getString(R.string.ahkam_zakat));
			id = 1;
			startR = 436;
			endR = 518;
			startE = 517;
			endE = 644;
		}else if(getIntent().getIntExtra("id", 0) == 2){
			txtHeader.setText(getResources().getString(R.string.ahkam_zakat_masraf));
			id = 2;
			startR = 643;
			endR = 670;
			startE = 669;
			endE = 724;
		}else if(getIntent().getIntExtra("id", 0) == 3){
			txtHeader.setText(getResources().getString(R.string.ahkam_fetrie));
			id = 3;
			startR = 723;
			endR = 770;
			startE = 769;
			endE = 856;
		}else if(getIntent().getIntExtra("id", 0) == 4){
			txtHeader.setText(getResources().getString(R.string.ahkam_kaffarat));
			id = 4;
			startR = 855;
			endR = 873;
			startE = 872;
			endE = 1191;
		}
		config = new Config("vojoohat.db", 1, this);
		DatabaseHelper myDbHelper = new DatabaseHelper(config);

		// An IOException from createDatabase is only logged, and the database is opened below
		// regardless.
		try {
			myDbHelper.createDatabase();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		sql = myDbHelper.getWritableDatabase();
		// The full category list loads first. The scroll listener below relies on arrayType and
		// arrayTitle already being filled.
		queryAll();
		lstAhkam.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try{
					// Only rows of type 0 update the header; scrolling over other rows keeps the
					// last header shown. An empty list makes get(0) throw, which the catch
					// absorbs.
					if(arrayType.get(firstVisibleItem) == 0){
						pinned.setText(arrayTitle.get(firstVisibleItem));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click, and the edtSearch, spnType and btnOk
				// fields are reassigned to that dialog's views.
				final Dialog dialog = new Dialog(Ahkam.this);
				dialog.setContentView(R.layout.dialog_search);
				edtSearch = (EditText) dialog.findViewById(R.id.edtSearch);
				spnType = (Spinner) dialog.findViewById(R.id.spnType);
				// Must run after spnType is assigned above, since initSpinner sets its adapter.
				initSpinner();
				btnOk = (Button) dialog.findViewById(R.id.btnOk);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Empty text lists rows without filtering and any text runs a keyword
						// search. Spinner position 0 selects all rows, 1 the R range and 2 the E
						// range.
						if(edtSearch.getText().toString().length() == 0){
							if(spnType.getSelectedItemPosition() == 0 ){
								queryAll();
							}else if(spnType.getSelectedItemPosition() == 1 ){
								queryResaleh();
							}else if(spnType.getSelectedItemPosition() == 2 ){
								queryEstefta();
							}
						}else{
							if(spnType.getSelectedItemPosition() == 0 ){
								searchAll(edtSearch.getText().toString());
							}else if(spnType.getSelectedItemPosition() == 1 ){
								searchResaleh(edtSearch.getText().toString());
							}else if(spnType.getSelectedItemPosition() == 2 ){
								searchEstefta(edtSearch.getText().toString());
							}
						}
						dialog.dismiss();
					}
				});
				dialog.getWindow().setTitleColor(0xFF892807);
				dialog.getWindow().setBackgroundDrawableResource(R.color.lstFirst);
				dialog.setTitle(getResources().getString(R.string.search));
				// The platform title divider is looked up by name at runtime and may be absent, so
				// a null view is skipped.
				int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(dividerId);
				if(divider != null){
					divider.setBackgroundColor(getResources().getColor(R.color.lstThird));
				}
				dialog.show();
			}
		});
	}

	private void initSpinner(){
		// The label order fixes the positions 0, 1 and 2 that the OK handler tests.
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("همه");
		arrayList.add("احکام رساله عملیه");
		arrayList.add("احکام استفتائات");
		CustomSpinnerAdapter adp = new CustomSpinnerAdapter(Ahkam.this, arrayList);
		spnType.setAdapter(adp);
		spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	/**
	 * Unlike the other query methods, this one always replaces the adapter, even when no rows
	 * match, and it shows the pinned header.
	 */
	public void queryAll(){
		arrayTitle = new ArrayList<String>();
		arrayQuestion = new ArrayList<String>();
		arrayAnswer = new ArrayList<String>();
		arrayType = new ArrayList<Integer>();
		cursor = sql.rawQuery("select * from ahkam where category = " + id, null);
		while(cursor.moveToNext()){
			arrayTitle.add(cursor.getString(1));
			arrayQuestion.add(cursor.getString(2));
			arrayAnswer.add(cursor.getString(3));
			arrayType.add(cursor.getInt(4));
		}
		adapter = new AhkamAdapter(this, arrayTitle, arrayQuestion, arrayAnswer, arrayType);
		lstAhkam.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		pinned.setVisibility(View.VISIBLE);
	}
	public void searchAll(String key){
		arrayTitle = new ArrayList<String>();
		arrayQuestion = new ArrayList<String>();
		arrayAnswer = new ArrayList<String>();
		arrayType = new ArrayList<Integer>();
		// Splits on single spaces only, so two spaces in a row produce an empty word whose %%
		// pattern matches every row.
		String[] arKey = key.split(" ");
		String Key = "";
		// each search word is bound as a parameter, matched against title, question and answer
		ArrayList<String> args = new ArrayList<String>();
		for(int i = 0; i < arKey.length; i++){
			// Every word adds three clauses joined by "or", so a row matches when any word appears
			// in any of the three columns. For "a b" this gives six clauses and six arguments: %a%
			// three times, then %b% three times.
			Key += "title like ? or question like ? or answer like ? or ";
			args.add("%" + arKey[i] + "%");
			args.add("%" + arKey[i] + "%");
			args.add("%" + arKey[i] + "%");
		}
		// Removes the trailing "or " (three characters) left by the last loop pass.
		Key = Key.substring(0, Key.length() - 3);
		// type > 0 leaves out the type 0 rows that the pinned header uses as titles. The category
		// id is an int, so concatenating it adds no free text to the SQL.
		cursor = sql.rawQuery("select * from ahkam where type > 0 and category = " + id + " and (" + Key + ")", args.toArray(new String[0]));
		try{
			while(cursor.moveToNext()){
				arrayTitle.add(cursor.getString(1));
				arrayQuestion.add(cursor.getString(2));
				arrayAnswer.add(cursor.getString(3));
				arrayType.add(cursor.getInt(4));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// When nothing matches, the previous adapter and its rows stay on screen, and only the
		// list fields hold the new empty lists.
		if(cursor.getCount() != 0){
			adapter = new AhkamAdapter(this, arrayTitle, arrayQuestion, arrayAnswer, arrayType);
			lstAhkam.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pinned.setVisibility(View.GONE);
		}
	}
	/**
	 * Lists rows of this category whose id lies strictly between startR and endR, and hides the
	 * pinned header.
	 */
	public void queryResaleh(){
		arrayTitle = new ArrayList<String>();
		arrayQuestion = new ArrayList<String>();
		arrayAnswer = new ArrayList<String>();
		arrayType = new ArrayList<Integer>();
		cursor = sql.rawQuery("select * from ahkam where id > " + startR + " and id < " + endR + " and category = " + id, null);
		try{
			while(cursor.moveToNext()){
				arrayTitle.add(cursor.getString(1));
				arrayQuestion.add(cursor.getString(2));
				arrayAnswer.add(cursor.getString(3));
				arrayType.add(cursor.getInt(4));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(cursor.getCount() != 0){
			adapter = new AhkamAdapter(this, arrayTitle, arrayQuestion, arrayAnswer, arrayType);
			lstAhkam.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pinned.setVisibility(View.GONE);
		}
	}
	/**
	 * Runs the same keyword OR-filter as searchAll, but limited to the R id range and to rows with
	 * type > 0.
	 */
	public void searchResaleh(String key){
		arrayTitle = new ArrayList<String>();
		arrayQuestion = new ArrayList<String>();
		arrayAnswer = new ArrayList<String>();
		arrayType = new ArrayList<Integer>();
		String[] arKey = key.split(" ");
		String Key = "";
		ArrayList<String> args = new ArrayList<String>();
		for(int i = 0; i < arKey.length; i++){
			Key += "title like ? or question like ? or answer like ? or ";
			args.add("%" + arKey[i] + "%");
			args.add("%" + arKey[i] + "%");
			args.add("%" + arKey[i] + "%");
		}
		Key = Key.substring(0, Key.length() - 3);
		cursor = sql.rawQuery("select * from ahkam where type > 0 and id > " + startR + " and id < " + endR + " and category = " + id + " and (" + Key + ")", args.toArray(new String[0]));
		try{
			while(cursor.moveToNext()){
				arrayTitle.add(cursor.getString(1));
				arrayQuestion.add(cursor.getString(2));
				arrayAnswer.add(cursor.getString(3));
				arrayType.add(cursor.getInt(4));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(cursor.getCount() != 0){
			adapter = new AhkamAdapter(this, arrayTitle, arrayQuestion, arrayAnswer, arrayType);
			lstAhkam.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pinned.setVisibility(View.GONE);
		}
	}
	/**
	 * Lists rows of this category whose id lies strictly between startE and endE. As with the
	 * other range methods, an empty result leaves the current list as it was.
	 */
	public void queryEstefta(){
		arrayTitle = new ArrayList<String>();
		arrayQuestion = new ArrayList<String>();
		arrayAnswer = new ArrayList<String>();
		arrayType = new ArrayList<Integer>();
		cursor = sql.rawQuery("select * from ahkam where id > " + startE + " and id < " + endE + " and category = " + id, null);
		try{
			while(cursor.moveToNext()){
				arrayTitle.add(cursor.getString(1));
				arrayQuestion.add(cursor.getString(2));
				arrayAnswer.add(cursor.getString(3));
				arrayType.add(cursor.getInt(4));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(cursor.getCount() != 0){
			adapter = new AhkamAdapter(this, arrayTitle, arrayQuestion, arrayAnswer, arrayType);
			lstAhkam.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pinned.setVisibility(View.GONE);
		}
	}
	/**
	 * Runs the same keyword OR-filter as searchAll, but limited to the E id range and to rows with
	 * type > 0.
	 */
	public void searchEstefta(String key){
		arrayTitle = new ArrayList<String>();
		arrayQuestion = new ArrayList<String>();
		arrayAnswer = new ArrayList<String>();
		arrayType = new ArrayList<Integer>();
		String[] arKey = key.split(" ");
		String Key = "";
		ArrayList<String> args = new ArrayList<String>();
		for(int i = 0; i < arKey.length; i++){
			Key += "title like ? or question like ? or answer like ? or ";
			args.add("%" + arKey[i] + "%");
			args.add("%" + arKey[i] + "%");
			args.add("%" + arKey[i] + "%");
		}
		// Strips the final "or " so the clause list ends on the last answer like ? term.
		Key = Key.substring(0, Key.length() - 3);
		cursor = sql.rawQuery("select * from ahkam where type > 0 and id > " + startE + " and id < " + endE + " and category = " + id + " and (" + Key + ")", args.toArray(new String[0]));
		try{
			while(cursor.moveToNext()){
				arrayTitle.add(cursor.getString(1));
				arrayQuestion.add(cursor.getString(2));
				arrayAnswer.add(cursor.getString(3));
				arrayType.add(cursor.getInt(4));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(cursor.getCount() != 0){
			adapter = new AhkamAdapter(this, arrayTitle, arrayQuestion, arrayAnswer, arrayType);
			lstAhkam.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			pinned.setVisibility(View.GONE);
		}
	}
}
