/*
 * A list row that inflates item_user_list into itself and fills it from a User: a round-cropped
 * avatar loaded by Glide, the nickname, the signature and a follow button. bind sets all of these.
 * UserListActivity also calls updateFollowButton on its own to change just the button after a
 * follow request.
 */
package cc.storytelling.ui.user.list;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.User;
import cc.storytelling.ui.base.ItemView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class UserListItemView extends LinearLayout implements ItemView<User> {
	@BindView(R.id.image_view_avatar) ImageView avatar;
	@BindView(R.id.text_view_nickname) TextView nickname;
	@BindView(R.id.text_view_user_signature) TextView signature;
	@BindView(R.id.followButton) Button followButton;

	public UserListItemView(Context context) {
		super(context);
		// Inflating with this as the root attaches the layout's views to this LinearLayout, so
		// ButterKnife.bind after it can find them.
		inflate(context, R.layout.item_user_list, this);
		ButterKnife.bind(this);
	}

	@Override
	public void bind(User user, int position) {
		Glide.with(getContext())
				.load(user.getAvatarUrl())
				.bitmapTransform(new CropCircleTransformation(getContext()))
				.into(avatar);
		nickname.setText(user.getNickname());
		// An isOfficial value of 1 gives the nickname the red color. Any other value gives white,
		// which also resets a recycled row.
		if (user.getIsOfficial() == 1)
			nickname.setTextColor(getContext().getResources().getColor(R.color.red_b42b25));
		else
			nickname.setTextColor(getContext().getResources().getColor(R.color.white));
		signature.setText(user.getSelfSignature());
		updateFollowButton(user.getFollowStatus());
	}

	public void updateFollowButton(int followStatus) {
		// Statuses 0 and 2 show the blue add button. Statuses 1 and 3 share the gray outline but
		// differ in text, with 3 using the mutual label. Any other value leaves the background and
		// text as they were.
		switch (followStatus) {
			case 0:
			case 2:
				followButton.setBackgroundResource(R.drawable.selector_rounded_button_blue);
				followButton.setText(getResources().getString(R.string.add_follow));
				break;
			case 1:
				followButton.setBackgroundResource(R.drawable.shape_rounded_not_solid_gray_8e8d8d);
				followButton.setText(getResources().getString(R.string.already_followed));
				break;
			case 3:
				followButton.setBackgroundResource(R.drawable.shape_rounded_not_solid_gray_8e8d8d);
				followButton.setText(getResources().getString(R.string.mutual_followed));
				break;
		}
	}
}
