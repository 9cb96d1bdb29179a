/*
 * Adapter that renders one row per daily statement from the list it is given, reading items by
 * position. For each row it fills a created-date field and thirteen balance and in/out amount
 * fields. The created date arrives as a "/Date(millis+zone)/" string and is shown in the default
 * time zone.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class LazyAdapterDailyStatementGridView extends BaseAdapter {

	private Activity activity;
	private List<ModelClassDailyStatements> items;
	/**
	 * Static, so each new adapter replaces the inflater every instance uses, with one from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;
	

	public LazyAdapterDailyStatementGridView(Activity a, LinkedList<ModelClassDailyStatements> b) {
		activity = a;
		items = b;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A recycled row is reused as is, and only its text is overwritten; a new row is inflated
		// only when none is passed in.
		if (convertView == null)
			vi = inflater.inflate(R.layout.activity_lazy_adapter_daily_statements, null);

		TextView createdDate = (TextView) vi.findViewById(R.id.txtCreatedDate);
		TextView openingbal = (TextView) vi.findViewById(R.id.txtOpeningBal);
		TextView compayin = (TextView) vi.findViewById(R.id.txtCompayIn);
		TextView compayout = (TextView) vi.findViewById(R.id.txtCompayOut);
		TextView bookingin = (TextView) vi.findViewById(R.id.txtBookingIn);
		TextView surchargein = (TextView) vi.findViewById(R.id.txtSurchargeIn);
		TextView surchargeout = (TextView) vi.findViewById(R.id.txtSurchargeOut);
		TextView paymentin = (TextView) vi.findViewById(R.id.txtPaymentIn);
		TextView paymentout = (TextView) vi.findViewById(R.id.txtPaymentOut);
		TextView rectrevertin = (TextView) vi.findViewById(R.id.txtRevertIn);
		TextView rectrevertout = (TextView) vi.findViewById(R.id.txtRevertOut);
		TextView refundin = (TextView) vi.findViewById(R.id.txtRefundIn);
		TextView refundout = (TextView) vi.findViewById(R.id.txtRefundOut);
		TextView closingbal = (TextView) vi.findViewById(R.id.txtClosingBal);

		ModelClassDailyStatements modelClassDailyStatements = items.get(position);

		// Created date has the form /Date(millis+zone)/; keep only the milliseconds
		String subString = modelClassDailyStatements.getCreatedDate();
		// Drops the 6 characters of "/Date(" and the 7 of "+zone)/". For example,
		// "/Date(86400000+0000)/" yields "86400000". This relies on a zone of a sign and four
		// digits.
		String subString1 = subString.substring(6,subString.length() - 7);
		System.out.println("date-time: "+subString1);

		// Long.valueOf throws NumberFormatException if the cut text is not a plain number, for
		// instance when the zone part is absent.
		Long long21 = Long.valueOf(subString1);
		Date created = new Date(long21); // Convert to Date
		Calendar calendar = new GregorianCalendar();

		// HH gives 24-hour values, so afternoon times are unambiguous. The default time zone
		// applies.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		dateFormat.setCalendar(calendar);
		calendar.setTime(created);
		System.out.println(dateFormat.format(created));
		createdDate.setText(""+dateFormat.format(created));

		// Concatenating with "" turns any value type into text, and a null value shows as "null".
		openingbal.setText("" + modelClassDailyStatements.getOpeningbal());
		compayin.setText("" + modelClassDailyStatements.getCompayin());
		compayout.setText("" + modelClassDailyStatements.getCompayout());
		bookingin.setText("" + modelClassDailyStatements.getBookingin());
		surchargein.setText("" + modelClassDailyStatements.getSurchargein());
		surchargeout.setText("" + modelClassDailyStatements.getSurchargeout());
		paymentin.setText("" + modelClassDailyStatements.getPaymentin());
		paymentout.setText("" + modelClassDailyStatements.getPaymentout());
		rectrevertin.setText("" + modelClassDailyStatements.getRevertin());
		rectrevertout.setText("" + modelClassDailyStatements.getRevertout());
		refundin.setText("" + modelClassDailyStatements.getRefundin());
		refundout.setText("" + modelClassDailyStatements.getRefundout());
		closingbal.setText("" + modelClassDailyStatements.getClosingbal());

		return vi;
	}

}
