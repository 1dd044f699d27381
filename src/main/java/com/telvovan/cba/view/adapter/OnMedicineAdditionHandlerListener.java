/*
 * Callbacks for MedicineAdditionAdapter: footer add taps, type-chooser taps and name edits.
 */
package com.telvovan.cba.view.adapter;

public interface OnMedicineAdditionHandlerListener {

    public void onAddClick();

    public void onChooseItemType(int position);

    void onTextChanged(String s, int position);
}
