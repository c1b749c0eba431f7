/*
 * Reads the story id on create, builds a remote data source and takes the current user's
 * categories. When there is an id, it loads the story on an IO thread and fills the inputs on the
 * main thread. Three state fields link the steps: the category is chosen from a dialog or matched
 * by title into categoryId, and a gallery pick sets coverFile in onActivityResult. Save then
 * checks the title and categoryId. It sends either an information-only request or one that also
 * carries coverFile, and closes the screen on success.
 */
package cc.storytelling.ui.story.submit.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.exception.StoryException;
import cc.storytelling.data.model.Category;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.util.FileUtils;
import cc.storytelling.util.ImageHelper;
import cc.storytelling.util.StringUtils;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Edits a submitted story's information: title, summary, a category from the user's categories and
 * an optional cover. An empty story id starts a new story; any other id is loaded first and saved
 * back under that id.
 */
public class EditStoryInformation extends ToastActivity {
	/**
	 * Lets onActivityResult tell the gallery pick apart from other results.
	 */
	private static final int REQUEST_PICK_COVER = 1;

	/**
	 * The bound fields are not private because the generated binding class in this package assigns
	 * them directly.
	 */
	@BindView(R.id.progress_bar_loading) ProgressBar loadingProgressBar;
	@BindView(R.id.editTextStoryTitle) EditText titleInput;
	@BindView(R.id.editTextStorySummary) EditText summaryInput;
	@BindView(R.id.textViewStoryCategory) TextView categoryView;
	@BindView(R.id.imageViewStoryCover) ImageView coverView;

	/**
	 * Comes from the "story_id" extra set by start.
	 */
	String storyId;
	StoryService.DataSource dataSource;
	/**
	 * Fixed at create. The category dialog's item indices map straight onto this list.
	 */
	List<Category> categories;
	/**
	 * -1 until a category is chosen or read from the loaded story.
	 */
	int categoryId = -1;
	/**
	 * Null while no new cover has been picked; the story then keeps the cover it has.
	 */
	File coverFile;

	public static void start(Context context, String storyId) {
		Intent starter = new Intent(context, EditStoryInformation.class);
		starter.putExtra("story_id", storyId);
		context.startActivity(starter);
	}

	/**
	 * The annotation on this override sends the layout's back button down the same path as the
	 * system back key.
	 */
	@OnClick(R.id.backBtn) @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_story_information);
		ButterKnife.bind(this);

		storyId = getIntent().getStringExtra("story_id");
		dataSource = new RemoteStoryDataSource();
		// A current user must exist here, because its categories are read at once.
		categories = CSApplication.getInstance().getCurrentUser().getStoryCategory();

		if (!StringUtils.isEmpty(storyId)) {
			loadStory();
		}
	}

	private void loadStory() {
		loadingProgressBar.setVisibility(View.VISIBLE);
		// The network call runs on an IO thread, and results are handled on the main thread, where
		// the views may be changed.
		dataSource.getStoryById(storyId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Story>() {
					@Override public void accept(@NonNull Story story) throws Exception {
						loadingProgressBar.setVisibility(View.GONE);
						titleInput.setText(story.getStoryTitle());
						summaryInput.setText(story.getStorySummary());
						// The story names its category by title; the id sent back comes from the
						// user's category with that title.
						for (Category category : categories) {
							// The loop does not stop at a match, so if two categories share a
							// title the last one wins. With no match, categoryId stays -1, and
							// save asks for a category.
							if (category.getCategoryTitle().equals(story.getCategoryTitle())) {
								selectCategory(category);
							}
						}
						Glide.with(EditStoryInformation.this).load(story.getCoverUrl()).into(coverView);
					}
				}, new Consumer<Throwable>() {
					@Override public void accept(@NonNull Throwable throwable) throws Exception {
						loadingProgressBar.setVisibility(View.GONE);
						showError(throwable.toString());
					}
				});
	}

	private void selectCategory(Category category) {
		// Category ids are strings in the model. An id that is not a number throws
		// NumberFormatException here.
		categoryId = Integer.parseInt(category.getCategoryID());
		categoryView.setText(category.getCategoryTitle());
	}

	@OnClick(R.id.textViewStoryCategory) void onCategoryClick() {
		// titles keeps the order of categories, so the dialog's which index picks the matching
		// Category.
		String[] titles = new String[categories.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = categories.get(i).getCategoryTitle();
		}
		new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectCategory(categories.get(which));
			}
		}).show();
	}

	@OnClick(R.id.imageViewStoryCover) void onCoverClick() {
		ImageHelper.pickImage(this, REQUEST_PICK_COVER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checking for a returned Uri covers a pick that comes back without data. A cancelled pick
		// fails the RESULT_OK check.
		if (requestCode == REQUEST_PICK_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// getPath is null when the Uri gives no file path, and then any cover picked earlier
			// is kept.
			String coverPath = FileUtils.getPath(this, data.getData());
			if (!StringUtils.isEmpty(coverPath)) {
				coverFile = new File(coverPath);
				Glide.with(this).load(coverFile).into(coverView);
			}
		}
	}

	@OnClick(R.id.saveButton) void onSaveClick() {
		String title = titleInput.getText().toString();
		String summary = summaryInput.getText().toString();

		// The summary may be empty; only the title and the category are required.
		if (StringUtils.isEmpty(title)) {
			showWarning("请输入故事标题");
			return;
		}
		// -1 means no category has been chosen or matched yet.
		if (categoryId < 0) {
			showWarning("请选择故事分类");
			return;
		}

		loadingProgressBar.setVisibility(View.VISIBLE);
		// A picked cover goes up together with the information in one multipart request.
		Observable<Response> request = coverFile == null
				? dataSource.submitStory(storyId, title, categoryId, summary)
				: dataSource.uploadStoryCover(storyId, title, categoryId, summary, coverFile);
		// Handled on the same threads as loadStory.
		request.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Response>() {
					@Override public void accept(@NonNull Response response) throws Exception {
						loadingProgressBar.setVisibility(View.GONE);
						if (response.getSuccess() == 1) {
							showSuccess(response.getMessage());
							// MyStoryActivity reloads its list in onResume, so no result is sent back.
							finish();
						} else {
							// RxJava sends an exception thrown inside the success consumer to the
							// error consumer below. The server's message therefore reaches
							// showError.
							throw new StoryException(response.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override public void accept(@NonNull Throwable throwable) throws Exception {
						loadingProgressBar.setVisibility(View.GONE);
						// toString gives the exception's class name followed by its message.
						showError(throwable.toString());
					}
				});
	}
}
