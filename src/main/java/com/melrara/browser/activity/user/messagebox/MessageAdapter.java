/*
 * Binds MessageBox.MessageItem entries to rows of user_commented_item. The owner fills items and
 * context directly; context must be set before the first getView because inflation uses it.
 * getView reuses rows through a ViewHolder kept in the row's tag. It shows the nickname, content,
 * time and avatar, and then either the article block (image and title) or the no-comment block,
 * chosen by commentType.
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

public final class MessageAdapter extends BaseAdapter {

    ArrayList<MessageBox.MessageItem> items = new ArrayList<>();
    Context context;

    @Override
    public final int getCount() {
        // A null list counts as empty instead of throwing.
        if (items == null) {
            return 0;
        }
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so row identity relies on position alone.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its child views are looked up only once. Recycled rows take
        // them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_commented_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.user_comment_header_icon);
            viewHolder.nickname = (TextView)convertView.findViewById(R.id.user_comment_nickname);
            viewHolder.content = (TextView)convertView.findViewById(R.id.user_comment_content);
            viewHolder.time = (TextView)convertView.findViewById(R.id.user_comment_time);
            viewHolder.articleImage = (ImageView)convertView.findViewById(R.id.user_comment_artical_image);
            viewHolder.articleTitle = (TextView)convertView.findViewById(R.id.user_comment_artical_title);
            viewHolder.existLayout = (LinearLayout)convertView.findViewById(R.id.user_comment_exist);
            viewHolder.nonExistLayout = (LinearLayout)convertView.findViewById(R.id.user_comment_non_exist);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MessageBox.MessageItem item = items.get(position);

        if (TextUtils.isEmpty(item.nickname)) {
            // With no nickname, a title derived from articleId is shown instead.
            viewHolder.nickname.setText(UserAccount.getCommentTitle(item.articleId));
        } else {
            viewHolder.nickname.setText(item.nickname);
        }
        viewHolder.content.setText(item.extra);
        // The timestamp is turned into a string before formatting, so time 0 is passed as "0".
        viewHolder.time.setText(DateUtils2.formatTimestampString(item.time + ""));

        String headerUrl = item.avatarUrl;
        // The avatar loads only when the URL is non-empty and the view already shows a drawable,
        // whose minimum size is used as the target size. Otherwise the default head image is set.
        if (!TextUtils.isEmpty(headerUrl) && viewHolder.avatar.getDrawable() != null) {
            Glide.with(MsgApplication.getAppContext()).load(headerUrl)
                    .override(viewHolder.avatar.getDrawable().getMinimumWidth(), viewHolder.avatar.getDrawable().getMinimumHeight())
                    .into(viewHolder.avatar);
        } else {
            viewHolder.avatar.setImageResource(R.mipmap.menu_user_message_center_head_default);
        }

        // commentType 1 shows the article block. Any other value shows the no-comment block.
        if (item.commentType == 1) {
            viewHolder.existLayout.setVisibility(View.VISIBLE);
            viewHolder.nonExistLayout.setVisibility(View.GONE);
            String articleImageUrl = item.articleImageUrl;
            // The view's tag keeps the articleId it last loaded, so a recycled row showing the
            // same article is not reloaded. For example, if the tag is "a1" and the item's
            // articleId is "a1", nothing changes. articleId must not be null when an image URL is
            // present, because equals is called on it.
            if (!TextUtils.isEmpty(articleImageUrl) && !item.articleId.equals(viewHolder.articleImage.getTag(R.id.user_comment_artical_image))) {
                Glide.with(MsgApplication.getAppContext()).load(articleImageUrl)
                        .override(ScreenUtils.dp2px(50.0F), ScreenUtils.dp2px(50.0F))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.user_center_article_default)
                        .into(viewHolder.articleImage);
                // Set after starting the load so the next bind can skip an identical request.
                viewHolder.articleImage.setTag(R.id.user_comment_artical_image, item.articleId);
            } else if (TextUtils.isEmpty(articleImageUrl)) {
                // The pending Glide request is cleared first so a late load cannot overwrite the
                // default image. The tag is reset so the next URL loads again.
                Glide.clear(viewHolder.articleImage);
                viewHolder.articleImage.setImageResource(R.drawable.user_center_article_default);
                viewHolder.articleImage.setTag(R.id.user_comment_artical_image, null);
            }

            // The title is set on every bind, so a recycled row never keeps the title of another
            // item.
            viewHolder.articleTitle.setText(item.articleTitle);
        } else {
            // 无评论
            viewHolder.existLayout.setVisibility(View.GONE);
            viewHolder.nonExistLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    final class ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView content;
        TextView time;
        ImageView articleImage;
        TextView articleTitle;
        LinearLayout existLayout;
        LinearLayout nonExistLayout;
    }

}
