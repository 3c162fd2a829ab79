/*
 * Builds a dialog from the customalert_dialog_message layout instead of the builder's standard
 * title and list. The constructor inflates that layout, holds its title, icon and four item views,
 * and sets it as the dialog's view. The setters then write straight into those views, so they work
 * on any dialog built from this builder afterwards.
 */
package com.tallavex.tallavex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavex.tallavex.R;

/*
 * Custom activa dialog. Only works for 4 items
 */
public class CustomActivaDialog extends AlertDialog.Builder {
    private TextView mTitle;
    private ImageView mIcon;
    private TextView item1, item2, item3, item4;

    /**
     * Package-private, so only classes in this package can create one.
     */
    CustomActivaDialog(Context context) {
        super(context, R.style.custom_dialog_theme);

        View v = View.inflate(context, R.layout.customalert_dialog_message, null);

        mTitle = (TextView) v.findViewById(R.id.titulo);
        mIcon = (ImageView) v.findViewById(R.id.imageViewIcon);

        item1 = (TextView) v.findViewById(R.id.item1);
        item2=  (TextView) v.findViewById(R.id.item2);
        item3=  (TextView) v.findViewById(R.id.item3);
        item4= (TextView) v.findViewById(R.id.item4);

        this.setView(v);
    }

    /**
     * Returns this same builder, so calls chain just as they do on the builder.
     */
    public CustomActivaDialog getWindow() {
        return this;
    }

    /**
     * Writes into the layout's title view instead of the builder's own title, and returns this so
     * chaining goes on.
     */
    @Override
    public CustomActivaDialog setTitle(CharSequence title) {
        mTitle.setText(title);

        return this;
    }

    /**
     * Returns void, so unlike setTitle it ends a chain.
     */
    public void setDrawable(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * Also makes the item visible; an item that is never set keeps the visibility the layout gives
     * it. Clicking runs the listener but does not itself close the dialog.
     */
    public void setItem1(String text, View.OnClickListener listener) {
        item1.setText(text);
        item1.setOnClickListener(listener);
        item1.setVisibility(View.VISIBLE);
    }

    public void setItem2(String text, View.OnClickListener listener) {
        item2.setText(text);
        item2.setOnClickListener(listener);
        item2.setVisibility(View.VISIBLE);
    }

    public void setItem3(String text, View.OnClickListener listener) {
        item3.setText(text);
        item3.setOnClickListener(listener);
        item3.setVisibility(View.VISIBLE);
    }

    public void setItem4(String text, View.OnClickListener listener) {
        item4.setText(text);
        item4.setOnClickListener(listener);
        item4.setVisibility(View.VISIBLE);
    }
}
