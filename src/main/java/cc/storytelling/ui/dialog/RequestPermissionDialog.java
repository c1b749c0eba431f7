/*
 * Dialog without a title bar that shows the permission request layout and closes when its
 * positiveButton view is clicked.
 */
package cc.storytelling.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.storytelling.R;

public class RequestPermissionDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private TextView positiveButton;

    private LayoutInflater inflater;

    public RequestPermissionDialog(Context context, int theme) {
        super(context, theme );

        // The context is cast to Activity, so any other kind of context throws ClassCastException.
        inflater = (((Activity) context).getLayoutInflater());

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window throws.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(contentView);
    }

    private void initViews(){
        // The view is built in the constructor with no parent, so it already exists when onCreate
        // sets it as content.
        contentView = inflater.inflate(R.layout.dialog_request_permission, null);

        positiveButton = (TextView) contentView.findViewById( R.id.positiveButton );

        positiveButton.setOnClickListener( this );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.positiveButton:
                dismiss();
                break;
        }
    }
}
