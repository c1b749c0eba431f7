/*
 * Shows either the signed-in user's profile summary or a login prompt, and sends taps on its items
 * to other screens. onCreateView inflates the layout and binds the views through ButterKnife,
 * keeping the Unbinder that onDestroyView releases. Each onStart reads the current user from the
 * application into the user field and picks one of two containers; for a signed-in, non-guest
 * user, showUserInfo fills the avatar, cover, text, counts and money previews. The bought,
 * collection and reading-history handlers read that stored user, so they depend on onStart having
 * run first.
 */
package cc.storytelling.ui.main.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.model.User;
import cc.storytelling.ui.base.BroadcastFragment;
import cc.storytelling.ui.pay.balance.balance.BalanceActivity;
import cc.storytelling.ui.pay.income.MyIncomeList;
import cc.storytelling.ui.settings.SettingsActivity;
import cc.storytelling.ui.story.list.BoughtStoryList;
import cc.storytelling.ui.story.list.CollectedList;
import cc.storytelling.ui.story.list.ReadingHistoryStoryList;
import cc.storytelling.ui.story.submit.my.story.list.MyStoryActivity;
import cc.storytelling.ui.user.edit.EditUserProfile;
import cc.storytelling.ui.user.list.UserListActivity;
import cc.storytelling.ui.user.login.LoginActivity;
import cc.storytelling.util.CountFormatter;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MeFragment extends BroadcastFragment {

    @BindView(R.id.signed_in_user)
    RelativeLayout signedInUserView;

    @BindView(R.id.to_login_container)
    RelativeLayout guestView;

    @BindView(R.id.image_view_user_avatar)
    ImageView avatar;

    @BindView(R.id.profileCover)
    ImageView profileCover;

    @BindView(R.id.text_view_user_nickname)
    TextView nickname;

    @BindView(R.id.text_view_user_signature)
    TextView signature;

    @BindView(R.id.tvFollowing)
    TextView tvFollowing;

    @BindView(R.id.tvFollower)
    TextView tvFollower;

    @BindView(R.id.balancePreview)
    TextView balancePreview;

    @BindView(R.id.incomePreview)
    TextView incomePreview;

    Unbinder unbinder;

    /**
     * Set only by onStart(); it is null before the first onStart() or when the application has no
     * current user, and it may hold a guest user.
     */
    User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // The returned Unbinder is kept so onDestroyView() can release the bound views when the view is torn
        // down.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.button_to_login)
    public void onLoginClick() {
        LoginActivity.start(getActivity());
    }

    @OnClick(R.id.image_view_settings)
    public void onSettingsClick() {
        SettingsActivity.start(getActivity());
    }

    @OnClick(R.id.image_view_edit_profile)
    public void onEditProfileClick() {
        EditUserProfile.start(getActivity(), false, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field and click listener; a second unbind() on the same binding
        // throws IllegalStateException, so this must run once per onCreateView().
        unbinder.unbind();
    }

    @OnClick(R.id.tvFollowing)
    void onFollowingClick() {
        UserListActivity.start(getContext(), "", UserListActivity.TYPE_MY_FOLLOWING);
    }

    @OnClick(R.id.tvFollower)
    void onFollowerClick() {
        UserListActivity.start(getContext(), "", UserListActivity.TYPE_MY_FANS);
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The user is re-read on every onStart() call, so any profile change made on another screen
        // shows up when this tab returns.
        user = CSApplication.getInstance().getCurrentUser();
        // A null user and a guest user both get the login container; only a signed-in, non-guest
        // user reaches showUserInfo().
        if (user != null && !user.isGuest()) {
            showUserInfo();
        } else {
            signedInUserView.setVisibility(View.GONE);
            guestView.setVisibility(View.VISIBLE);
        }
    }

    private void showUserInfo() {
        // Both visibilities are set each time because the same view can switch between signed-in
        // and guest state across onStart() calls.
        signedInUserView.setVisibility(View.VISIBLE);
        guestView.setVisibility(View.GONE);

        // The avatar is drawn cropped to a circle, while the cover image below is loaded without a
        // transformation.
        Glide.with(this).load(user.getAvatarUrl())
                .bitmapTransform(new CropCircleTransformation(getContext())).into(avatar);

        Glide.with(this).load(user.getProfileCoverUrl())
                .into(profileCover);

        nickname.setText(user.getNickname());
        signature.setText(user.getSelfSignature());
        // The counts pass through CountFormatter before being placed into the string resource's
        // format argument.
        tvFollowing.setText(getResources().getString(R.string.following_number, CountFormatter.format(user.getFollowingCount())));
        tvFollower.setText(getResources().getString(R.string.follower_number, CountFormatter.format(user.getFollowerCount())));

        // Java evaluates this left to right, so the award remainder and the balance combine before
        // the text is appended: if both getters return numbers they are summed, e.g. 3 and 5 show
        // as 8 followed by a space and the unit; if either returns a string, the two are joined as
        // text instead.
        balancePreview.setText(user.getAwardRemain() + user.getBalance() + " " + user.getCurrencyUnit());
        incomePreview.setText(user.getIncome() + " " + user.getCurrencyUnit());
    }

    @OnClick(R.id.my_balance)
    void onMyBalanceClick() {
        BalanceActivity.start(activity);
    }

    @OnClick(R.id.my_income)
    void onMyIncomeClick() {
        MyIncomeList.start(activity);
    }

    @OnClick(R.id.my_story)
    void onMyStoryClick() {
        MyStoryActivity.start(activity);
    }

    @OnClick(R.id.my_bought)
    void onMyBoughtClick() {
        // This uses the user field from the last onStart() call. If no user was set, or the user was a
        // guest, this item throws on the null user.
        BoughtStoryList.start(activity, user.getUserId());
    }

    @OnClick(R.id.my_collection)
    void onMyCollectionClick() {
        // Like onMyBoughtClick(), this reads the user stored by the last onStart().
        CollectedList.start(activity, user.getUserId());
    }

    @OnClick(R.id.reading_history)
    void onReadingHistoryClick() {
        ReadingHistoryStoryList.start(activity, user.getUserId());
    }

}
