package com.talrino.mobilerecharge;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talrino.mobilerecharge.dmractivities.ComplainListFragmentDMR;

/** Complaint List of the server-1 homes: ComplainListFragmentDMR's list of the main wallet's complaints (server 2: the DMR wallet's). */
public class ComplainListFragment extends ComplainListFragmentDMR {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1) != 2) {
            balance = "";
        }
        super.onCreate(savedInstanceState);
    }
}
