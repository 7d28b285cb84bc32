/*
 * Compound view that inflates a label and a SwitchCompat into itself, then sets the label text and
 * the checked state from the customSwitchText and customSwitchChecked XML attributes. Every
 * constructor hands off to initViews. The code-only constructor passes null attributes, so the
 * label has no text and the switch starts unchecked.
 */
package com.fenvinex.rightqkiosk.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvinex.rightqkiosk.R;

public class CustomSwitchComponent extends ConstraintLayout {
    public CustomSwitchComponent(Context context) {
        super(context);
        initViews(context, null);
    }

    public CustomSwitchComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CustomSwitchComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the children become part of this layout and the returned
        // view is this component.
        View view = inflater.inflate(R.layout.layout_custom_switch_component, this, true);
        TextView label = view.findViewById(R.id.switchLabel);
        SwitchCompat switchView = view.findViewById(R.id.switchView);


        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSwitchComponent);
        label.setText(a.getString(R.styleable.CustomSwitchComponent_customSwitchText));
        // When the attribute is absent, the switch starts unchecked.
        switchView.setChecked(a.getBoolean(R.styleable.CustomSwitchComponent_customSwitchChecked,false));

        // The TypedArray has to be recycled after it is read and must not be used afterwards.
        a.recycle();
    }
}
