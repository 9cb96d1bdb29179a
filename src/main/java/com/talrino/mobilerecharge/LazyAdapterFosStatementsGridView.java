/*
 * Binds each ModelClassFOSstatements in the list to one activity_lazy_adapter_statements row, one
 * TextView per field. Values are joined with "" so numbers print as text and a null field prints
 * as "null". The payment type id is the only value translated, through paymentTypeName.
 */
package com.talrino.mobilerecharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Rows of the FOS statement, laid out as the account statement's rows (the date comes already
 * formatted by FOSstatementsActivityDMR).
 */
public class LazyAdapterFosStatementsGridView extends BaseAdapter {

    private final LinkedList<ModelClassFOSstatements> items;
    private final LayoutInflater inflater;

    public LazyAdapterFosStatementsGridView(Activity a, LinkedList<ModelClassFOSstatements> d) {
        items = d;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row is reused when given; every field is set again below, so nothing from the
     * previous row stays visible.
     */
    public View getView(int position, View vi, ViewGroup parent) {
        if (vi == null)
            vi = inflater.inflate(R.layout.activity_lazy_adapter_statements, parent, false);

        ModelClassFOSstatements stmt = items.get(position);
        ((TextView) vi.findViewById(R.id.txtCreatedDate)).setText(stmt.getCreateDate() + "");
        ((TextView) vi.findViewById(R.id.txtRemark)).setText(stmt.getRemark() + "");
        ((TextView) vi.findViewById(R.id.txtPaymentType)).setText(stmt.getPaymentType() + "");
        ((TextView) vi.findViewById(R.id.txtAmount)).setText(stmt.getAmount() + "");
        ((TextView) vi.findViewById(R.id.txtUserAmount)).setText(stmt.getUserAmount() + "");
        ((TextView) vi.findViewById(R.id.txtPaymentTypeId)).setText(paymentTypeName(stmt.getPaymentTypeId()));
        ((TextView) vi.findViewById(R.id.txtUserName)).setText(stmt.getUserName() + "");
        ((TextView) vi.findViewById(R.id.txtMobileNo)).setText(stmt.getMobileNo() + "");
        ((TextView) vi.findViewById(R.id.txtRechargeId)).setText(stmt.getRechargeId() + "");
        ((TextView) vi.findViewById(R.id.txtPayTrfId)).setText(stmt.getPayTrfId() + "");
        return vi;
    }

    // The payment type ids as the account statement names them.
    private static String paymentTypeName(int id) {
        // Any id outside 1 to 6, including 0, shows an empty cell rather than the number.
        switch (id) {
            case 1: return "Balance";
            case 2: return "Recharge";
            case 3: return "Commission";
            case 4: return "Revert";
            case 5: return "Refund";
            case 6: return "Surcharge";
            default: return "";
        }
    }
}
