/*
 * Lays out RecyclerView items as a vertical stack of cards. A single scrollOffset, measured in
 * item heights, picks the front card, which slides up from the bottom while earlier cards are
 * pressed into shrinking layers above it. onLayoutChildren and scrollVerticallyBy both clamp
 * scrollOffset and then call layoutItems. layoutItems builds one ItemLayoutInfo per visible item,
 * recycles views outside that range and places the rest. setCurrentPosition only changes the
 * offset, so it takes effect on the next layout.
 */
package com.melrara.browser.multi;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

import java.util.ArrayList;

/**
 * 分层叠加显示
 */
public class EchelonLayoutManager extends LinearLayoutManager {
	/**
	 * Starts at Integer.MAX_VALUE so the first layout clamps it down to itemCount * itemHeight,
	 * which puts the last item in front; after clamping it stays within [itemHeight, itemCount *
	 * itemHeight].
	 */
	private int scrollOffset = Integer.MAX_VALUE;

	private float scaleFactor = 0.95f;  // 每层相对前一层的缩放比例
	/**
	 * Indexed by layerCount - 1; layoutItems stops at the fifth layer, so only indexes 0 to 4 are
	 * ever read.
	 */
	private double[] layerWeights = {0.640625f, 0.1875f, 0.09375f, 0.0390625f, 0.03125f, 0.015625f, 0.0078125f};// 每个层占据区域的比例

	private int itemWidth;              // 每项宽
	private int itemHeight;             // 每项高

	private int itemCount;              // 数据个数
	private int currentPosition;        // 当前位置
	private final Context context;

	public EchelonLayoutManager(Context context) {
		super(context);
		this.context = context;
		// If the width is still 0 here, getAvailableWidth falls back to the screen width;
		// onLayoutChildren recomputes both sizes once real dimensions exist.
		itemWidth = (int) (getAvailableWidth() * 0.85f);
		itemHeight = (int) (itemWidth * 1.25f);
	}

	@Override
	public boolean canScrollVertically() {
		return true;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// With an empty adapter or during pre-layout nothing is touched, so views from the
		// previous layout stay where they are.
		if (state.getItemCount() == 0 || state.isPreLayout()) {
			return;
		}

		// Every view is recycled first, so layoutItems starts with no children and fetches each
		// visible position again.
		removeAndRecycleAllViews(recycler);

		itemWidth = (int) (getAvailableWidth() * 0.85f);
		itemHeight = (int) (itemWidth * 1.25f);

		itemCount = getItemCount();
		// Example with itemHeight 500 and 4 items: the initial Integer.MAX_VALUE becomes 2000, and
		// any value below 500 becomes 500.
		scrollOffset = Math.min(Math.max(itemHeight, scrollOffset), itemCount * itemHeight);

		layoutItems(recycler);
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int oldScrollOffset = scrollOffset;
		scrollOffset = Math.min(Math.max(itemHeight, scrollOffset + dy), itemCount * itemHeight);
		layoutItems(recycler);
		// Simplifies to scrollOffset - oldScrollOffset, the distance actually consumed; at a clamp
		// edge it is smaller than dy or 0, which tells RecyclerView the end was reached.
		return scrollOffset - (oldScrollOffset + dy) + dy;
	}

	private void layoutItems(RecyclerView.Recycler recycler) {
		if (getItemCount() == 0) {
			return;
		}

		// Example with itemHeight 500 and scrollOffset 1250: item 2 is the front card, 250 px of
		// it has risen, and scrollProgress is 0.5.
		int currentLayerPosition = scrollOffset / itemHeight;//当前正在变化的层所在的位置
		int currentLayerAvailableSpace = getAvailableHeight();
		int currentLayerUsedSpace = scrollOffset % itemHeight;
		float scrollProgress = currentLayerUsedSpace * 1f / itemHeight;

		ArrayList<ItemLayoutInfo> infos = new ArrayList<>();
		int offsetPositionOfLastInfo = currentLayerPosition - 1;
		int layerTop = currentLayerAvailableSpace - itemHeight; //当前层距顶部的高度
		// Walks from the item just behind the front card back toward position 0; layerCount 1 is
		// the nearest layer, and each later layer is placed higher up.
		for (int i = offsetPositionOfLastInfo, layerCount = 1; i >= 0; i--, layerCount++) { //获取层在当前项的顶部
			// The space above one item height is split by weight, so nearer layers get more of it.
			double layerHeight = (getAvailableHeight() - itemHeight) * layerWeights[layerCount - 1]; //当前层的高度

			// Layers rise with scrollProgress, and their scale drops by up to 5% on top of 0.95
			// per layer; at progress 0.5, layer 1 has scale 0.975 and layer 2 has 0.95 * 0.975.
			int actualTop = (int) (layerTop - 1.01 * scrollProgress * layerHeight);//当前层的实际顶部
			ItemLayoutInfo info = new ItemLayoutInfo(
					actualTop,
					(float) (Math.pow(scaleFactor, layerCount - 1) * (1 - (1 - scaleFactor) * scrollProgress)),
					scrollProgress,
					actualTop * 1f / getAvailableHeight()
			);
			// Inserting at the head keeps infos ordered from the deepest layer to the front card,
			// which is also the order the views are added and drawn.
			infos.add(0, info);
			layerTop = (int) (layerTop - layerHeight);
			// The four nearest layers move with the scroll; the fifth is pinned at its unscrolled
			// top with a fixed scale, and the walk stops there.
			if (currentLayerPosition - i <= 4) {
				continue;
			}
			// 超出层数时最底层固定不动
			info.top = (int) (layerTop + layerHeight);
			info.alpha = 0f;
			info.positionRatio = info.top / getAvailableHeight();
			info.scale = (float) Math.pow(scaleFactor, layerCount - 1);
			break;
		}

		// When scrollOffset is at its maximum, currentLayerPosition equals itemCount, so there is
		// no sliding card and the nearest stacked layer is the last item.
		if (currentLayerPosition < itemCount) {
			ItemLayoutInfo info = new ItemLayoutInfo(
					currentLayerAvailableSpace - currentLayerUsedSpace,
					1.0f,
					scrollProgress,
					(currentLayerAvailableSpace - currentLayerUsedSpace) * 1f / getAvailableHeight()
			);
			info.isLast = true;
			infos.add(info);
			offsetPositionOfLastInfo = currentLayerPosition;
		}

		// 处理只有一项的情况
		if (infos.size() == 1) {
			int spaceHeight = (int) (getAvailableHeight()
					- context.getResources().getDimension(R.dimen.dp_120)
					- itemHeight);
			ItemLayoutInfo info = new ItemLayoutInfo(
					spaceHeight,
					1.0f,
					scrollProgress,
					spaceHeight * 1f / getAvailableHeight()
			);
			info.isLast = true;
			infos.set(0, info);
		}
		// infos covers a contiguous run of positions that ends at offsetPositionOfLastInfo.
		int firstVisiblePosition = offsetPositionOfLastInfo - (infos.size() - 1);

		// Out-of-range views go to the recycler pool; the remaining views are scrapped below and
		// handed back by getViewForPosition, so cards that stay visible reuse their views.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			int childPosition = getPosition(child);
			if (childPosition < firstVisiblePosition || childPosition > offsetPositionOfLastInfo) {
				removeAndRecycleView(child, recycler);
			}
		}

		detachAndScrapAttachedViews(recycler);

		for (int i = 0, cnt = infos.size(); i < cnt; i++) {
			View child = recycler.getViewForPosition(firstVisiblePosition + i);
			ItemLayoutInfo layoutInfo = infos.get(i);
			addView(child);
			measureItem(child);
			// Every card is centred horizontally.
			final int left = (getAvailableWidth() - itemWidth) / 2;
			layoutDecoratedWithMargins(child, left, layoutInfo.top, left + itemWidth, layoutInfo.top + itemHeight);
			// With the pivot at the top centre, scaling shrinks a card toward its top edge, so
			// each layer's top stays where it was computed.
			child.setPivotX(itemWidth / 2);
			child.setPivotY(0);

			child.setScaleX(layoutInfo.scale);
			child.setScaleY(layoutInfo.scale);
		}
	}

	private void measureItem(View child) {
		child.measure(
				View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
	}

	private int getAvailableHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private int getAvailableWidth() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		return width == 0 ? ScreenUtils.getScreenWidth() : width;
	}

	/**
	 * 默认显示的位置
	 */
	public final void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		// Example for position 2: the offset becomes 3.6 item heights, so item 3 is the front card
		// at progress 0.6 and item 2 is the nearest layer; onLayoutChildren later clamps this
		// value.
		scrollOffset = (int) (itemHeight * (this.currentPosition + 1) + itemHeight * 0.6f);
	}
}
