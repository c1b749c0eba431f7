/*
 * Home screen that pairs a three-tab bottom navigation bar with a three-page ViewPager holding the
 * home, message and me fragments. It keeps an unread badge on tab 1 in step with the current
 * user's count. On creation it binds views, builds tabs and pages, then checks whether the user
 * left off reading a story, either offering to resume in a reminder dialog or opening the story
 * directly. A second back press within two seconds sends the app to the home screen.
 */
package cc.storytelling.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.util.StringUtils;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.BroadcastFragment;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.main.home.HomeFragment;
import cc.storytelling.ui.main.me.MeFragment;
import cc.storytelling.ui.main.message.MessageFragment;
import cc.storytelling.ui.story.read.dialog.ReminderDialogBuilder;
import cc.storytelling.ui.story.read.main.ReadStoryActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ToastActivity {

	@BindView(R.id.bottom_navigation)
	AHBottomNavigation bottomNavigation;

	@BindView(R.id.fragment_container)
	ViewPager fragmentViewPager;

	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Starts this screen and finishes the caller, so back does not return to it.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ButterKnife.bind(this);

		initBottomNavigation();
		initViewPager();
		checkLatestReadStory();
	}

	private void initBottomNavigation() {
		AHBottomNavigationItem homeItem = new AHBottomNavigationItem("首页", this.getResources().getDrawable(R.drawable.selector_icon_home));
		AHBottomNavigationItem messageItem = new AHBottomNavigationItem("消息", this.getResources().getDrawable(R.drawable.selector_icon_message));
		AHBottomNavigationItem meItem = new AHBottomNavigationItem("我的", this.getResources().getDrawable(R.drawable.selector_icon_me));

		bottomNavigation.addItem(homeItem);
		bottomNavigation.addItem(messageItem);
		bottomNavigation.addItem(meItem);

		bottomNavigation.setDefaultBackgroundColor(this.getResources().getColor(R.color.colorPrimaryDark));
		bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
		bottomNavigation.setAccentColor(Color.parseColor("#EEEEEE"));
		bottomNavigation.setInactiveColor(Color.parseColor("#5A5A64"));
		bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
			@Override
			public boolean onTabSelected(int position, boolean wasSelected) {
				// Any tab selection clears the badge on tab 1, without changing the stored unread
				// count.
				bottomNavigation.setNotification("", 1);

				// Tab and page indices match one-to-one; smooth scrolling is off, so pages switch
				// at once.
				switch (position) {
					case 0:
						fragmentViewPager.setCurrentItem(0, false);
						break;
					case 1:
						fragmentViewPager.setCurrentItem(1, false);
						break;
					case 2:
						fragmentViewPager.setCurrentItem(2, false);
						break;
				}
				return true;
			}
		});

		int marginActive = (int) getResources().getDimension(R.dimen.notification_margin_left_active);
		int marginLeft = (int) getResources().getDimension(R.dimen.notification_margin_left);
		this.bottomNavigation.setNotificationMarginLeft(marginActive, marginLeft);

		// getCurrentUser() is dereferenced directly, so a current user must be set before this
		// screen opens.
		int newMessageCount = CSApplication.getInstance().getCurrentUser().getNewMessageCount();
		if (newMessageCount > 0) {
			bottomNavigation.setNotification(String.valueOf(newMessageCount), 1);
		} else {
			bottomNavigation.setNotification("", 1);
		}
	}

	private void initViewPager() {
		// A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
		// created once reached.
		fragmentViewPager.setOffscreenPageLimit(2);
		fragmentViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				BroadcastFragment fragment = null;
				switch (position) {
					case 0:
						fragment = new HomeFragment();
						break;
					case 1:
						fragment = new MessageFragment();
						break;
					case 2:
						fragment = new MeFragment();
						break;
					default:
						// getCount() returns 3, so the default case is never reached.
						fragment = new HomeFragment();
						break;
				}

				return fragment;
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTimeMillis = System.currentTimeMillis();
			// Example: presses at 10000 ms and 11500 ms differ by 1500, so the second one exits;
			// at 10000 and 12500 the gap is 2500, so the hint shows again and the clock restarts.
			if ((currentTimeMillis - lastBackPressTime) > 2000) {
				Toast.makeText(this, this.getString(R.string.back_confirm), Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTimeMillis;
			} else {
				// Opens the launcher home in a new task and finishes this activity, in place of
				// the default back handling.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 检查继续阅读
	 */
	public void checkLatestReadStory() {
		User user = CSApplication.getInstance().getCurrentUser();
		String latestReadStoryId = user.getLatestReadStoryId();
		String latestReadStoryData = user.getLatestReadStoryData();

		// Page type 1 with saved story data shows the resume dialog; with no data but a story id
		// other than "0", the story opens at once.
		if (user.getLastAccessPageType() == 1 && !StringUtils.isEmpty(latestReadStoryData)) {
			try {
				JSONObject latestRead = new JSONObject(latestReadStoryData);
				ReminderDialogBuilder builder = new ReminderDialogBuilder(this);
				// getString throws JSONException if any of the three keys is missing, and then no
				// dialog is shown.
				builder.setDate(latestRead.getString("latest_read_on"));
				builder.setTitle(latestRead.getString("title"));
				final String storyId = latestRead.getString("storyid");
				builder.setContinueListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ReadStoryActivity.launchWithStoryId(MainActivity.this, storyId);
					}
				});
				// Declining asks the server to stop the resume reminder.
				builder.setReadOthersListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeResumeReminder();
					}
				});
				builder.create().show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (user.getLastAccessPageType() == 1 && !"0".equals(latestReadStoryId)) {
			ReadStoryActivity.launchWithStoryId(this, latestReadStoryId);
		}
	}

	/**
	 * The request runs on the IO scheduler and is handled on the main thread; its Disposable is
	 * not kept, so it is not tied to this activity's disposables.
	 */
	public void closeResumeReminder() {
		// The result is dropped; only a failure is shown.
		new RemoteStoryDataSource().closeResumeReminder()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Response>() {
					@Override
					public void accept(Response response) throws Exception {
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						showError(throwable.toString());
					}
				});
	}

	/**
	 * 未读消息数减一
	 */
	public void decrementUnreadCount() {
		CSApplication application = CSApplication.getInstance();
		User user = application.getCurrentUser();

		// Example: a count of 3 becomes 2 and shows "2"; 1 becomes 0 and the badge is blanked; 0
		// becomes -1, also blank, and -1 is stored.
		int newMessageCount = user.getNewMessageCount() - 1;
		if (newMessageCount > 0) {
			bottomNavigation.setNotification(String.valueOf(newMessageCount), 1);
		} else {
			bottomNavigation.setNotification("", 1);
		}

		// The updated user is written back through the application, so later reads of the count
		// see the decrement.
		user.setNewMessageCount(newMessageCount);
		application.setCurrentUser(user);
	}

	/**
	 * 清除未读消息角标
	 */
	public void clearMessageBadge() {
		// Only the badge is cleared; the stored unread count is left as is.
		bottomNavigation.setNotification("", 1);
	}
}
