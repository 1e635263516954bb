package com.zenvovan.icameraplus.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view for dialog buttons and labels. */
public class TextViewApp extends TextView {

    public TextViewApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
