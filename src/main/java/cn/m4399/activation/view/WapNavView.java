/*
 * Inflates a navigation bar layout into itself and routes setOnClickListener to the left-hand
 * container inside it, so the listener fires for taps on that area rather than on the whole bar.
 */
package cn.m4399.activation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.m4399.activation.Activation;

public class WapNavView extends RelativeLayout {
    public LinearLayout navLeftView;

    public WapNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(Activation.resources.getLayout("m4399single_activation_view_wap_nav"), this);

        navLeftView = (LinearLayout) view.findViewById(Activation.resources.getId("nav_left"));
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        navLeftView.setOnClickListener(l);
    }
}
