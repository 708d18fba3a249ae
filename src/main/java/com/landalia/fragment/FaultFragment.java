/*
 * Shows a fault screen with a message and an optional refresh prompt, and sends a tap anywhere on
 * it to FaultClickListener. The message and showRefresh are read only once, in onCreateView, so
 * both must be set before the view is built.
 */
package com.landalia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;

public class FaultFragment
  extends Fragment
{
  TextView defaultText;
  TextView refreshText;
  String message = "";
  boolean showRefresh = false;
  
  /**
   * Calling this after the view exists does not change the shown text.
   */
  public final void setMessage(String message)
  {
    this.message = message;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_fault, container, false);
    view.setOnClickListener(new FaultClickListener(this));
    defaultText = view.findViewById(R.id.default_text);
    refreshText = view.findViewById(R.id.click_refresh);
    // When showRefresh is false, the refresh text keeps its layout visibility.
    if (showRefresh) {
      refreshText.setVisibility(View.VISIBLE);
    }
    defaultText.setText(message);
    return view;
  }
}
