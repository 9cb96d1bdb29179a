/*
 * Supplies the three hooks DatedReportActivity calls for the recharge report: the command name, a
 * reader that turns one JSON row into a ModelClassLastTransaction, and the adapter that draws the
 * collected rows. LazyAdapterRechargeReport shows one lasttransrownew row for each transaction and
 * turns the server's bracketed millisecond timestamp into a readable date.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/** Recharge Report: the recharges between two dates (Cmd=RechargeReport), one ModelClassLastTransaction a row (lasttransrownew). */
public class RechargeReportActivity extends DatedReportActivity<ModelClassLastTransaction> {

    @Override
    protected String reportCmd() {
        // The command name this report hands to DatedReportActivity.
        return "RechargeReport";
    }

    @Override
    protected ModelClassLastTransaction readRow(JSONObject json) throws Exception {
        ModelClassLastTransaction objModelClassStatement = new ModelClassLastTransaction();

        // Each key except OperatorId is read with getString, which throws if the key is missing.
        // The exception goes back to the caller of readRow.
        objModelClassStatement.setRechargeId(json.getString("RechargeId"));
        objModelClassStatement.setServiceName(json.getString("ServiceName"));
        objModelClassStatement.setMobileNo(json.getString("MobileNo"));
        objModelClassStatement.setAmount(json.getString("Amount"));
        objModelClassStatement.setStatus(json.getString("Status"));
        objModelClassStatement.setCreatedDate(json.getString("CreatedDate"));
        // OperatorId is optional, and a row without it shows "NA".
        objModelClassStatement.setOperatorId(json.optString("OperatorId", "NA"));
        return objModelClassStatement;
    }

    @Override
    protected BaseAdapter rowAdapter(LinkedList<ModelClassLastTransaction> rows) {
        // The adapter keeps a reference to the given list; it makes no copy.
        return new LazyAdapterRechargeReport(this, rows);
    }

    public class LazyAdapterRechargeReport extends BaseAdapter {

        private List<ModelClassLastTransaction> items;
        private LayoutInflater inflater;

        public LazyAdapterRechargeReport(Activity a, LinkedList<ModelClassLastTransaction> d) {
            items = d;
            inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View vi, ViewGroup parent) {
            // A recycled row is reused as is, and every field below is overwritten, so no stale
            // text remains.
            if (vi == null)
                vi = inflater.inflate(R.layout.lasttransrownew, null);

            ModelClassLastTransaction mlt = items.get(position);
            String datetime = mlt.getCreatedDate();
            try {
                // The digits between the last '(' and the last ')' are read as epoch milliseconds.
                // For example, "/Date(1500000000000)/" gives 1500000000000, formatted in the
                // device's default time zone on a 12-hour clock with AM/PM. If there are no
                // brackets or the digits carry a suffix like "+0530", parsing fails and the raw
                // text is shown.
                datetime = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a").format(new Date(Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1, datetime.lastIndexOf(")")))));
            } catch (Exception e) {
            }
            ((TextView) vi.findViewById(R.id.textoperatornm)).setText(mlt.getServiceName() + "");
            ((TextView) vi.findViewById(R.id.textdatetime)).setText(datetime + "");
            ((TextView) vi.findViewById(R.id.textmobileno)).setText(mlt.getMobileNo() + "");
            ((TextView) vi.findViewById(R.id.texttransactionid1)).setText("Txn. ID: " + mlt.getOperatorId());
            ((TextView) vi.findViewById(R.id.texttransactionid2)).setText("Recharge ID: " + mlt.getRechargeId());
            ((TextView) vi.findViewById(R.id.textamount)).setText("₹ " + mlt.getAmount());
            ((TextView) vi.findViewById(R.id.textstatus)).setText(mlt.getStatus().toUpperCase() + "");

            // The same view object is returned, whether it was inflated or recycled.
            return vi;
        }
    }
}
