package com.priridex.app.ui.dialogFragments;

public interface Dialog_Pay_Choice$IBeginPay
{
  /**
   * Called once per successful pay press, just before the dialog is dismissed.
   */
  public abstract void onPayChosen(String payway);
}
