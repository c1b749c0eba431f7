/*
 * Connects MeFragment to its inflated layout: the constructor looks up each required view by ID,
 * stores ten of them in the fragment's fields, and gives eleven clickable views a debouncing
 * listener that forwards to the matching fragment method. Each clickable view is also kept in a
 * field of its own so that unbind can later detach its listener. unbind reverses both steps and
 * may run only once; the fragment reaches it through the Unbinder kept from ButterKnife.bind.
 */
package cc.storytelling.ui.main.me;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: it is non-null from construction until the first unbind(), which
     * sets it to null.
     */
    private MeFragment target;

    /**
     * These eleven references exist only so unbind() can clear each listener; tvFollowingView and
     * tvFollowerView are the same objects as the fragment's tvFollowing and tvFollower fields,
     * which unbind() nulls first.
     */
    private View tvFollowingView;
    private View tvFollowerView;
    private View button_to_loginView;
    private View image_view_settingsView;
    private View image_view_edit_profileView;
    private View my_balanceView;
    private View my_incomeView;
    private View my_storyView;
    private View my_boughtView;
    private View my_collectionView;
    private View reading_historyView;

    @UiThread
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field when the ID is absent from the
        // layout or the view is not of the requested class.
        target.signedInUserView = Utils.findRequiredViewAsType(source, R.id.signed_in_user, "field 'signedInUserView'", RelativeLayout.class);
        target.guestView = Utils.findRequiredViewAsType(source, R.id.to_login_container, "field 'guestView'", RelativeLayout.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_user_avatar, "field 'avatar'", ImageView.class);
        target.profileCover = Utils.findRequiredViewAsType(source, R.id.profileCover, "field 'profileCover'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.text_view_user_nickname, "field 'nickname'", TextView.class);
        target.signature = Utils.findRequiredViewAsType(source, R.id.text_view_user_signature, "field 'signature'", TextView.class);
        // tvFollowing is both a field and a click target, so it is found once with
        // findRequiredView, then cast for the field, and the same View gets the listener.
        View tvFollowing = Utils.findRequiredView(source, R.id.tvFollowing, "field 'tvFollowing' and method 'onFollowingClick'");
        target.tvFollowing = Utils.castView(tvFollowing, R.id.tvFollowing, "field 'tvFollowing'", TextView.class);
        tvFollowingView = tvFollowing;
        // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly,
        // so a double tap does not start the target screen twice; it captures the constructor's
        // target parameter, so it holds the fragment until cleared.
        tvFollowing.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowingClick();
            }
        });
        View tvFollower = Utils.findRequiredView(source, R.id.tvFollower, "field 'tvFollower' and method 'onFollowerClick'");
        target.tvFollower = Utils.castView(tvFollower, R.id.tvFollower, "field 'tvFollower'", TextView.class);
        tvFollowerView = tvFollower;
        tvFollower.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowerClick();
            }
        });
        target.balancePreview = Utils.findRequiredViewAsType(source, R.id.balancePreview, "field 'balancePreview'", TextView.class);
        target.incomePreview = Utils.findRequiredViewAsType(source, R.id.incomePreview, "field 'incomePreview'", TextView.class);


        // Views that only have a click method are found without a cast, since no field of the
        // fragment receives them.
        View button_to_login = Utils.findRequiredView(source, R.id.button_to_login, "method 'onLoginClick'");
        button_to_loginView = button_to_login;
        button_to_login.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick();
            }
        });

        View image_view_settings = Utils.findRequiredView(source, R.id.image_view_settings, "method 'onSettingsClick'");
        image_view_settingsView = image_view_settings;
        image_view_settings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClick();
            }
        });

        View image_view_edit_profile = Utils.findRequiredView(source, R.id.image_view_edit_profile, "method 'onEditProfileClick'");
        image_view_edit_profileView = image_view_edit_profile;
        image_view_edit_profile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditProfileClick();
            }
        });

        View my_balance = Utils.findRequiredView(source, R.id.my_balance, "method 'onMyBalanceClick'");
        my_balanceView = my_balance;
        my_balance.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyBalanceClick();
            }
        });

        View my_income = Utils.findRequiredView(source, R.id.my_income, "method 'onMyIncomeClick'");
        my_incomeView = my_income;
        my_income.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyIncomeClick();
            }
        });

        View my_story = Utils.findRequiredView(source, R.id.my_story, "method 'onMyStoryClick'");
        my_storyView = my_story;
        my_story.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyStoryClick();
            }
        });

        // The last three targets read the fragment's user field when clicked, not when bound, so
        // the user stored at click time is the one passed on.
        View my_bought = Utils.findRequiredView(source, R.id.my_bought, "method 'onMyBoughtClick'");
        my_boughtView = my_bought;
        my_bought.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyBoughtClick();
            }
        });

        View my_collection = Utils.findRequiredView(source, R.id.my_collection, "method 'onMyCollectionClick'");
        my_collectionView = my_collection;
        my_collection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyCollectionClick();
            }
        });

        View reading_history = Utils.findRequiredView(source, R.id.reading_history, "method 'onReadingHistoryClick'");
        reading_historyView = reading_history;
        reading_history.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReadingHistoryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and cleared before any other work, so a second call finds
        // null and throws instead of touching released views.
        MeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the old view tree be collected while the fragment
        // itself lives on after onDestroyView().
        target.signedInUserView = null;
        target.guestView = null;
        target.avatar = null;
        target.profileCover = null;
        target.nickname = null;
        target.signature = null;
        target.tvFollowing = null;
        target.tvFollower = null;
        target.balancePreview = null;
        target.incomePreview = null;

        // Removing each listener drops the anonymous class's reference to the fragment; the view
        // reference is then cleared as well.
        tvFollowingView.setOnClickListener(null);
        tvFollowingView = null;
        tvFollowerView.setOnClickListener(null);
        tvFollowerView = null;


        // Views with no fragment field are released the same way; the order of these pairs does
        // not matter because each touches only its own view.
        button_to_loginView.setOnClickListener(null);
        button_to_loginView = null;
        image_view_settingsView.setOnClickListener(null);
        image_view_settingsView = null;
        image_view_edit_profileView.setOnClickListener(null);
        image_view_edit_profileView = null;
        my_balanceView.setOnClickListener(null);
        my_balanceView = null;
        my_incomeView.setOnClickListener(null);
        my_incomeView = null;
        my_storyView.setOnClickListener(null);
        my_storyView = null;
        my_boughtView.setOnClickListener(null);
        my_boughtView = null;
        my_collectionView.setOnClickListener(null);
        my_collectionView = null;
        reading_historyView.setOnClickListener(null);
        reading_historyView = null;
    }
}
