/*
 * Dialog without a title bar that reads a whole-number amount from a text field and reports it to
 * a Callback. The positive button parses the text, then either passes the amount to onTransfer and
 * closes, or calls onInvalidAmount and stays open. The negative button just closes.
 */
package cc.storytelling.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.util.StringUtils;

public class TransferDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private EditText amountInput;
	private Callback callback;

	private LayoutInflater inflater;

	public TransferDialog(Context context, int theme, Callback callback) {
		super(context, theme );

		// Requires an Activity as context; the cast fails otherwise.
		inflater = (((Activity) context).getLayoutInflater());
		this.callback = callback;

		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(contentView);
	}

	private void initViews(){
		contentView = inflater.inflate(R.layout.dialog_transfer_income_to_balance, null);

		TextView positiveButton = (TextView) contentView.findViewById( R.id.positiveButton );
		TextView negativeButton = (TextView) contentView.findViewById( R.id.negativeButton );
		amountInput = (EditText) contentView.findViewById( R.id.edit_text_amount_to_transfer );

		positiveButton.setOnClickListener( this );
		negativeButton.setOnClickListener( this );
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.positiveButton:
				String amount = amountInput.getText().toString();
				if(StringUtils.isEmpty(amount)) {
					callback.onInvalidAmount();
					break;
				} else {
					int transferAmount;
					try {
						// Integer.parseInt accepts an optional sign, so "-5" yields -5 and is
						// passed on, while "1.5", "abc" or "3000000000" fail and report an invalid
						// amount.
						transferAmount = Integer.parseInt(amount);
					} catch (NumberFormatException e) {
						// not a number or out of int range
						callback.onInvalidAmount();
						break;
					}
					callback.onTransfer(transferAmount);
					dismiss();
					break;
				}
			// Each path of the positive case ends in break, so it never falls through into this
			// case.
			case R.id.negativeButton:
				dismiss();
				break;
		}
	}

	public interface  Callback {
		void onInvalidAmount();
		void onTransfer(int amount);
	}
}
