/*
 * Paged grid widget. setData splits a list of GridItem entries into pages of itemsPerPage and
 * builds one GridView per page, each backed by a GridPageAdapter that views a slice of the shared
 * list; the grids are then handed to a ViewPager. setCurrentItem rebuilds the page-indicator dots
 * and installs a page listener that records currentPage. Each page's click callback uses
 * currentPage to turn an in-page position into an index into the whole list. Layout options such
 * as columns, dot drawables, gravity and padding are read once in the constructor.
 */
package com.melrara.browser.activity.download.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrara.browser.R;

import java.util.ArrayList;
import java.util.List;

public class PageGridView<T extends PageGridView.GridItem> extends FrameLayout {
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * Drawable resources for the highlighted dot and the plain indicator dots.
	 */
	int selectedDotRes;

	int normalDotRes;

	private List<T> datas;

	private ViewPager viewPager;

	/**
	 * One GridView per page, built in setData and passed to GridPagerAdapter.
	 */
	private List gridViews;

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Page last requested through setCurrentItem; setData reapplies it after rebuilding the pages.
	 */
	private int currentItem = 0;

	private int itemsPerPage;

	private boolean showDots;

	private int pageCount;

	private int itemLayoutRes;

	private int dotsGravity;

	private int paddingLeft;

	private int paddingRight;

	private int paddingTop;

	private int paddingBottom;

	private int dotsPadding;

	private int backgroundColor;

	private int backgroundRes;

	private View rootView;

	/**
	 * Page shown now, updated by the page listener and used to offset click positions.
	 */
	int currentPage = 0;

	private int columns = 0;

	private int pagePadding;

	/**
	 * Per-page grid adapters, kept so notifyAdapters can refresh them all.
	 */
	private List<GridPageAdapter> adapters;

	private OnItemClickListener onItemClickListener;

	LinearLayout dotsLayout;

	public PageGridView(Context context) {
		this(context, null);
	}

	public PageGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageGridView);

		// Attributes are read by styleable index. Without XML values, a page shows 8 items in 4
		// columns, dots are shown and centred, and dotsPadding stays -1, so the four separate
		// padding values are used.
		itemsPerPage = a.getInteger(10, 8);
		columns = a.getInteger(9, 4);
		showDots = a.getBoolean(7, true);
		selectedDotRes = a.getResourceId(11, R.drawable.shape_dot_selected);
		normalDotRes = a.getResourceId(12, R.drawable.shape_dot_normal);
		itemLayoutRes = a.getResourceId(8, R.layout.item_view);
		dotsGravity = a.getInt(1, 1);
		paddingLeft = a.getDimensionPixelOffset(4, 0);
		paddingRight = a.getDimensionPixelOffset(5, 0);
		paddingTop = a.getDimensionPixelOffset(6, 0);
		paddingBottom = a.getDimensionPixelOffset(3, 0);
		dotsPadding = a.getDimensionPixelOffset(2, -1);
		backgroundColor = a.getColor(0, Color.WHITE);
		backgroundRes = a.getResourceId(13, android.R.color.white);
		pagePadding = a.getDimensionPixelOffset(14, 0);
		a.recycle();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.vp_gridview, this, true);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		viewPager.setBackgroundResource(backgroundRes);
		viewPager.setPadding(pagePadding, pagePadding, pagePadding, pagePadding);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rows per page, rounded up: 8 items in 4 columns gives 2 rows, and 10 items would give 3.
		// The pager height is rows times the height declared on one inflated item, plus
		// pagePadding top and bottom, e.g. 2 × 100 + 2 × 10 = 220 pixels.
		int rows = (int) Math.ceil((float) itemsPerPage / (float) columns);
		View item = inflater.inflate(itemLayoutRes, this, false);
		params.height = (rows * item.getLayoutParams().height);
		params.height = (params.height + pagePadding * 2);
		viewPager.setLayoutParams(params);

		dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_dot);
		// Gravity codes 0, 1 and 2 map to left, centre and right; any other value leaves the
		// layout's own gravity.
		if (dotsGravity == 0) {
			dotsLayout.setGravity(Gravity.LEFT);
		} else if (dotsGravity == 1) {
			dotsLayout.setGravity(Gravity.CENTER);
		} else if (dotsGravity == 2) {
			dotsLayout.setGravity(Gravity.RIGHT);
		}

		// A set dotsPadding applies on all four sides and replaces the individual paddings.
		if (dotsPadding != -1) {
			dotsLayout.setPadding(dotsPadding, dotsPadding, dotsPadding, dotsPadding);
		} else {
			dotsLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}

		dotsLayout.setBackgroundColor(backgroundColor);
	}

	public void setData(final List<T> datas) {
		// The adapter list is reused across calls and cleared of the previous data's adapters.
		if (adapters == null)
			adapters = new ArrayList<GridPageAdapter>();
		else
			adapters.clear();

		this.datas = datas;
		// Page count rounds up: 10 items at 8 per page give 2 pages, the second holding 2. An
		// empty list gives 0 pages and an empty pager.
		pageCount = (int) Math.ceil(datas.size() * 1.0 / itemsPerPage);
		gridViews = new ArrayList<>();
		currentPage = 0;
		for (int i = 0; i < pageCount; i++) {
			GridView gv = new GridView(context);
			gv.setNumColumns(columns);
			gv.setOverScrollMode(OVER_SCROLL_NEVER);
			// Every page adapter shares the same list and differs only in page index, so page i
			// starts at item i × itemsPerPage.
			GridPageAdapter gpa = new GridPageAdapter(this.context, this.datas, i, itemsPerPage);
			adapters.add(gpa);
			gv.setAdapter(gpa);
			gridViews.add(gv);
			gpa.clickListener = new OnItemClickListener() {

				@Override
				public void onItemClick(int position) {
					// Converts the in-page position to a list index using the visible page:
					// position 2 on page 1 with 8 per page becomes 10.
					position += currentPage * itemsPerPage;
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(position);
				}
			};
		}

		viewPager.setAdapter(new GridPagerAdapter(gridViews));
		// Restores the last requested page and rebuilds the dots for the new page count.
		setCurrentItem(currentItem);
	}

	/**
	 * Refreshes every page's grid after the shared list changes in place; the number of pages is
	 * only recomputed by setData.
	 */
	public final void notifyAdapters() {
		if (adapters == null || adapters.size() == 0)
			return;
		for (GridPageAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * 获取显示主类
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 设置当前主视图位置
	 */
	public void setCurrentItem(int currentItem) {
		// The pager moves before the dots are drawn, so getCurrentItem below reports the page now
		// shown.
		this.currentItem = currentItem;
		viewPager.setCurrentItem(currentItem);
		// With dots off or at most one page, old dots are removed and the listener only tracks
		// currentPage, which keeps click offsets correct.
		if (!showDots || pageCount <= 1) {
			if (dotsLayout.getChildCount() > 0) {
				dotsLayout.removeAllViews();
			}
			viewPager.setOnPageChangeListener(new NoOpPageListener() {
				@Override
				public void onPageSelected(int position) {
					currentPage = position;
				}
			});
			return;
		}
		if (dotsLayout.getChildCount() > 0) {
			dotsLayout.removeAllViews();
		}
		// Adds one dot per page, all plain at first; the dot for the shown page is then switched
		// to the selected drawable.
		for (int i = 0; i < pageCount; i++) {
			dotsLayout.addView(inflater.inflate(R.layout.dot, null));
			ImageView dotView = (ImageView) dotsLayout.getChildAt(i).findViewById(R.id.v_dot);
			dotView.setImageResource(normalDotRes);
		}
		((ImageView) (dotsLayout.getChildAt(viewPager.getCurrentItem()).findViewById(R.id.v_dot))).setImageResource(selectedDotRes);
		viewPager.setOnPageChangeListener(new NoOpPageListener() {
			@Override
			public void onPageSelected(int position) {
				// Repaints every dot so that only the selected page's dot is highlighted.
				currentPage = position;
				for (int i = 0; i < pageCount; i++) {
					ImageView dotView = (ImageView) (dotsLayout.getChildAt(i).findViewById(R.id.v_dot));
					dotView.setImageResource(i == position ? selectedDotRes : normalDotRes);
				}
			}
		});
	}

	/**
	 * Empty listener, so the anonymous subclasses only need to override onPageSelected.
	 */
	class NoOpPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * Serves the prebuilt grids directly; each page object is its own view.
	 */
	final class GridPagerAdapter extends PagerAdapter {
		private List<View> pages;

		public GridPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view leaves the container but stays in the list, so instantiateItem later
			// re-adds the same GridView.
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages == null ? 0 : pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Adapter over one page-sized window of the shared list; the positions it receives are
	 * relative to its page.
	 */
	public final class GridPageAdapter<T extends PageGridView.GridItem> extends BaseAdapter {

		final class ViewHolder {
			public TextView nameView;
			public TextView countView;
			public ImageView iconView;
			public View itemView;
		}

		private List<T> items;

		private int pageIndex;

		private int pageSize;

		private LayoutInflater inflater;

		OnItemClickListener clickListener;

		public GridPageAdapter(Context context, List<T> items, int pageIndex, int pageSize) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}

		@Override
		public final int getCount() {
			// Returns a full page unless this is the last one: with 10 items and 8 per page, page
			// 0 returns 8 and page 1 returns 10 − 8 = 2.
			if (items.size() > (pageIndex + 1) * pageSize) {
				return pageSize;
			} else {
				return items.size() - pageSize * pageIndex;
			}
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position + pageIndex * pageSize);
		}

		@Override
		public final long getItemId(int position) {
			return position + pageIndex * pageSize;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				// Inflates the outer view's itemLayoutRes, so every page uses the same item layout
				// that sized the pager.
				convertView = inflater.inflate(itemLayoutRes, parent, false);
				holder = new ViewHolder();
				holder.itemView = convertView;
				holder.iconView = (ImageView) convertView.findViewById(R.id.category_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
				holder.countView = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int index = pageIndex * pageSize + position;
			// Each child view is optional; an item layout without a name, icon or count view skips
			// that field.
			if (holder.nameView != null)
				holder.nameView.setText(items.get(index).getTitle());

			if (holder.iconView != null)
				items.get(index).loadIcon(holder.iconView);

			if (holder.countView != null)
				holder.countView.setText(String.valueOf(items.get(index).getItemCount()));

			items.get(index);
			// the listener receives the position within this page
			holder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null)
						clickListener.onItemClick(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Contract for grid entries: each entry supplies its title and fills the icon view itself.
	 * getItemCount gives the number shown in the count view.
	 */
	public interface GridItem {

		void loadIcon(ImageView iconView);

		String getTitle();

		int getItemCount();
	}

	/**
	 * Returns the list passed to setData, or null before the first call.
	 */
	public List<T> getDatas() {
		return datas;
	}
}
