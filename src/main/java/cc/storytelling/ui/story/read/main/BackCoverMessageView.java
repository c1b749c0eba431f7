/*
 * Renders the back-cover item of an episode's message list. bind reads the EpisodeBackCover
 * from an EpisodeMessage and fills the author avatar, episode title, category, like/comment/share
 * counts, author nickname and signature, follow button and recommended-story rows. Taps on the
 * avatar, the comment zone and the recommended rows open other screens directly. Like and share
 * taps are passed to the BackCoverActionListener given to setListener. Follow taps go through
 * followOrUnfollow, which writes the server's answer back into the same User object the click
 * handler reads, so the next tap picks the opposite action.
 */
package cc.storytelling.ui.story.read.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Episode;
import cc.storytelling.data.model.EpisodeBackCover;
import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ItemView;
import cc.storytelling.ui.story.comment.list.CommentActivity;
import cc.storytelling.ui.user.profile.UserProfileActivity;
import cc.storytelling.util.CountFormatter;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONObject;

/**
 * One instance exists per created view holder, and bind runs on every bind. Because of
 * this, it replaces all click handlers each time and guards the recommended rows against being
 * added twice.
 */
class BackCoverMessageView extends RelativeLayout implements ItemView<EpisodeMessage> {

    /**
     * Optional. Both the like and share handlers check it for null, so without it those taps do
     * nothing.
     */
    BackCoverActionListener listener;

    Context context;
    ImageView avatarView;
    TextView titleView;
    TextView categoryView;
    TextView likeCountView;
    TextView commentCountView;
    TextView shareCountView;
    TextView nicknameView;
    TextView signatureView;
    Button followButton;
    ImageView likeIcon;
    RelativeLayout likeZone;
    RelativeLayout commentZone;
    RelativeLayout shareZone;
    LinearLayout recommendStoryZone;

    public void setListener(BackCoverActionListener listener) {
        this.listener = listener;
    }

    public BackCoverMessageView(Context context) {
        super(context);
        // The layout is inflated into this view itself, so bindViews can find the child ids with
        // this view's findViewById straight after.
        inflate(context, R.layout.item_message_back_cover, this);
        this.context = context;

        bindViews();
    }

    /**
     * Caches every child view once. bind, updateFollowButton and updateLikeView all use
     * these fields and would throw NullPointerException if an id were missing from the layout.
     */
    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.image_view_author_avatar);
        titleView = (TextView) findViewById(R.id.text_view_episode_title);
        categoryView = (TextView) findViewById(R.id.text_view_story_category);
        likeCountView = (TextView) findViewById(R.id.text_view_like_count);
        likeIcon = (ImageView)findViewById(R.id.likeIcon);
        commentCountView = (TextView) findViewById(R.id.text_view_comment_count);
        shareCountView = (TextView) findViewById(R.id.text_view_share_count);
        nicknameView = (TextView) findViewById(R.id.text_view_author_nickname);
        signatureView = (TextView) findViewById(R.id.text_view_author_signature);
        followButton = (Button) findViewById(R.id.followButton);
        likeZone = (RelativeLayout) findViewById(R.id.likeZone);
        commentZone = (RelativeLayout) findViewById(R.id.commentZone);
        shareZone = (RelativeLayout) findViewById(R.id.shareZone);
        recommendStoryZone = (LinearLayout) findViewById(R.id.recommend_story_list_zone);
    }

    /**
     * The adapter calls this from onBindViewHolder, so it may run many times on one view. The
     * author, episode and story list are captured as finals, so the click handlers below always
     * act on the item bound last.
     */
    @Override
    public void bind(EpisodeMessage message, int position) {
        final EpisodeBackCover backCover = message.getBackCover();
        final User author = backCover.getAuthor();
        final Episode episodeInfo = backCover.getEpisodeInfo();
        final List<Story> storyList = backCover.getStoryList();

        Glide.with(context)
                .load(author.getAvatarUrl())
                .into(avatarView);

        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(episodeInfo.getTitle());
        categoryView.setText(context.getResources().getString(R.string.sharp_with_category, episodeInfo.getCategoryTitle()));
        // Picks the icon from getLikedThisEpisode: 0 shows the unliked icon and any other value
        // shows the liked one.
        updateLikeView(backCover.getEpisodeInfo().getLikedThisEpisode(), backCover.getEpisodeInfo().getLikeCount());
        likeCountView.setText(CountFormatter.format(episodeInfo.getLikeCount()));
        commentCountView.setText(String.valueOf(episodeInfo.getCommentCount()));
        shareCountView.setText(String.valueOf(episodeInfo.getShareCount()));
        nicknameView.setText(author.getNickname());
        signatureView.setText(author.getSelfSignature());

        // A null or empty story list hides the whole recommended area.
        if (null != storyList && storyList.size() > 0) {
            // Rows are appended only while the zone has zero or one child, so rebinding does not
            // stack a second copy of the list. For example, with one child present, 3 stories
            // raise the count to 4, and a later bind skips the loop.
            if (recommendStoryZone.getChildCount() <= 1) {
                for (int i = 0; i < storyList.size(); i++) {
                    addRecommendStory(storyList.get(i));
                }
            }
        }else{
            recommendStoryZone.setVisibility(GONE);
        }

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(context, author.getUserId());
            }
        });

        // Paints the button from the status current at bind time, before its handler is attached.
        updateFollowButton(author.getFollowStatus());
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0 and 2 send a follow request (true), and 1 and 3 send an unfollow
                // (false). Any other value sends nothing. The status is read at tap time from
                // author, which a successful request updates, so repeated taps alternate.
                switch (author.getFollowStatus()) {
                    case 0:     // 关注他
                        followOrUnfollow(true, author);
                        break;
                    case 1:     // 已他关注
                        followOrUnfollow(false, author);
                        break;
                    case 2:
                        followOrUnfollow(true, author);
                        break;
                    case 3:     // 互相关注
                        followOrUnfollow(false, author);
                        break;
                }
            }
        });

        likeZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != BackCoverMessageView.this.listener)
                    BackCoverMessageView.this.listener.onLikeZoneClick();
            }
        });

        commentZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen for this episode itself, without going through
                // listener.
                CommentActivity.start(context, episodeInfo.getEpisodeID());
            }
        });

        shareZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != BackCoverMessageView.this.listener)
                    BackCoverMessageView.this.listener.onShareZoneClick();
            }
        });
    }

    /**
     * Sends a follow (followFlag true) or unfollow (false) request for author.getUserId(). On
     * success it copies the server's follow status and follower/following counts into author and
     * repaints the button. A new RemoteUserDataSource is made for each tap.
     */
    private void followOrUnfollow(boolean followFlag, final User author) {
        RemoteUserDataSource remoteUserDataSource = new RemoteUserDataSource();
        remoteUserDataSource
                .followAccount(followFlag, author.getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Response response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(@io.reactivex.annotations.NonNull Response response) throws Exception {
                        // Only success == 1 is applied. Any other value turns the server message
                        // into a thrown Exception.
                        if (response.getSuccess() == 1) {
                            // DataUtil turns the encrypted payload back into JSON text before the
                            // three integer keys are read. A missing key makes getInt throw
                            // JSONException.
                            String decryptJSONData = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                            JSONObject jsonObject = new JSONObject(decryptJSONData);
                            int newFollowStatus = jsonObject.getInt("followed");
                            int newFollowerCount = jsonObject.getInt("author_follower_count");
                            int newFollowingCount = jsonObject.getInt("author_following_count");
                            author.setFollowerCount(newFollowerCount);
                            author.setFollowingCount(newFollowingCount);
                            // Storing the new status on author is what makes the follow button's
                            // next tap choose the right request.
                            author.setFollowStatus(newFollowStatus);
                            updateFollowButton(newFollowStatus);
                        } else {
                            throw new Exception(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable error) throws Exception {
                        handleError(error);
                    }

                    public void handleError(@io.reactivex.annotations.NonNull Throwable error) throws Exception {
                        // follow errors are ignored
                    }
                });
    }

    /**
     * Builds one recommended-story row from the story's cover, title, author nickname and read
     * count, and appends it to recommendStoryZone. Tapping the row opens StoryInfoPage for that
     * story id.
     */
    private void addRecommendStory(final Story story){
        // The row is inflated with a null parent, so it is not attached until addView at the end.
        View view = inflate(context, R.layout.item_recommend_story, null);
        ImageView coverView = (ImageView) view.findViewById(R.id.image_view_episode_cover);
        Glide.with(context)
                .load(story.getCoverUrl())
                .into(coverView);
        TextView titleView = (TextView) view.findViewById(R.id.text_view_story_title);
        titleView.setText(story.getStoryTitle());
        TextView authorView = (TextView) view.findViewById(R.id.text_view_author);
        authorView.setText(context.getResources().getString(R.string.by_author_nickname, story.getAuthorNickname()));
        TextView readCountView = (TextView) view.findViewById(R.id.text_view_read_count);
        readCountView.setText(String.valueOf(story.getReadCount()));

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryInfoPage.start(story.getStoryId(), context, true);
            }
        });

        recommendStoryZone.addView(view);
    }

    /**
     * Maps a follow status to the button's background, text colour and label. Statuses 0 and 2
     * share the blue follow look. Statuses 1 and 3 share the grey look but use different labels.
     * Other values leave the button unchanged.
     */
    public void updateFollowButton(int newStatus) {
        switch (newStatus) {
            case 0:     // 关注关系：关注他
            case 2:
                followButton.setBackgroundResource(R.drawable.shape_rounded_not_solid_blue_2d89ed);
                followButton.setTextColor(getResources().getColor(R.color.blue_2D89ED));
                followButton.setText(getResources().getString(R.string.add_follow));
                break;
            case 1:     // 关注关系：已与他关注
                followButton.setBackgroundResource(R.drawable.shape_rounded_not_solid_gray_8e8d8d);
                followButton.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
                followButton.setText(getResources().getString(R.string.already_followed));
                break;
            case 3:     // 关注关系：互相关注
                followButton.setBackgroundResource(R.drawable.shape_rounded_not_solid_gray_8e8d8d);
                followButton.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
                followButton.setText(getResources().getString(R.string.mutual_followed));
                break;
        }
    }

    /**
     * likeStatus 0 means not liked, and any other value means liked. The count is written through
     * CountFormatter.format rather than as a raw number.
     */
    public void updateLikeView(int likeStatus, int likeCount){
        if(likeStatus == 0){
            likeIcon.setBackgroundResource(R.mipmap.icon_like);
        }else{
            likeIcon.setBackgroundResource(R.mipmap.icon_liked);
        }
        likeCountView.setText(CountFormatter.format(likeCount));
    }

    /**
     * Implemented by the host of this view. The view calls it only for like and share taps and
     * leaves the handling to the host.
     */
    interface BackCoverActionListener {
        void onLikeZoneClick();

        void onShareZoneClick();
    }
}
