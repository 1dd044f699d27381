/*
 * Receives the adapter position of a tapped patient row.
 */
package com.telvovan.cba.view.adapter;

public interface OnPatientItemClickListener {

    public void onItemClick(int position);
}
