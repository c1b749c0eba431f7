/*
 * Collects a date, a title and two button listeners through chained setters, then create builds a
 * new title-less Dialog from them. create does not show the dialog; the caller does that. create
 * copies the date and title when it runs. The two listeners are read from the builder's fields
 * only when a button is tapped, so a listener set after create is still used. Both listeners must
 * be set before either button can be tapped.
 */
package cc.storytelling.ui.story.read.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.storytelling.R;

/**
 * Builds the "continue reading" prompt shown at start: the date and title of the story read last,
 * a button to continue it and a button to read something else. Each button closes the dialog
 * before calling its listener.
 */
public class ReminderDialogBuilder {
    private Context context;
    private String date;
    private String title;
    private View.OnClickListener continueListener;
    private View.OnClickListener readOthersListener;

    /**
     * The context is used both to build the Dialog and to inflate its layout.
     */
    public ReminderDialogBuilder(Context context) {
        this.context = context;
    }

    public ReminderDialogBuilder setDate(String date) {
        this.date = date;
        return this;
    }

    public ReminderDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ReminderDialogBuilder setContinueListener(View.OnClickListener listener) {
        this.continueListener = listener;
        return this;
    }

    public ReminderDialogBuilder setReadOthersListener(View.OnClickListener listener) {
        this.readOthersListener = listener;
        return this;
    }

    public Dialog create() {
        // Every call makes a new Dialog, so one builder can produce several independent prompts.
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No parent is passed, so the layout is inflated without attaching it to any view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reminder, null);
        ((TextView) view.findViewById(R.id.text_view_reminder_date)).setText(date);
        ((TextView) view.findViewById(R.id.text_view_reminder_title)).setText(title);
        view.findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it is gone even if the listener opens another
                // screen.
                dialog.dismiss();
                // continueListener is read from the builder at click time, not copied when create
                // ran.
                continueListener.onClick(v);
            }
        });
        view.findViewById(R.id.readOthersButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                readOthersListener.onClick(v);
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
