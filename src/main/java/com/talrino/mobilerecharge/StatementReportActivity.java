/*
 * Shows the 'Statement' report by supplying three hooks of DatedReportActivity: the report name,
 * the conversion of one JSON object into a ModelClassStatement, and the adapter that lists the
 * parsed rows. readRow builds each model. LazyAdapterStatementGridView turns each model into one
 * row view, converting the server's date text into a readable timestamp and the numeric payment
 * type into a label.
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

public class StatementReportActivity extends DatedReportActivity<ModelClassStatement> {

    @Override
    protected String reportCmd() {
        return "Statement";
    }

    /**
     * Every field except RechargeId is required: a missing key or a value of the wrong type makes
     * the JSONObject getter throw, and readRow passes that exception to its caller.
     */
    @Override
    protected ModelClassStatement readRow(JSONObject json) throws Exception {
        ModelClassStatement objModelClassStatement = new ModelClassStatement();

        objModelClassStatement.setCreateDate(json.getString("CreateDate"));
        objModelClassStatement.setRemark(json.getString("Remark"));
        objModelClassStatement.setPaymentType(json.getString("PaymentType"));
        objModelClassStatement.setAmount(json.getInt("Amount"));
        objModelClassStatement.setUserAmount(json.getDouble("UserAmount"));
        objModelClassStatement.setPaymentTypeId(json.getInt("PaymentTypeId"));
        objModelClassStatement.setUserName(json.getString("UserName"));
        objModelClassStatement.setMobileNo(json.getString("MobileNo"));

        // An absent or non-numeric RechargeId stores 0 instead of failing the whole row.
        try{
            objModelClassStatement.setRechargeId(json.getInt("RechargeId"));
        }catch(Exception ed)
        {
            objModelClassStatement.setRechargeId(0);
        }
        objModelClassStatement.setPayTrfId(json.getInt("PayTrfId"));
        return objModelClassStatement;
    }

    /**
     * The list is handed to the adapter as is, so the adapter shows whatever rows that list holds.
     */
    @Override
    protected BaseAdapter rowAdapter(LinkedList<ModelClassStatement> rows) {
        return new LazyAdapterStatementGridView(this, rows);
    }

    /**
     * List adapter for statement rows; it reads from the list passed in and inflates
     * activity_lazy_adapter_statements for each row view it creates.
     */
    public class LazyAdapterStatementGridView extends BaseAdapter {

        private Activity activity;
        private List<ModelClassStatement> items;
        private LayoutInflater inflater;

        public LazyAdapterStatementGridView(Activity a, LinkedList<ModelClassStatement> d) {
            activity = a;
            items = d;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        /**
         * A recycled view arrives in vi and is reused as it is. Every TextView below is
         * overwritten on each call, so no text from a previous position survives.
         */
        public View getView(int position, View vi, ViewGroup parent) {
            if (vi == null)
                vi = inflater.inflate(R.layout.activity_lazy_adapter_statements, null);

            TextView createdDateTextView = (TextView) vi
                    .findViewById(R.id.txtCreatedDate);

            TextView remarkTextView = (TextView) vi
                    .findViewById(R.id.txtRemark);

            TextView paymentTypeTextView = (TextView) vi
                    .findViewById(R.id.txtPaymentType);

            TextView amountTextView = (TextView) vi
                    .findViewById(R.id.txtAmount);

            TextView userAmountTextView = (TextView) vi
                    .findViewById(R.id.txtUserAmount);

            TextView paymentTypeIdTextView = (TextView) vi
                    .findViewById(R.id.txtPaymentTypeId);

            TextView userNameTextView = (TextView) vi
                    .findViewById(R.id.txtUserName);

            TextView mobileNoTextView = (TextView) vi
                    .findViewById(R.id.txtMobileNo);

            TextView rechargeIdTextView = (TextView) vi
                    .findViewById(R.id.txtRechargeId);

            TextView payTrfIdTextView = (TextView) vi
                    .findViewById(R.id.txtPayTrfId);



            ModelClassStatement objModelClassStmt = items.get(position);

            // CreateDate carries epoch milliseconds between the last '(' and the last '+'; for
            // example 'Date(1500000000000+0000)' yields '1500000000000'. Text without a '+' makes
            // substring throw, non-digit text between the markers makes parseLong throw, and the
            // part after '+' is ignored.
            String originalString = objModelClassStmt.getCreateDate();
            String createDate = originalString.substring(originalString.lastIndexOf("(")+1,originalString.lastIndexOf("+"));
            long milliseconds = Long.parseLong(createDate);
            // put it into a string date
            String returnDate = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a").format(new Date(milliseconds)).toString();

            // returnDate uses a 12-hour clock (hh) with an AM/PM marker (a) in the device's
            // default time zone, since the formatter sets no zone.
            createdDateTextView.setText(returnDate + "");
            remarkTextView.setText(objModelClassStmt.getRemark() + "");
            paymentTypeTextView.setText(objModelClassStmt.getPaymentType() + "");
            // Appending "" turns numbers and null values into text; a null remark, for instance,
            // shows as 'null'.
            amountTextView.setText(objModelClassStmt.getAmount() + "");
            userAmountTextView.setText(objModelClassStmt.getUserAmount() + "");
            Integer paymentTypeID = objModelClassStmt.getPaymentTypeId();

            // Any code outside 1 to 6 writes an empty string, so a recycled row never keeps the
            // previous row's label.
            if(paymentTypeID == 1)
            {
                paymentTypeIdTextView.setText("Balance");
            }
            else if(paymentTypeID == 2)
            {
                paymentTypeIdTextView.setText("Recharge");
            }
            else if(paymentTypeID == 3)
            {
                paymentTypeIdTextView.setText("Commission");
            }
            else if(paymentTypeID == 4)
            {
                paymentTypeIdTextView.setText("Revert");
            }
            else if(paymentTypeID == 5)
            {
                paymentTypeIdTextView.setText("Refund");
            }
            else if(paymentTypeID == 6)
            {
                paymentTypeIdTextView.setText("Surcharge");
            } else {
                paymentTypeIdTextView.setText("");
            }

            userNameTextView.setText(objModelClassStmt.getUserName() + "");
            mobileNoTextView.setText(objModelClassStmt.getMobileNo() + "");
            // A RechargeId that readRow could not read shows as 0.
            rechargeIdTextView.setText(objModelClassStmt.getRechargeId() + "");
            payTrfIdTextView.setText(objModelClassStmt.getPayTrfId() + "");


            return vi;
        }
    }
}
