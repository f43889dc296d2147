/*
 * Binds MessageItem entries to rows of an AdapterView, inflating each row from user_liked_item.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. It fills in the
 * nickname, time and avatar, then uses commentType to choose which of two layouts is visible.
 * Article covers are loaded with Glide, and the article id is stored as a view tag so a recycled
 * row that already requested the same cover skips the load. mContext must be set before the first
 * getView, because inflation uses it.
 */
package com.melrara.browser.activity.user.messagebox;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.msg.MsgApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.browser.view.CircleImageView;

import java.util.ArrayList;

public final class UserLikedAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Starts empty. getCount reports its size, and getView indexes into it directly, so a position
     * past the end throws.
     */
    ArrayList<MessageBox.MessageItem> items = new ArrayList<>();

    @Override
    public final int getCount() {
        if (items != null) {
            return items == null ? 0 : items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (items != null) {
            return items == null ? null : items.get(position);
        }
        return null;
    }

    /**
     * Every row reports id 0, so ids never tell rows apart.
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // A null convertView means there is no recycled row, so the views are inflated and looked
        // up once and kept in the tag. Later calls read the holder back and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.user_liked_item, null);
            holder.headerIcon = (CircleImageView) convertView.findViewById(R.id.user_liked_header_icon);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.user_liked_nickname);
            holder.timeView = (TextView) convertView.findViewById(R.id.user_liked_time);
            holder.articleImage = (ImageView) convertView.findViewById(R.id.user_liked_artical_image);
            holder.articleTitleView = (TextView) convertView.findViewById(R.id.user_liked_artical_title);

            holder.commentExistLayout = (LinearLayout) convertView.findViewById(R.id.user_comment_exist);
            holder.commentNonExistLayout = (LinearLayout) convertView.findViewById(R.id.user_comment_non_exist);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageBox.MessageItem item = items.get(position);

        if (TextUtils.isEmpty(item.nickname)) {
            //匿名用户
            holder.nicknameView.setText(UserAccount.getCommentTitle(item.articleId));
        } else {
            holder.nicknameView.setText(item.nickname);
        }
        // The long timestamp is passed as its decimal string; for example 1500000000000 becomes
        // "1500000000000" before formatting.
        holder.timeView.setText(DateUtils2.formatTimestampString("" + item.time));

        String iconUrl = item.avatarUrl;
        // The remote avatar loads only when the CircleImageView already holds a drawable, because
        // the request is sized to that drawable's minimum width and height. With no URL, or no
        // drawable, the default head image is set instead.
        if (!TextUtils.isEmpty(iconUrl) && holder.headerIcon.getDrawable() != null) {
            Glide.with(MsgApplication.getAppContext()).load(iconUrl)
                    .override(holder.headerIcon.getDrawable().getMinimumWidth(),
                            holder.headerIcon.getDrawable().getMinimumHeight()).into(holder.headerIcon);
        } else {
            holder.headerIcon.setImageResource(R.mipmap.menu_user_message_center_head_default);
        }

        // commentType 1 shows the article block with its cover and title. Any other value hides
        // that block and shows the other layout.
        if (item.commentType == 1) {
            holder.commentExistLayout.setVisibility(View.VISIBLE);
            holder.commentNonExistLayout.setVisibility(View.GONE);

            String articleImg = item.articleImageUrl;
            // The tag under user_comment_artical_image records which article's cover this recycled
            // ImageView last requested; when it equals item.articleId, the request is skipped and
            // the current image stays. item.articleId must not be null when a cover URL is
            // present, because equals is called on it.
            if (!TextUtils.isEmpty(articleImg) &&
                    !item.articleId.equals(holder.articleImage.getTag(R.id.user_comment_artical_image))) {
                Glide.with(MsgApplication.getAppContext()).load(articleImg)
                        .override(ScreenUtils.dp2px(50), ScreenUtils.dp2px(50))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.user_center_article_default)
                        .into(holder.articleImage);
                holder.articleImage.setTag(R.id.user_comment_artical_image, item.articleId);
            } else if (TextUtils.isEmpty(articleImg)) {
                Glide.clear(holder.articleImage);
                holder.articleImage.setImageResource(R.drawable.user_center_article_default);
                holder.articleImage.setTag(R.id.user_comment_artical_image, null);
            }

            holder.articleTitleView.setText(item.articleTitle);
        } else {
            holder.commentExistLayout.setVisibility(View.GONE);
            holder.commentNonExistLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    final class ViewHolder {
        CircleImageView headerIcon;
        TextView nicknameView;
        TextView timeView;
        ImageView articleImage;
        TextView articleTitleView;

        LinearLayout commentExistLayout;
        LinearLayout commentNonExistLayout;
    }
}
