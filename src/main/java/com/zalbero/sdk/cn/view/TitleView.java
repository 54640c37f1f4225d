/*
 * Builds a title bar from an inflated layout with left, middle and right captions over a
 * background view. When the view is declared in XML, it fills the captions and the background
 * colour from its styled attributes.
 */
package com.zalbero.sdk.cn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalbero.sdk.cn.R;
import com.welrarex.core.views.custom.BaseView;
import com.welrarex.core.views.sys.MTextView;

public class TitleView extends BaseView {

    private RelativeLayout bgView;
    private MTextView leftTitle;
    private MTextView middleTitle;
    private MTextView rightTitle;

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        bgView = (RelativeLayout) findViewById(R.id.bgView);
        leftTitle = (MTextView) findViewById(R.id.leftTitle);
        middleTitle = (MTextView) findViewById(R.id.middleTitle);
        rightTitle = (MTextView) findViewById(R.id.rightTitle);
        // Views built in code pass null attrs, so the captions and background keep what the layout
        // gives them.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView, 0, 0);
            try {
                String leftTitleStr = a.getString(R.styleable.TitleView_leftTitle);
                String middleTitleStr = a.getString(R.styleable.TitleView_middleTitle);
                String rightTitleStr = a.getString(R.styleable.TitleView_rightTitle);
                // -1 marks an absent background attribute, so only a real colour resource id
                // replaces the layout's background.
                int bgResId = a.getResourceId(R.styleable.TitleView_backgroundColor, -1);
                // Each caption view is handed to the inherited checkTextView together with its
                // attribute string, which is null when the attribute is not set.
                checkTextView(leftTitle, leftTitleStr);
                checkTextView(middleTitle, middleTitleStr);
                checkTextView(rightTitle, rightTitleStr);
                if (bgResId != -1) {
                    bgView.setBackgroundColor(context.getResources().getColor(bgResId));
                }
            } finally {
                // Recycling in finally returns the TypedArray even when reading an attribute or
                // resolving the colour throws.
                a.recycle();
            }
        }
    }
}
