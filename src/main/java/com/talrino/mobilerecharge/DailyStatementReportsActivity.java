/*
 * Supplies DatedReportActivity with the DailyStatement command, a parser for each reply object and
 * the adapter that shows the rows. readRow copies fourteen fields into a
 * ModelClassDailyStatements, from the opening balance through the paired in/out totals to the
 * closing balance.
 */
package com.talrino.mobilerecharge;

import android.widget.BaseAdapter;

import java.util.LinkedList;

import org.json.JSONObject;

/** Daily Report: the day-by-day statement between two dates (Cmd=DailyStatement), one ModelClassDailyStatements a row. */
public class DailyStatementReportsActivity extends DatedReportActivity<ModelClassDailyStatements> {

    @Override
    protected String reportCmd() {
        return "DailyStatement";
    }

    @Override
    protected ModelClassDailyStatements readRow(JSONObject json) throws Exception {
        // Every field is read with getString, so numbers in the reply are stored as text. Any
        // missing key throws out of readRow, and the base task then discards the whole report and
        // shows its load-failure toast.
        ModelClassDailyStatements objModelClassStatement = new ModelClassDailyStatements();

        objModelClassStatement.setCreatedDate(json.getString("CreatedDate"));
        objModelClassStatement.setOpeningbal(json.getString("OpeningBal"));
        objModelClassStatement.setBookingin(json.getString("BookingIn"));
        objModelClassStatement.setCompayin(json.getString("ComPayIn"));
        objModelClassStatement.setCompayout(json.getString("ComPayOut"));
        objModelClassStatement.setPaymentin(json.getString("PaymentIn"));
        objModelClassStatement.setPaymentout(json.getString("PaymentOut"));
        objModelClassStatement.setRefundin(json.getString("RefundIn"));
        objModelClassStatement.setRefundout(json.getString("RefundOut"));
        objModelClassStatement.setRevertin(json.getString("RevertIn"));
        objModelClassStatement.setRevertout(json.getString("RevertOut"));
        objModelClassStatement.setSurchargein(json.getString("SurchargeIn"));
        objModelClassStatement.setSurchargeout(json.getString("SurchargeOut"));
        objModelClassStatement.setClosingbal(json.getString("ClosingBal"));
        return objModelClassStatement;
    }

    @Override
    protected BaseAdapter rowAdapter(LinkedList<ModelClassDailyStatements> rows) {
        // Called after every load, so each submit gets a new adapter over that load's rows.
        return new LazyAdapterDailyStatementGridView(this, rows);
    }
}
