/*
 * Feeds User items to a RecyclerView as UserListItemView rows and forwards avatar and follow
 * button taps to one ItemActionListener by position. The list is handed to the BaseListAdapter
 * superclass and read back through getItem. setListener must be called for taps to reach anyone,
 * since the click handlers check for null.
 */
package cc.storytelling.ui.user.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.User;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.base.adapter.ItemActionListener;

import java.util.List;

public class UserListAdapter extends BaseListAdapter<User> {

	Context context;
	private int selectedPosition = -1;
	private ItemActionListener listener;

	public UserListAdapter(List<User> users, Context context) {
		super(users);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  UserListItemView userListItemView = new UserListItemView(context);
  // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; viewType is not used
  // because every row is the same view.
  return new RecyclerView.ViewHolder(userListItemView) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
  UserListItemView itemView = (UserListItemView) holder.itemView;
  itemView.bind(getItem(position), position);
  // The position is captured when the row is bound, and the listeners are replaced on every bind
  // so a recycled view reports its current row.
  final int adapterPosition = holder.getAdapterPosition();
  itemView.avatar.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (listener != null) {
     UserListAdapter.this.listener.onAvatarClick(adapterPosition);
    }
   }
  });

  itemView.followButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (listener != null) {
     UserListAdapter.this.listener.onButtonClick(adapterPosition);
    }
   }
  });
	}

	public ItemActionListener getListener() {
		return listener;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}
}
