/*
 * A grid cell for one recharge product. It inflates its layout into itself and binds four child
 * views. bind shows the title, the amount with the current user's currency unit, and an award
 * label only when the award is non-zero.
 */
package cc.storytelling.ui.pay.recharge;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.model.RechargeProduct;
import cc.storytelling.ui.base.ItemView;

public class RechargeProductItemView extends RelativeLayout implements ItemView<RechargeProduct> {
    @BindView(R.id.contentView)
    RelativeLayout contentView;
    @BindView(R.id.productTitle)
    TextView productTitle;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.awardAmount)
    TextView awardAmount;

    public RechargeProductItemView(Context context) {
        super(context);
        // The layout is attached to this view before binding, so ButterKnife can find the child
        // ids within it.
        inflate(context, R.layout.item_recharge_product, this);
        ButterKnife.bind(this);
    }

    @Override
    public void bind(RechargeProduct content, int index) {
        // Read on every bind, so a changed unit for the current user shows on the next rebind.
        String balanceUnit = CSApplication.getInstance().getCurrentUser().getCurrencyUnit();
        productTitle.setText(content.getTitle());
        amount.setText(content.getAmount() + balanceUnit);
        // The award text is parsed as an int and a non-numeric value throws NumberFormatException.
        // "0" hides the label with INVISIBLE, keeping its space so cells stay aligned; "50" shows
        // "赠送50" followed by the unit.
        if (Integer.parseInt(content.getAwardMount()) == 0) {
            awardAmount.setVisibility(INVISIBLE);
        } else {
            awardAmount.setVisibility(VISIBLE);
            awardAmount.setText("赠送" + content.getAwardMount() + balanceUnit);
        }
    }
}
