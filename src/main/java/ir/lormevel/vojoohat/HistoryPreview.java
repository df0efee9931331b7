/*
 * Shows a read-only receipt for a past payment, built from intent extras: name, amount, type,
 * transaction ID, payment ID and payment code. The pay and back buttons, the first panel and the
 * share icon are hidden, and the second panel with the receipt text is shown. Sharing draws
 * rlImage into a bitmap, saves it as a JPEG named after the transaction ID, and offers it through
 * a chooser. It then reopens MainMenu and finishes.
 */
package ir.lormevel.vojoohat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class HistoryPreview extends Activity {
	String ifPayed, OwnerName, Cash, Type, PaymentCode, TransActionID,
			PaymentID, txtDate;
	int payed = 1;
	TextView txtName, txtCash, txtType, txtPay, txtPeigiri, txtResid, txtCode;
	Button btnBack, btnPay;
	ProgressDialog pd;
	LinearLayout first, second;
	ImageView imgShare;
	RelativeLayout rlImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		OwnerName = getIntent().getStringExtra("name");
		Cash = getIntent().getStringExtra("cash");
		Type = getIntent().getStringExtra("type");
		TransActionID = getIntent().getStringExtra("transactionID");
		PaymentID = getIntent().getStringExtra("PaymentID");
		PaymentCode = getIntent().getStringExtra("PaymentCode");

		txtName = (TextView) findViewById(R.id.ownerName);
		txtCash = (TextView) findViewById(R.id.cash);
		txtType = (TextView) findViewById(R.id.type);
		txtPay = (TextView) findViewById(R.id.txtPay);
		txtPeigiri = (TextView) findViewById(R.id.txtPeygiri);
		txtResid = (TextView) findViewById(R.id.txtResid);
		txtCode = (TextView) findViewById(R.id.txtCode);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnPay = (Button) findViewById(R.id.btn_pay);
		btnPay.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
		first = (LinearLayout) findViewById(R.id.first);
		second = (LinearLayout) findViewById(R.id.second);
		rlImage = (RelativeLayout) findViewById(R.id.rlImage);
		txtName.setText(OwnerName);
		txtCash.setText(Cash + " ریال");
		txtType.setText(Type);
		first.setVisibility(View.GONE);
		second.setVisibility(View.VISIBLE);
		imgShare.setVisibility(View.GONE);
		// The confirmation sentence combines the amount and type into one line.
		txtPay.setText("مبلغ " + Cash + " ریال بابت " + Type
				+ " توسط ما دریافت شد.");
		txtPeigiri.setText(TransActionID);
		txtResid.setText(PaymentID);
		txtCode.setText(PaymentCode);
		
		imgShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is hidden while the capture runs, so the bitmap leaves it out if it
				// sits inside rlImage. It is shown again afterwards.
				imgShare.setVisibility(View.GONE);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				// SaveImage runs inside this expression, so the file is written before the share
				// intent is built.
				Uri pth = Uri.parse("file:///sdcard/وجوهات/" + SaveImage(setViewToBitmapImage(rlImage)));
				share.putExtra(Intent.EXTRA_STREAM, pth);
				startActivity(Intent.createChooser(share, "Share Image"));
				// With NEW_TASK and CLEAR_TOP, MainMenu is brought forward after the chooser
				// starts, and finish() then closes this screen.
				Intent i = new Intent(HistoryPreview.this, MainMenu.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				imgShare.setVisibility(View.VISIBLE);
				finish();
			}
		});
	}

	/**
	 * The bitmap uses the view's current size, so the view must already be laid out, because
	 * Bitmap.createBitmap rejects zero width or height. White fills the canvas when the view has
	 * no background.
	 */
	public static Bitmap setViewToBitmapImage(View vw) {
		Bitmap bmp = Bitmap.createBitmap(vw.getWidth(), vw.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Drawable bgDrawable = vw.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		vw.draw(canvas);
		return bmp;
	}

	/**
	 * Creates the folder if needed and writes a JPEG at quality 90, named after the transaction
	 * ID. Any exception is only printed, and the name without extension is returned either way.
	 */
	public String SaveImage(Bitmap finalBitmap) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/وجوهات");
		myDir.mkdirs();
		String name = TransActionID;
		File file = new File(myDir, name + ".jpg");

		// an earlier image of the same transaction is overwritten
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// Flushing before close pushes the buffered JPEG bytes to the file.
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
}
