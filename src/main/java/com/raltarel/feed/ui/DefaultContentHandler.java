/*
 * Turns a feed JSON string into a typed feed item, and picks the view class used to show it.
 * createItem parses the string into a FeedCdsBean and picks the item subclass and type code
 * through an ordered chain of tests on the native flag, category and template. It then fills the
 * fields every item shares, using decodeId and parseFeedDate. createCell maps a cell type and
 * template pair to a cell view, and createPage picks the ad or plain small-video page. The
 * h5SourceTypes array, read once at construction, decides which finished items are marked
 * non-native.
 */
package com.raltarel.feed.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLPackageManager;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.comment.ui.cells.CommentCell;
import com.raltarel.feed.comment.ui.cells.CommentEmptyCell;
import com.raltarel.feed.comment.ui.cells.CommentErrorCell;
import com.raltarel.feed.comment.ui.cells.CommentLoadingCell;
import com.raltarel.feed.manager.ContentManager;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.AttachItem;
import com.raltarel.feed.model.AuthorItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedHotSmallVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.model.H5VideoItem;
import com.raltarel.feed.model.ImageItem;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.model.SmallVideoItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.task.cds.AdApk;
import com.raltarel.feed.task.cds.FeedCdsBean;
import com.raltarel.feed.task.cds.FeedCdsItemBean;
import com.raltarel.feed.task.cds.VideoBean;
import com.raltarel.feed.manager.cells.DefaultCell;
import com.raltarel.feed.manager.cells.DownloadCell;
import com.raltarel.feed.manager.cells.HotSmallVideoCell;
import com.raltarel.feed.manager.cells.LastReadCell;
import com.raltarel.feed.manager.cells.LoadingCell;
import com.raltarel.feed.manager.cells.NoPicCell;
import com.raltarel.feed.manager.cells.OneBigPicCell;
import com.raltarel.feed.manager.cells.OneBigPicVideoCell;
import com.raltarel.feed.manager.cells.OnePicCell;
import com.raltarel.feed.manager.cells.OnePicVideoCell;
import com.raltarel.feed.ui.cells.RelateHeadCell;
import com.raltarel.feed.manager.cells.RelateNoPicCell;
import com.raltarel.feed.manager.cells.RelateOneBigPicCell;
import com.raltarel.feed.manager.cells.RelateOnePicCell;
import com.raltarel.feed.manager.cells.RelateOnePicVideoCell;
import com.raltarel.feed.manager.cells.RelateThreePicCell;
import com.raltarel.feed.manager.cells.SmallVideoCell;
import com.raltarel.feed.manager.cells.ThreePicCell;
import com.raltarel.feed.manager.cells.VideoAdCell;
import com.raltarel.feed.manager.cells.VideoCell;
import com.raltarel.feed.ui.cells.VideoDetailHeaderInfoCell;
import com.raltarel.feed.ui.cells.VideoExpandCell;
import com.raltarel.feed.ui.componets.SmallVideoAdItemView;
import com.raltarel.feed.ui.componets.SmallVideoItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DefaultContentHandler implements ContentManager.IContentHandler {
    /**
     * Read from FeedConfig only in the constructor, so this instance keeps that array; when it is
     * null, no item is ever marked non-native.
     */
    public int[] h5SourceTypes;

    public DefaultContentHandler(Context context) {
        h5SourceTypes = FeedConfig.getH5ContentSouceType();
    }

    @Override
    public int[] getSupportSources() {
        return new int[]{-1};
    }

    @Override
    public int[] getSupportTemplates() {
        return new int[]{-1};
    }

    @Override
    public ExtFeedItem createItem(String json) {

        FeedCdsBean cdsBean = new FeedCdsBean(json);
        ExtFeedItem item;
        if (cdsBean.isNative() && cdsBean.getCategory() == 3) {
            VideoItem videoItem = new VideoItem();
            item = videoItem;

            item.setType(1);

            videoItem.setPlayCount(cdsBean.getPlayCnt());
            videoItem.setVideoUrl(cdsBean.getVideoUrl());
            videoItem.setTotalTime(cdsBean.getVideoDura());
            // The size is multiplied by 1024 twice and truncated by the cast, so 1.5 becomes
            // 1572864.
            videoItem.setSize((long) (cdsBean.getVideoSize() * 1024.0 * 1024.0));
            videoItem.setAuther(cdsBean.getAuthor());
        } else if (cdsBean.isNative() && cdsBean.getCategory() == 11) {
            GalleyItem galleyItem = new GalleyItem();
            item = galleyItem;
            item.setType(2);
            item.setFromId(cdsBean.getFromId());
            galleyItem.setGalleryCount(cdsBean.getImgCnt());
        } else if (cdsBean.getTemplate() == 123 && cdsBean.getCategory() != 2) {
            SmallVideoItem videoItem = new SmallVideoItem();
            item = videoItem;
            item.setType(3);

            videoItem.setPlayCount(cdsBean.getPlayCnt());
            videoItem.setVideoUrl(cdsBean.getVideoUrl());
            videoItem.setTotalTime(cdsBean.getVideoDura());
            videoItem.setSize((long) (cdsBean.getVideoSize() * 1024.0 * 1024.0));
            videoItem.setAuther(cdsBean.getAuthor());

        } else if (cdsBean.getCategory() == 2) {
            AdItem adItem = null;
            // An ad becomes an AdVideoItem when its template is one of these four or it carries a
            // video URL; otherwise it is a plain AdItem. Both paths set adItem, which the code
            // after this if/else needs.
            if (cdsBean.getTemplate() == 108 || cdsBean.getTemplate() == 119 ||
                    cdsBean.getTemplate() == 122 || cdsBean.getTemplate() == 123 ||
                    !TextUtils.isEmpty(cdsBean.getVideoUrl())) {
                AdVideoItem adVideoItem = new AdVideoItem();
                adItem = adVideoItem;
                item = adVideoItem;
                adVideoItem.setPlayCount(cdsBean.getPlayCnt());
                adVideoItem.setVideoUrl(cdsBean.getVideoUrl());
                adVideoItem.setTotalTime(cdsBean.getVideoDura());
                adVideoItem.setSize((long) (cdsBean.getVideoSize() * 1024.0 * 1024.0));
                adVideoItem.setAuther(cdsBean.getAuthor());
            } else {
                adItem = new AdItem();
                item = adItem;
                // A plain ad with no author gets one named after its ad source, so the item always
                // has an author set.
                AuthorItem authorItem = cdsBean.getAuthor();
                if (authorItem == null) {
                    authorItem = new AuthorItem();
                    authorItem.setName(cdsBean.getAdSource());
                }
                item.setAuther(authorItem);
            }
            item.setType(4);
            // Template 119 always gets a fresh AttachItem and ignores the bean's own one; its
            // button type is "3" for action 202 and "1" for any other action.
            if (cdsBean.getTemplate() == 119) {//视频
                AttachItem attachItem = new AttachItem();
                attachItem.setBtnType(cdsBean.getAction() == 202 ? "3" : "1");
                adItem.setAttachItem(attachItem);
            } else if (cdsBean.getAttachItem() != null) {
                AttachItem attachItem = cdsBean.getAttachItem();
                // The phone number is written onto the bean's attach item object itself before it
                // is handed to the ad.
                attachItem.setTel(cdsBean.getTel());
                adItem.setAttachItem(attachItem);
            }
            adItem.setActionType(cdsBean.getAction());
            adItem.setDownloadUrl(cdsBean.getDownloadUrl());
            adItem.setDownloadText(cdsBean.getDownloadText());
            adItem.setDownloadBtnTxt(cdsBean.getBtnText());
            adItem.setAppMd5(cdsBean.getDownloadMd5());
            adItem.setAdSid(cdsBean.getAdSid());
            AdApk apk = cdsBean.getAdApk();
            if (apk != null) {
                adItem.setAppIcon(apk.getIcon());
                adItem.setAppName(apk.getName());
                adItem.setPackageName(apk.getPkg());
                // Install state is checked once, when the item is created, against the package
                // name that was just set.
                adItem.setInstalled(BLPackageManager.isAppInstalled(MsgApplication.getAppContext(), adItem.getPackageName()));
            }
        } else if (cdsBean.getTemplate() == 129) {//热播短视频流
            FeedHotSmallVideoItem videoItem = new FeedHotSmallVideoItem();
            item = videoItem;
            List<FeedCdsItemBean> itemBeans = cdsBean.getItem();

            // An empty or missing child list yields null instead of an empty hot-video item, so
            // callers must handle null.
            if (itemBeans == null || itemBeans.size() <= 0) {
                return null;
            }
            ArrayList<SmallVideoItem> videoItems = new ArrayList<SmallVideoItem>();
            for (int i = 0; i < itemBeans.size(); i++) {
                FeedCdsItemBean itemBean = itemBeans.get(i);
                // Children whose item category is 2 are dropped from the hot-video list.
                if (itemBean.getItemCategory() == 2) {
                    continue;
                }
                // A child with no video or an empty source is still added, with only type 3 set
                // and no other fields.
                SmallVideoItem smallVideoItem = new SmallVideoItem();
                smallVideoItem.setType(3);
                VideoBean videoBean = itemBean.getVideo();
                if (videoBean != null && !TextUtils.isEmpty(videoBean.getSrc())) {
                    smallVideoItem.setPlayCount(videoBean.getPlayCnt());
                    smallVideoItem.setVideoUrl(videoBean.getSrc());
                    smallVideoItem.setTotalTime(videoBean.getDura());
                    // The size comes from the parent bean's video size, not from the child's
                    // VideoBean, so every child gets the same size.
                    smallVideoItem.setSize((long) (cdsBean.getVideoSize() * 1024.0 * 1024.0));
                    smallVideoItem.setAuther(itemBean.getAuthor());
                    smallVideoItem.setID(itemBean.getItemId());
                    smallVideoItem.setTitle(itemBean.getTitle());
                    smallVideoItem.setURL(itemBean.getUrl());
                    smallVideoItem.setDeeplinkUrl(itemBean.getDeeplinkUrl());

                    // This gate checks the child's own image list, and the URLs come from the
                    // child.
                    if (itemBean.getImgs() != null) {
                        for (ImageItem imageItem : itemBean.getImgs()) {
                            smallVideoItem.addPic(imageItem.getUrl());
                        }
                    }
                    // Children carry the parent's template, which is 129 on this path.
                    smallVideoItem.setTemplate(cdsBean.getTemplate());
                    smallVideoItem.setCommentsCount(itemBean.getComment());
                    smallVideoItem.setFeedDate(parseFeedDate(itemBean.getFeedTime()));
                    smallVideoItem.setTags(itemBean.getTags());
                    smallVideoItem.addDcBean(itemBean.getSubDc());
                    smallVideoItem.mRecInfo = itemBean.getRecinfo();
                    smallVideoItem.mToken = itemBean.getToken();
                }

                videoItems.add(smallVideoItem);
            }
            // Type 10 is set only when at least one child survived, so a list made only of
            // category 2 children leaves the type unset here.
            if (videoItems.size() > 0) {
                videoItem.setFeedHotSmallVideos(videoItems);
                videoItem.setType(10);
            }
        } else if (cdsBean.getCategory() == 33) {
            H5VideoItem videoItem = new H5VideoItem();
            item = videoItem;
            item.setType(9);
            // Setting template 104 now keeps it in place, because the shared code below only fills
            // a template that is still 0.
            item.setTemplate(104);

            // A random play length in milliseconds: 180000 plus 0 to 59 seconds, so between 180000
            // and 239000.
            videoItem.setTotalTime(new Random().nextInt(60) * 1000 + 180000L);
        } else if (cdsBean.getCategory() == 21) {
            item = new NewsItem();
            item.setType(5);
        } else {
            item = new NewsItem();
            item.setType(0);
        }

        // These shared fields are written for every branch, including the template 129 parent that
        // holds the children.
        item.setID(decodeId(cdsBean.getId()));
        item.setTitle(cdsBean.getTitle());
        item.setURL(cdsBean.getUrl());
        item.setDeeplinkUrl(cdsBean.getDeeplinkUrl());
        // Pictures are added only when the bean reports a positive image count.
        if (cdsBean.getImgSize() > 0) {
            for (ImageItem imageItem : cdsBean.getImgs()) {
                item.addPic(imageItem.getUrl());
            }
        }
        if (item.getTemplate() == 0) {
            item.setTemplate(cdsBean.getTemplate());
        }
        item.setCommentsCount(cdsBean.getComment());
        item.setDislike(cdsBean.getNewDislike());
        item.setFeedDate(parseFeedDate(cdsBean.getFeedTime()));
        item.setTags(cdsBean.getTags());
        item.mRecInfo = cdsBean.getRecinfo();
        item.mToken = cdsBean.getToken();

        // For template 129, each child already received its own sub dc above, so the parent's dc
        // and the child sub dcs are not added again here.
        if(cdsBean.getTemplate() != 129) {
            item.addDcBean(cdsBean.getDc());
            if(!BLUtils.isEmpty(cdsBean.getItem())){
                for(FeedCdsItemBean bean: cdsBean.getItem()){
                    item.addDcBean(bean.getSubDc());
                }
            }
        }
        item.setDType(cdsBean.getType());

        // The first type in the array that matches the item's DType marks the item non-native. The
        // same item object is returned whether or not a match is found.
        if (h5SourceTypes != null) {
            for (int type : h5SourceTypes) {
                if (type == item.getDType()) {
                    item.setNative(false);
                    return item;
                }
            }
        }
        return item;
    }

    /**
     * URL-decodes the id and keeps only the part before the first '@'; for example "abc%40x"
     * decodes to "abc@x" and returns "abc". A null or empty id returns null, and an id without '@'
     * is returned fully decoded.
     */
    public static String decodeId(String id) {
        if (id == null || id.length() == 0) {
            return null;
        }
        String decodedId = Uri.decode(id);
        int idx = decodedId.indexOf('@');
        if (idx == -1) {
            return decodedId;
        }
        return decodedId.substring(0, idx);
    }

    /**
     * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string, read in the device's default
     * time zone. A null, empty or unparsable string gives 0, and a parse failure is logged.
     */
    public final long parseFeedDate(String datestr) {
        if (datestr == null || datestr.length() == 0) {
            return 0l;
        }
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, so a
        // shared one could not be used from several threads.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("en"));
        try {
            Date date = parser.parse(datestr);
            return date.getTime();
        } catch (ParseException e) {
            BLLog.e(e);
        }
        return 0l;
    }

    @Override
    public View createCell(Context context, int template, int cellType) {

        View cell = null;
        // Cell types 1 and 3 share the same template-to-view mapping.
        if (cellType == 1 || cellType == 3) {
            if (template == 102 || template == 113) {
                cell = new ThreePicCell(context);
            } else if (template == 125 || template == 101) {
                cell = new OnePicCell(context);
            } else if (template == 104) {
                cell = new OnePicVideoCell(context);
            } else if (template == 103 || template == 130) {
                cell = new OneBigPicCell(context);
            } else if (template == 129) {
                cell = new HotSmallVideoCell(context);
            } else if (template == 105 || template == 108 || template == 122) {
                cell = new OneBigPicVideoCell(context);
            } else if (template == 114 || template == 123) {
                cell = new VideoCell(context);
            } else if (template == 124 || template == 100) {
                cell = new NoPicCell(context);
            } else if (template == 299) {
                cell = new LastReadCell(context);
            } else if (template == 298) {
                cell = new LoadingCell(context);
            } else if (template == 107 || template == 111) {
                cell = new DownloadCell(context);
            } else if (template == 119) {
                cell = new VideoAdCell(context);
            }

        } else if (cellType == 4) {//小视频列表
            // Both branches build the same SmallVideoCell with false, so templates 123, 101, 102
            // and 103 all render alike here.
            if (template == 123) {
                cell = new SmallVideoCell(context, false);
            } else if (template == 103 || template == 102 || template == 101) {
                cell = new SmallVideoCell(context, false);
            }
        } else if (cellType == 2) {//评论列表
            if (template == 297) {//关联feed
                cell = new RelateHeadCell(context);
            } else if (template == 124 || template == 100) {
                cell = new RelateNoPicCell(context);
            } else if (template == 125 || template == 101) {
                cell = new RelateOnePicCell(context);
            } else if (template == 102) {
                cell = new RelateThreePicCell(context);
            } else if (template == 104) {
                cell = new RelateOnePicVideoCell(context);
            } else if (template == 103) {
                cell = new RelateOneBigPicCell(context);
            } else if (template == 105) {
                // Template 105 reuses the plain feed cell instead of a Relate variant.
                cell = new OneBigPicVideoCell(context);
            } else if (template == 1) {
                cell = new CommentCell(context);
            } else if (template == 4) {
                cell = new CommentLoadingCell(context);
            } else if (template == 2) {
                cell = new CommentEmptyCell(context);
            } else if (template == 3) {
                cell = new CommentErrorCell(context);
            } else if (template == 296) {
                cell = new VideoExpandCell(context);
            } else if (template == 295) {
                cell = new VideoDetailHeaderInfoCell(context);
            }
        }
        if (cell == null) {
            return new DefaultCell(context);
        }
        return cell;
    }

    @Override
    public View createPage(Context context, FeedItem item) {
        // An AdVideoItem is also an AdItem, so video ads get the ad page as well.
        if (item instanceof AdItem) {
            return new SmallVideoAdItemView(context);
        }
        return new SmallVideoItemView(context);
    }
}
