/*
 * Routes taps on feed items, comments, URLs, picture lists and ad buttons to a detail screen, an
 * external intent or a download action. The main entry point, open(), first drops null items and
 * any tap within 500 ms of the last accepted one; that debounce uses the static lastClickTime,
 * which the other click entry points share. It then reports the click with a fresh session id and
 * picks a detail fragment by item type. Most routes either add that fragment to a host
 * implementing IFragmentInterface or call startDetailActivity, which falls back to DetailActivity
 * when the configured activity fails to start. Ad download clicks reach handleAdDownloadAction,
 * either directly or after the confirm dialog in clickDownloadCell.
 */
package com.raltarel.feed.ui.componets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLShareObject;
import com.raltarel.core.android.BLPackageManager;
import com.raltarel.core.android.BLTelephony;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.ui.AlertDialog;
import com.raltarel.core.ui.IFragmentInterface;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.ui.CommentDetailFragment;
import com.raltarel.feed.database.DatabaseHelper;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.AttachItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.ui.AdDetailFragment;
import com.raltarel.feed.ui.AdVideoDetailFragment;
import com.raltarel.feed.ui.ArticleDetailActivity;
import com.raltarel.feed.ui.ArticleDetailFragment;
import com.raltarel.feed.ui.BrowserPictureFragment;
import com.raltarel.feed.ui.DeeplinkDetailActivity;
import com.raltarel.feed.ui.DeeplinkDetailFragment;
import com.raltarel.feed.ui.DetailActivity;
import com.raltarel.feed.ui.GalleryDetailFragment;
import com.raltarel.feed.ui.H5VideoDetailFragment;
import com.raltarel.feed.ui.SmallVideoDetailFragment;
import com.raltarel.feed.ui.VideoDetailActivity;
import com.raltarel.feed.ui.VideoDetailFragment;
import com.raltarel.feed.ui.WebDetailFragment;
import com.raltarel.feed.ui.WenDaDetailFragment;
import com.raltarel.feed.util.FeedDownloadHelper;

import java.util.ArrayList;
import java.util.UUID;

public class OpenHelper {

	/**
	 * Time in ms of the last click accepted by isFastClick; being static, a tap accepted through
	 * open, openComment or openBrowserPictures-free callers debounces every later call of open and
	 * openComment alike.
	 */
	public static long lastClickTime;

	// extra: video {pos (Long), extra}; small video {pos (Integer), pageno (Integer), extra}
	public static void open(Context context, int place, FeedItem item, Object... extra) {
		// The null check runs before the debounce, so a null item never updates lastClickTime.
		if (item == null) {
			BLLog.e("invalid item");
			return;
		}
		if (isFastClick()) {
			BLLog.e("fast click");
			return;
		}

		// A fresh random id per accepted click; it goes into the click report and into most
		// routes' args or intent as "sid", tying the report to the opened screen.
		String sid = UUID.randomUUID().toString();
		ReportManager.getSingleton().reportItemClick(sid, item, place);
		// Ads with action type 202 show the download dialog instead of a detail screen, except
		// template-123 type-4 items, which open in the small-video pager below; place 1004 marks
		// the click as coming from the download button.
		if (item instanceof AdItem && ((AdItem) item).getActionType() == 202
				&& !(isTemplate123Item(item))) {
			AdItem adItem = (AdItem) item;
			adItem.setClickPos(place == 1004 ? "downloadbtn" : "formal");
			clickDownloadCell(context, adItem);
			return;
		}
		// History is written only for ExtFeedItems that did not themselves come from history,
		// never for types 3, 4 or 10, and asynchronously so opening is not delayed.
		if (FeedConfig.isHistoryEnable() && item.getType() != 4
				&& item.getType() != 3 && item.getType() != 10) {
			if (item instanceof ExtFeedItem) {
				if (!((ExtFeedItem) item).isHistoryItem()) {
					DatabaseHelper.asyncInsertHistory(item);
				}
			}
		}
		// mScene decides the route below: "lockscreen" adds the fragment to the current host
		// instead of starting an activity; a null scene behaves like any non-lockscreen value.
		String scene = "default";
		if (item instanceof ExtFeedItem) {
			scene = ((ExtFeedItem) item).mScene;
		}

		// Passed to addFragment in most branches and never changed, so it is always true.
		boolean multiFragment = true;
		// Small-video route: extra[0] and extra[1] must be Integer (pos, pageno), since the casts
		// fail on a Long; extra[2] is stored through BLShareObject and only the returned key
		// string goes into the bundle.
		if (item.getType() == 3 || isTemplate123Item(item)) {
			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			if (extra != null) {
				if (extra.length > 0) {
					args.putInt("pos", (Integer) extra[0]);
				}
				if (extra.length >= 2) {
					args.putInt("pageno", (Integer) extra[1]);
				}
			}
			if (extra != null && extra.length >= 3) {
				args.putString("extra", BLShareObject.put(extra[2]));
			}
			// Slide in from the bottom on enter and out to the bottom on exit, with no animation
			// in the two middle slots.
			int[] anims = new int[] { com.raltarel.feed.R.animator.araapp_framework_fragment_slide_bottom_enter_no_alpha,
					com.raltarel.feed.R.animator.araapp_framework_fragment_no_anim, com.raltarel.feed.R.animator.araapp_framework_fragment_no_anim,
					com.raltarel.feed.R.animator.araapp_framework_fragment_slide_bottom_exit_no_alpha };
			// Outside a DetailActivity and off the lock screen a new activity is started;
			// otherwise the context is cast to IFragmentInterface, so it must implement it.
			if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
				startDetailActivity(context, SmallVideoDetailFragment.class.getName(), args);
			} else {
				((IFragmentInterface) context).addFragment(SmallVideoDetailFragment.class.getName(), args, anims);
			}

		} else if (item.getType() == 1) {
			// Long-video route: here extra[0] must be a Long position, unlike the Integer in the
			// small-video branch, and the shared extra moves to extra[1].
			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("item", item.toString());
			if (extra != null && extra.length > 0) {
				args.putLong("pos", (Long) extra[0]);
			}
			if (extra != null && extra.length >= 2) {
				args.putString("extra", BLShareObject.put(extra[1]));
			}
			if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
				startDetailActivity(context, VideoDetailActivity.class.getName(), VideoDetailFragment.class.getName(), args);
			} else {
				((IFragmentInterface) context).addFragment(VideoDetailFragment.class.getName(), args);
			}
		} else if (item.getType() == 2) {
			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("item", item.toString());
			// Gallery decides by IFragmentInterface instead of DetailActivity and ignores the
			// scene.
			if (context instanceof IFragmentInterface) {
				((IFragmentInterface) context).addFragment(GalleryDetailFragment.class.getName(), args, new int[] {
						com.raltarel.feed.R.animator.araapp_framework_fragment_slide_bottom_enter_no_alpha,
						com.raltarel.feed.R.animator.araapp_framework_fragment_no_anim, com.raltarel.feed.R.animator.araapp_framework_fragment_no_anim,
				        com.raltarel.feed.R.animator.araapp_framework_fragment_slide_bottom_exit_no_alpha });
			} else {
				startDetailActivity(context, GalleryDetailFragment.class.getName(), args);
			}
		} else if (item.getType() == 0) {
			// Articles try the deeplink first; when it resolves to an intent, that intent is
			// started with the sid and no detail screen opens.
			String deeplinkUrl = item.getDeeplinkUrl();
			Intent intnet = null;
			if (!TextUtils.isEmpty(deeplinkUrl)) {
				intnet = Utils.getHandleIntent(context, deeplinkUrl);
			}
			if (intnet != null) {
				intnet.putExtra("sid", sid);
				BLUtils.safeStartActivity(context, intnet);
				return;
			}

			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("item", item.toString());
			// A configured article fragment overrides ArticleDetailFragment; an empty setting
			// keeps the default.
			String detailFragment = FeedConfig.getArticleDetailFragment();
			if (TextUtils.isEmpty(detailFragment)) {
				detailFragment = ArticleDetailFragment.class.getName();
			}
			if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
				startDetailActivity(context, ArticleDetailActivity.class.getName(), detailFragment, args);
			} else {
				((IFragmentInterface) context).addFragment(detailFragment, args, multiFragment);
			}
		} else if (item.getType() == 4) {
			// Type-4 ads follow the same deeplink-first rule; without one, an item that is neither
			// AdVideoItem nor AdItem opens nothing.
			String deeplinkUrl = item.getDeeplinkUrl();
			Intent intnet = null;
			if (!TextUtils.isEmpty(deeplinkUrl)) {
				intnet = Utils.getHandleIntent(context, deeplinkUrl);
			}
			if (intnet != null) {
				intnet.putExtra("sid", sid);
				BLUtils.safeStartActivity(context, intnet);
				return;
			}

			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("item", item.toString());
			if (item instanceof AdVideoItem) {
				if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
					startDetailActivity(context, AdVideoDetailFragment.class.getName(), args);
				} else {
					((IFragmentInterface) context).addFragment(AdVideoDetailFragment.class.getName(), args, multiFragment);
				}
			} else if (item instanceof AdItem) {
				if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
					startDetailActivity(context, AdDetailFragment.class.getName(), args);
				} else {
					((IFragmentInterface) context).addFragment(AdDetailFragment.class.getName(), args, multiFragment);
				}
			}
		} else if (item.getType() == 5) {
			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("item", item.toString());
			if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
				startDetailActivity(context, WenDaDetailFragment.class.getName(), args);
			} else {
				((IFragmentInterface) context).addFragment(WenDaDetailFragment.class.getName(), args, multiFragment);
			}
		} else if (item.getType() == 9) {
			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("item", item.toString());
			if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
				startDetailActivity(context, H5VideoDetailFragment.class.getName(), args);
			} else {
				((IFragmentInterface) context).addFragment(H5VideoDetailFragment.class.getName(), args, multiFragment);
			}
		} else if (item.getType() == 49) {
			// Type 49 loads the item's URL in WebDetailFragment; the final else does the same for
			// any unknown type after logging it.
			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("url", item.getURL());
			if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
				startDetailActivity(context, WebDetailFragment.class.getName(), args);
			} else {
				((IFragmentInterface) context).addFragment(WebDetailFragment.class.getName(), args, multiFragment);
			}
		} else {
			// default open url
			BLLog.e("Current version not support:" + item + "");
			Bundle args = new Bundle();
			args.putInt("place", place);
			args.putString("sid", sid);
			args.putString("url", item.getURL());
			if (!(context instanceof DetailActivity) && !"lockscreen".equals(scene)) {
				startDetailActivity(context,
						WebDetailFragment.class.getName(), args);
			} else {
				((IFragmentInterface) context).addFragment(WebDetailFragment.class.getName(), args, multiFragment);
			}
		}
	}

	public static void openComment(Context context, int place, FeedItem item, CommentItem comment) {
		// Unlike open, no report is made and no sid is passed; the fragment is added whenever the
		// host implements IFragmentInterface.
		if (item == null || comment == null) {
			BLLog.e("invalid item");
			return;
		}
		if (isFastClick()) {
			BLLog.e("fast click");
			return;
		}

		Bundle args = new Bundle();
		args.putString("item", item.toString());
		args.putString("commentItem", comment.toString());
		if (context instanceof IFragmentInterface) {
			((IFragmentInterface) context).addFragment(CommentDetailFragment.class.getName(), args, true);
		} else {
			startDetailActivity(context, CommentDetailFragment.class.getName(), args);
		}
	}

	/**
	 * Any URL starting with "http" (so also "https") loads in WebDetailFragment, with "screen" set
	 * to 1 when transparent; other schemes go through Utils.getHandleIntent and are dropped
	 * silently if no intent results.
	 */
	public static void openUrl(Context context, String url, boolean transparent) {
		if (url == null || url.length() == 0) {
			BLUtils.show(context, "Invalid URL");
			return;
		}

		if (url.startsWith("http")) {
			Bundle args = new Bundle();
			args.putString("url", url);
			if (transparent) {
				args.putInt("screen", 1);
			}
			if (context instanceof IFragmentInterface) {
				((IFragmentInterface) context).addFragment(WebDetailFragment.class.getName(), args);
			} else {
				startDetailActivity(context, WebDetailFragment.class.getName(), args);
			}
		} else {
			Intent intent = Utils.getHandleIntent(context, url);
			if (intent == null) {
				return;
			}
			BLUtils.safeStartActivity(context, intent);
		}
	}

	/**
	 * Only "http"-prefixed URLs do anything; the activity and fragment names are fixed, and there
	 * is neither debounce nor fallback activity here.
	 */
	public static void openDeeplinkUrl(Context context, String url, String sid, String scene, String item) {
		if (url == null || url.length() == 0) {
			return;
		}
		if (url.startsWith("http")) {
			Bundle args = new Bundle();
			args.putString("url", url);
			args.putString("sid", sid);
			args.putString("scene", scene);
			args.putString("item", item);
			args.putString("fragment", DeeplinkDetailFragment.class.getName());

			Intent intent = new Intent();
			intent.setClassName(context, DeeplinkDetailActivity.class.getName());
			intent.putExtras(args);
			// A non-Activity context has no task to join, so NEW_TASK is needed or startActivity
			// throws.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Template 123 counts only on type-4 items; the same template on other types is ignored.
	 */
	public static boolean isTemplate123Item(FeedItem item) {
		return item.getType() == 4 && item.getTemplate() == 123;
	}

	/**
	 * Rejected clicks do not move the window: with clicks at 1000, 1300 and 1600 ms, 1000 is
	 * accepted, 1300 is rejected (300 < 500) leaving lastClickTime at 1000, and 1600 is accepted
	 * (600 ≥ 500).
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean fastClick = time - lastClickTime < 500;
		if (!fastClick) {
			lastClickTime = time;
		}
		return fastClick;
	}

	public static void openBrowserPictures(Context context, ArrayList<String> urllist, int pos) {
		if (urllist == null) {
			BLLog.e("urls is null");
			return;
		}
		// An empty list is always rejected, since any pos ≥ 0 is ≥ size 0.
		if (pos < 0 || pos >= urllist.size()) {
			BLLog.e("pos is invalid:" + pos);
			return;
		}
		Bundle args = new Bundle();
		args.putStringArrayList("urls", urllist);
		args.putInt("pos", pos);
		if (context instanceof IFragmentInterface) {
			((IFragmentInterface) context).addFragment(BrowserPictureFragment.class.getName(), args, new int[] {
					com.raltarel.feed.R.animator.araapp_framework_fragment_enter_alpha, com.raltarel.feed.R.animator.araapp_framework_fragment_no_anim, com.raltarel.feed.R.animator.araapp_framework_fragment_no_anim,
			        com.raltarel.feed.R.animator.araapp_framework_fragment_exit_alpha });
		} else {
			startDetailActivity(context, BrowserPictureFragment.class.getName(), args);
		}
	}

	public static void clickAttachButton(Context context, int place, AdItem adItem) {
		// The attach click is reported before the null check, so it is reported even when there is
		// no attach item; btnType "3" downloads, "4" dials, and anything else opens the URL.
		ReportManager.getSingleton().reportItemAttachClick(adItem, place);
		if (adItem.getAttachItem() == null) {
			return;
		}
		adItem.setClickPos("additional");
		AttachItem attachItem = adItem.getAttachItem();
		if ("3".equals(attachItem.getBtnType())) { // 下载
			handleAdDownloadAction(context, adItem);
		} else if ("4".equals(attachItem.getBtnType())) { // 电话
			BLTelephony.dial(context, attachItem.getTel());
		} else {
			openUrl(context, attachItem.getUrl(), false);
		}
	}

	public static void clickDownloadButton(Context context, int place, AdItem adItem) {
		adItem.setClickPos("downloadbtn");
		// Templates 111, and 119 whose attach button type is "1", try the deeplink first; failing
		// that, template 119 or an ad without a download URL opens its detail screen through open,
		// which reports and debounces on its own; otherwise the download runs. All other ads go
		// straight to the download action.
		if (adItem.getTemplate() == 111 || (adItem.getTemplate() == 119
				&& adItem.getAttachItem() != null && "1".equals(adItem.getAttachItem().getBtnType()))) {
			String deeplinkUrl = adItem.getDeeplinkUrl();
			Intent intnet = null;
			if (!TextUtils.isEmpty(deeplinkUrl)) {
				intnet = Utils.getHandleIntent(context, deeplinkUrl);
			}
			if (intnet != null) {
				ReportManager.getSingleton().reportItemClick(adItem, place);
				BLUtils.safeStartActivity(context, intnet);
			} else if (TextUtils.isEmpty(adItem.getDownloadUrl()) || adItem.getTemplate() == 119) {
				open(context, place, adItem);
			} else {
				ReportManager.getSingleton().reportItemClick(adItem, place);
				handleAdDownloadAction(context, adItem);
			}
		} else {
			ReportManager.getSingleton().reportItemClick(adItem, place);
			handleAdDownloadAction(context, adItem);
		}
	}

	public static void clickDownloadCell(Context context, AdItem adItem) {
		// Installed apps launch and finished downloads (status 8) install without a dialog; the
		// dialog is also skipped when status is -1/16 with no download URL, or when pausing is
		// disabled while status is 4, 1, 2 or 100.
		if (adItem.isInstalled()) {
			Utils.startActivity(context, adItem.getPackageName());
			return;
		} else if (adItem.getDownloadStatus() == 8) {
			BLPackageManager.install(context, adItem.getDownloadPath());
			return;
		} else if ((adItem.getDownloadStatus() == -1 || adItem.getDownloadStatus() == 16)
				&& TextUtils.isEmpty(adItem.getDownloadUrl())) {
			return;// 无下载链接
		} else if (!FeedConfig.isPauseEnable() && (adItem.getDownloadStatus() == 4
				|| adItem.getDownloadStatus() == 1
				|| adItem.getDownloadStatus() == 2
				|| adItem.getDownloadStatus() == 100)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.araapp_feed_download_dlg_title);
		String message = context.getString(getDownloadDialogMessage(adItem.getDownloadStatus()));
		// The ad's own download text replaces the standard message only for statuses -1 and 16 and
		// only when it is non-empty.
		builder.setMessage((adItem.getDownloadStatus() == -1
				|| adItem.getDownloadStatus() == 16)
				&& !TextUtils.isEmpty(adItem.getDownloadText()) ? adItem.getDownloadText() : message);          // 自定义文案

		builder.setPositiveButton(context.getString(R.string.araapp_framework_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming runs the same action as a direct download-button click.
						onAdDownloadClick(context, adItem);
					}
				});
		builder.setNegativeButton(context.getString(R.string.araapp_framework_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Status 4 resumes, 1/2/100 pause, and -1/16 start a new download when a URL exists; any other
	 * status does nothing.
	 */
	public static void handleAdDownloadAction(Context context, AdItem adItem) {
		if (adItem.isInstalled()) {
			Utils.startActivity(context, adItem.getPackageName());
			return;
		} else if (adItem.getDownloadStatus() == 8) {
			BLPackageManager.install(context, adItem.getDownloadPath());
			return;
		} else if (adItem.getDownloadStatus() == 4) {
			FeedApp.getSingleton().getDownloadManager().resume(adItem.getDownloadId());
		} else if (adItem.getDownloadStatus() == 1
				|| adItem.getDownloadStatus() == 2
				|| adItem.getDownloadStatus() == 100) {
			FeedApp.getSingleton().getDownloadManager().pause(adItem.getDownloadId());
		} else if (adItem.getDownloadStatus() == -1
				|| adItem.getDownloadStatus() == 16) {
			String url = adItem.getDownloadUrl();
			if (!TextUtils.isEmpty(url)) {
				long id = FeedApp.getSingleton().getDownloadManager()
						.start(url, FeedDownloadHelper.getDownloadExtra("native", adItem), adItem.getDownloadName(), null);
				// An id above 0 means the download started; the id-to-ad mapping is kept in
				// FeedDownloadHelper for later lookup of this ad.
				if (id > 0) {
					BLUtils.show(context, R.string.araapp_browser_download_start);
					FeedDownloadHelper.getSingleton().putDownloadAdItem(id, adItem);
				} else {
					BLUtils.show(context, R.string.araapp_browser_download_fail_app);
				}
			}
			return;
		}
	}

	public static void onAdDownloadClick(Context context, final AdItem adItem) {
		handleAdDownloadAction(context, adItem);
	}

	/**
	 * The message mirrors handleAdDownloadAction: 4 resume, 1/2/100 pause, 8 install, and any
	 * other status the default text.
	 */
	public static int getDownloadDialogMessage(int status) {
		switch(status) {
			case 4:
				return R.string.araapp_feed_download_dlg_msg_resume;
			case 1:
			case 2:
			case 100:
				return R.string.araapp_feed_download_dlg_msg_pause;
			case 8:
				return R.string.araapp_feed_download_dlg_msg_install;
		}
		return R.string.araapp_feed_download_dlg_msg;
	}

	public static void startDetailActivity(Context context, String fragment, Bundle args) {
		// A configured detail activity is used when set; an empty setting falls back to
		// DetailActivity.
		String detail = FeedConfig.getDetailActivity();
		String clz = TextUtils.isEmpty(detail) ? DetailActivity.class.getName() : detail;
		startDetailActivity(context, clz, fragment, args);
	}

	public static void startDetailActivity(Context context, String clz, String fragment, Bundle args) {
		// This adds the fragment name to the caller's own bundle; if starting clz throws, the same
		// intent is retried with DetailActivity, and a second failure propagates to the caller.
		args.putString("fragment", fragment);
		try {
			Intent intent = new Intent();
			intent.setClassName(context, clz);
			intent.putExtras(args);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			BLLog.e(e);
			// fall back to the default detail activity
			Intent intent = new Intent();
			intent.setClassName(context, DetailActivity.class.getName());
			intent.putExtras(args);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

}
