/*
 * Full-screen detail view for one menu item, built from a MenuItem and a source code passed in the
 * fragment arguments. onCreateView unpacks the arguments, injects views, then fills the title,
 * images, tags, flag rows, story cards, nutrition values and ingredients from the item. A scroll
 * listener and a one-shot layout listener record whether the nutrition and ingredient sections
 * ever became visible. onStop then reports analytics events chosen by the section type and the
 * source. The accent color is computed lazily once and shared by the story cards and section
 * headers.
 */
package com.brisavia.ui.fragment;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.DishFlag;
import com.brisavia.entities.DishPersona;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.Source;
import com.brisavia.entities.StoryItem;
import com.brisavia.entities.StoryItemViewType;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.FlowLayout;
import com.brisavia.shared.widget.NetworkImageView;
import com.sybelix.event.entities.EventType;
import com.sybelix.util.StringUtil;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Subclasses can override onScroll, onDishDetailsViewed and close to change scroll handling,
 * reporting and dismissal.
 */
public class DishDetailsFragment extends BaseFragment {
	/**
	 * Section codes passed to onDishDetailsViewed to choose which event family to report.
	 * DISH_DETAIL_PERSONA has no case there, so passing it reports nothing.
	 */
	public static final int DISH_DETAILS = 1;
	public static final int DISH_DETAIL_NUTRITIONALS = 2;
	public static final int DISH_DETAIL_INGREDIENTS = 3;
	public static final int DISH_DETAIL_PERSONA = 4;

	/**
	 * Origin codes stored in the arguments. SOURCE_TODAYS_MENU and SOURCE_UPCOMING_MENU match no
	 * case in onDishDetailsViewed, so those origins report no events.
	 */
	public static final int SOURCE_TODAYS_MENU = 1;
	public static final int SOURCE_UPCOMING_MENU = 2;
	public static final int SOURCE_POST_ORDER_UNSTARTED = 3;
	public static final int SOURCE_POST_ORDER_STARTED = 4;
	public static final int SOURCE_DELIVERED = 5;
	public static final int SOURCE_CHECKOUT_UPSELL = 6;
	public static final int SOURCE_PCO_UPSELL = 7;

	private static String EXTRA_MENU_ITEM = "menu_item";
	private static String EXTRA_SOURCE = "source";

	protected static final int ACTION_BUTTON_TODAYS_MENU_CHILD_INDEX = 0;
	protected static final int ACTION_BUTTON_UPCOMING_MENU_CHILD_INDEX = 1;
	/**
	 * Read from a dimension resource once, when the class is initialised, and compared against the
	 * remaining scroll distance in the scroll listener.
	 */
	public static final int SCROLL_INDICATOR_DISPLAY_THRESHOLD_PIXELS = ResHelper.getDimenPixelSize(R.dimen.dish_details_scroll_indicator_visibility_y_threshold);

	@InjectView(R.id.scrollView) ScrollView mScrollView;
	@InjectView(R.id.closeBar) View mCloseBar;
	@InjectView(R.id.linearLayout) LinearLayout mLinearLayout;
	@InjectView(R.id.dishTitle) TextView mDishTitle;
	@InjectView(R.id.dishSubtitle) TextView mDishSubtitle;

	@InjectView(R.id.heroImage) NetworkImageView mHeroImageView;
	@InjectView(R.id.dishPhoto) ImageView mDishPhoto;

	@InjectView(R.id.dishTags) FlowLayout mDishTags;

	@InjectView(R.id.dishFlagsSection) View mDishFlagsSection;
	@InjectView(R.id.dishFlagsRow1) LinearLayout mDishFlagsRow1;
	@InjectView(R.id.dishFlagsRow2) LinearLayout mDishFlagsRow2;
	@InjectView(R.id.dishFlagsRow3) LinearLayout mDishFlagsRow3;

	@InjectView(R.id.storiesContainer) LinearLayout mStoriesContainer;

	@InjectView(R.id.dishNutritionSection) View mDishNutritionSection;
	@InjectView(R.id.nutritionHeader) TextView mNutritionHeader;
	@InjectView(R.id.caloriesValue) TextView mCaloriesTextView;
	@InjectView(R.id.proteinValue) TextView mProteinTextView;
	@InjectView(R.id.fatValue) TextView mFatTextView;
	@InjectView(R.id.fiberValue) TextView mFiberTextView;
	@InjectView(R.id.sodiumValue) TextView mSodiumTextView;
	@InjectView(R.id.sugarValue) TextView mSugarTextView;
	@InjectView(R.id.cholesterolValue) TextView mCholesterolTextView;
	@InjectView(R.id.carbsValue) TextView mCarbsTextView;
	/**
	 * Once set to true this stays true for the fragment's life, because onScroll only ORs new
	 * results into it. onStop reads it.
	 */
	private boolean mDishNutritionViewed;

	@InjectView(R.id.dishIngredientsSection) View mDishIngredientsSection;
	@InjectView(R.id.ingredientsHeader) TextView mIngredientsHeaderTextView;
	@InjectView(R.id.ingredients) TextView mIngredientsTextView;
	@InjectView(R.id.allergyText) TextView mAllergyText;
	private boolean mDishIngredientsViewed;

	/**
	 * Zero means the accent color has not been computed yet; getAccentColor fills this in on first
	 * use.
	 */
	private int mAccentColor;
	private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;
	protected int mSource;
	protected MenuItem mMenuItem;

	/**
	 * Shared by getInstance and available to subclasses, so every instance stores its arguments
	 * under the same two keys that onCreateView reads back.
	 */
	protected static Bundle getArguments(int source, MenuItem menuItem) {
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_MENU_ITEM, menuItem);
		args.putInt(EXTRA_SOURCE, source);
		return args;
	}

	public static DishDetailsFragment getInstance(int source, MenuItem menuItem) {
		DishDetailsFragment fragment = new DishDetailsFragment();
		fragment.setArguments(getArguments(source, menuItem));
		return fragment;
	}

	@OnClick(R.id.closeButton) public void onCloseClicked() {
		close();
	}

	/**
	 * Arguments must be unpacked before any init step, because each one dereferences mMenuItem,
	 * and a missing menu_item parcelable would fail at the first title lookup. ButterKnife.inject
	 * must also run before any view field is used.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dish_details, container, false);
		mSource = getArguments().getInt(EXTRA_SOURCE);
		mMenuItem = getArguments().getParcelable(EXTRA_MENU_ITEM);
		ButterKnife.inject(this, view);

		mDishTitle.setText(mMenuItem.getPrimaryTitle());
		// The subtitle is only made visible here when the item has non-empty subtitle text.
		if (!TextUtils.isEmpty(mMenuItem.getSubTitle())) {
			mDishSubtitle.setVisibility(View.VISIBLE);
			mDishSubtitle.setText(mMenuItem.getSubTitle());
		}

		initHeroImage(mMenuItem);

		mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override public void onScrollChanged () {
				// The last child of the ScrollView marks the bottom of its content. diff is how
				// many pixels of content remain below the viewport. For example, bottom 2000,
				// height 800 and scrollY 1100 give current 1900 and diff 100, which counts as at
				// bottom if 100 is below the threshold.
				View lastChild = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
				int bottom = lastChild.getBottom();

				int current = mScrollView.getHeight() + mScrollView.getScrollY();
				int diff = bottom - current;

				onScroll(diff < SCROLL_INDICATOR_DISPLAY_THRESHOLD_PIXELS);
			}
		};
		// The listener is kept in a field so onDestroyView can remove this exact instance from the
		// view tree observer.
		mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);

		// Runs once after the first layout, so sections already on screen without any scrolling
		// are still recorded as viewed. It then unregisters itself, using the newer method name on
		// Jelly Bean and later and the older one before that.
		mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout () {
				onScroll(false);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		initDishTags(mMenuItem);

		initDishFlags(mMenuItem);
		initStoryItems(mMenuItem);
		initNutritionViews(mMenuItem);
		initIngredientViews(mMenuItem);

		// getSettings comes from BaseFragment.
		mAllergyText.setText(getSettings().getCrossContaminationText());

		// Padding is added after all content has been added to the layout.
		addBottomPadding(mLinearLayout);

		addTopPadding(mCloseBar);

		return view;
	}

	@Override public void onDestroyView () {
		mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
		super.onDestroyView();
	}

	/**
	 * A DISH_DETAILS event is reported on every stop. Section events follow only if that section
	 * was seen. The flags are not cleared here, so a later stop reports them again.
	 */
	@Override public void onStop () {
		super.onStop();
		onDishDetailsViewed(DISH_DETAILS);
		if (mDishNutritionViewed) {
			onDishDetailsViewed(DISH_DETAIL_NUTRITIONALS);
		}

		if (mDishIngredientsViewed) {
			onDishDetailsViewed(DISH_DETAIL_INGREDIENTS);
		}
	}

	/**
	 * In this class the atBottom flag is ignored. Each call only ORs in whether each tracked
	 * section is currently visible.
	 */
	protected void onScroll(boolean atBottom) {
		mDishNutritionViewed |= isDishDetailsSectionShown(mDishNutritionSection);
		mDishIngredientsViewed |= isDishDetailsSectionShown(mDishIngredientsSection);
	}

	/**
	 * getHitRect fills rect with the ScrollView's bounds in its parent's coordinates.
	 * getLocalVisibleRect then overwrites rect and returns true when any part of the given view is
	 * visible on screen.
	 */
	private boolean isDishDetailsSectionShown(View view) {
		Rect rect = new Rect();
		mScrollView.getHitRect(rect);

		return view.getLocalVisibleRect(rect);
	}

	private ViewGroup getDishFlagParentView(int position) {
		// Maps flag positions to rows of three: positions 0 to 2 go to row 1, 3 to 5 to row 2, and
		// 6 and above all go to row 3.
		return position < 3 ? mDishFlagsRow1 : (position < 6 ? mDishFlagsRow2 : mDishFlagsRow3);
	}

	private View inflateDishFlagView(int position) {
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflating with a root attaches the new layout to that row and returns the row itself.
		// findViewById therefore searches the whole row and returns the first view with the
		// tagView id.
		View view = layoutInflater.inflate(R.layout.layout_dish_flag, getDishFlagParentView(position++)).findViewById(R.id.tagView);
		// Clear the id so the next lookup in the same row finds the newly inflated view
		view.setId(View.NO_ID);
		return view;
	}

	private void initHeroImage(MenuItem menuItem) {
		// The hero view is always asked to load the hero URL, even when it is empty. The photo
		// view below is used only as the fallback for an empty hero URL.
		mHeroImageView.loadImage(menuItem.getHeroPhotoUrl());
		if (TextUtils.isEmpty(menuItem.getHeroPhotoUrl())) {
			mDishPhoto.setVisibility(View.VISIBLE);
			String url = menuItem.getAppropriatePhotoUrl();
			Picasso picasso = Picasso.with(mDishPhoto.getContext());

			if (StringUtil.isNullOrEmpty(url)) {
				// Resizing to the display width with a target height of 0 makes Picasso keep the
				// image's aspect ratio. With no photo URL the bundled placeholder drawable is
				// shown instead.
				picasso.load(R.drawable.image_placeholder).resize(Globals.getDisplayWidth(), 0).into(mDishPhoto, new Callback() {
					@Override public void onSuccess () {
					}

					@Override public void onError () {
					}
				});
			} else {
				url = "".equals(url) ? null : url;
				picasso.load(url).resize(Globals.getDisplayWidth(), 0).into(mDishPhoto, new Callback() {
					@Override public void onSuccess () {
					}

					@Override public void onError () {
					}
				});
			}
		}
	}

	private void initDishTags(MenuItem menuItem) {
		if (menuItem.getTags() != null) {
			for (String tag : menuItem.getTags()) {
				LayoutInflater inflater = getLayoutInflater();
				// As with the flag rows, inflate returns mDishTags itself, so the lookup finds the
				// first tag id in the container. Clearing the id below makes the next iteration
				// find its own new view.
				View view = inflater.inflate(R.layout.layout_dish_tag, mDishTags);
				TextView tagTextView = (TextView) view.findViewById(R.id.tag);
				tagTextView.setText(tag);
				tagTextView.setId(View.NO_ID);
				FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
					ResHelper.getDimenPixelSize(R.dimen.dish_details_tag_horizontal_spacing),
					ResHelper.getDimenPixelSize(R.dimen.dish_details_tag_vertical_spacing));
				tagTextView.setLayoutParams(lp);
			}

			// The tag container is only shown when the list has at least one tag. A null or empty
			// list leaves its visibility untouched.
			if (menuItem.getTags().size() > 0) {
				mDishTags.setVisibility(View.VISIBLE);
			}
		}
	}

	private int getAccentColor() {
		// Precedence: the persona's color resource wins, then the item's own color if it is
		// non-zero, then the sprig_green color resource. For example, with no persona and an item
		// color of 0, the result is sprig_green.
		if (mAccentColor == 0) {
			DishPersona dishPersona = mMenuItem.getDishPersona();
			if (dishPersona != null) {
				mAccentColor = ResHelper.getColor(dishPersona.getAccentcolor());
			} else if (mMenuItem.getAccentColor() != 0) {
				mAccentColor = mMenuItem.getAccentColor();

			} else {
				mAccentColor = ResHelper.getColor(R.color.sprig_green);
			}
		}
		return mAccentColor;
	}

	private void initStoryItems(MenuItem menuItem) {
		if (menuItem.getStoryItems() != null) {
			DishPersona dishPersona = menuItem.getDishPersona();

			for (StoryItem storyItem : menuItem.getStoryItems()) {
				// The accent color is set on each story item before populateView, so the inflated
				// card can use it.
				storyItem.setAccentColor(getAccentColor());
				// Inflating with a null root returns the card's own root, which is then appended
				// to the container.
				View view = getLayoutInflater().inflate(storyItem.getViewType().getLayout(), null);
				mStoriesContainer.addView(view);

				// Persona cards have their title, text and icon replaced from the item's persona
				// before population. Other view types keep their own content.
				if (dishPersona != null && storyItem.getViewType() == StoryItemViewType.PERSONA) {
					storyItem.setTitle(dishPersona.getTitle());
					storyItem.setText(dishPersona.getDescription());
					storyItem.setTitleIcon(dishPersona.getMarker().getDishPersonaIcon());
				}

				storyItem.populateView(view);
			}
		}
	}

	private void initDishFlags(MenuItem menuItem) {
		if (menuItem.getDishFlags() != null) {
			int count = 0;
			for (DishFlag flag : menuItem.getDishFlags()) {
				// Null entries are skipped without using a position, so count equals the number of
				// flags actually drawn.
				if (flag != null) {
					View tagView = inflateDishFlagView(count++);

					TextView title = (TextView) tagView.findViewById(R.id.tagTitle);
					title.setText(flag.getTitle());

					ImageView icon = (ImageView) tagView.findViewById(R.id.tagIcon);
					icon.setImageResource(flag.getIcon());
				}
			}

			// Row visibility follows count. For example, 4 flags show rows 1 and 2, and 7 or more
			// show all three rows.
			if (count > 0) {
				mDishFlagsRow1.setVisibility(View.VISIBLE);
			}

			if (count > 3) {
				mDishFlagsRow2.setVisibility(View.VISIBLE);
			}

			if (count > 6) {
				mDishFlagsRow3.setVisibility(View.VISIBLE);
			}

			// The section is shown whenever the flag list is non-null, even if it held no drawable
			// flags.
			mDishFlagsSection.setVisibility(View.VISIBLE);
		}
	}

	private void initNutritionViews(MenuItem menuItem) {
		mNutritionHeader.setTextColor(getAccentColor());

		// Any nutrient with a null or empty value shows this shared default label instead.
		String defaultLabel = ResHelper.getStringByResId(R.string.dish_details_nutrion_default_amount);

		populateTextIfPresent(mCaloriesTextView, menuItem.getCalories(), defaultLabel);
		populateTextIfPresent(mProteinTextView, menuItem.getProtein(), defaultLabel);
		populateTextIfPresent(mFatTextView, menuItem.getFat(), defaultLabel);
		populateTextIfPresent(mCarbsTextView, menuItem.getCarbs(), defaultLabel);
		populateTextIfPresent(mFiberTextView, menuItem.getFiber(), defaultLabel);
		populateTextIfPresent(mSodiumTextView, menuItem.getSodium(), defaultLabel);
		populateTextIfPresent(mSugarTextView, menuItem.getSugar(), defaultLabel);
		populateTextIfPresent(mCholesterolTextView, menuItem.getCholesterol(), defaultLabel);
	}

	private void populateTextIfPresent (TextView textView, String value, String defaultValue) {
		String textToDisplay = !TextUtils.isEmpty(value) ? value : defaultValue;
		textView.setText(textToDisplay);
	}

	private void initIngredientViews(MenuItem menuItem){
		initializeCompleteIngredients(menuItem);
	}

	/**
	 * A null source hides its row. Otherwise the title and a sourcing line built from the
	 * ingredients_sourcing string, with its source placeholder filled in, are shown. The id is
	 * cleared in both cases, following the same repeated-lookup pattern used for tags and flags.
	 */
	private void populateIngredientSourceView(Source source, View sourceView) {
		if (source == null) {
			sourceView.setVisibility(View.GONE);

		} else {
			TextView ingredient = (TextView) sourceView.findViewById(R.id.ingredientText);
			ingredient.setText(source.getTitle());

			TextView sourceText = (TextView) sourceView.findViewById(R.id.sourceText);
			CharSequence sourceTextValue = Phrase.from(sourceView, R.string.ingredients_sourcing)
				.put("source", source.getSourceName())
				.format();
			sourceText.setText(sourceTextValue);
		}

		sourceView.setId(View.NO_ID);
	}

	private void initializeCompleteIngredients (MenuItem menuItem) {
		mIngredientsHeaderTextView.setTextColor(getAccentColor());

		// getIngredients must return non-null here. Null or empty ingredient text hides the text
		// view rather than showing a blank.
		String ingredients = menuItem.getIngredients().getAll();
		if (StringUtil.isNullOrEmpty(ingredients)) {
			mIngredientsTextView.setVisibility(View.GONE);
		} else {
			mIngredientsTextView.setText(menuItem.getIngredients().getAll());
		}
	}

	/**
	 * The outer switch picks the section and the inner switch picks the origin. Post-order and
	 * delivered origins go to reportPostOrderEvent, and the two upsell origins go to
	 * reportCheckoutEvent. Any other combination reports nothing.
	 */
	protected void onDishDetailsViewed(int type) {
		switch (type) {
			case DISH_DETAILS:
				switch(mSource) {
					case SOURCE_POST_ORDER_UNSTARTED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_UNSTARTED_MENU_ITEM_DETAILS);
						break;
					case SOURCE_POST_ORDER_STARTED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_STARTED_MENU_ITEM_DETAILS);
						break;
					case SOURCE_DELIVERED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.DELIVERED_MENU_ITEM_DETAILS);
						break;
					case SOURCE_CHECKOUT_UPSELL:
						App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_MENU_ITEM_DETAILS);
						break;
					case SOURCE_PCO_UPSELL:
						App.getInstance().getEventManager().reportCheckoutEvent(EventType.PCO_MENU_ITEM_DETAILS);
						break;
				}
				break;

			case DISH_DETAIL_NUTRITIONALS:
				switch(mSource) {
					case SOURCE_POST_ORDER_UNSTARTED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_UNSTARTED_MENU_ITEM_NUTRITION);
						break;
					case SOURCE_POST_ORDER_STARTED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_STARTED_MENU_ITEM_NUTRITION);
						break;
					case SOURCE_DELIVERED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.DELIVERED_MENU_ITEM_NUTRITION);
						break;
					case SOURCE_CHECKOUT_UPSELL:
						App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_MENU_ITEM_NUTRITION);
						break;
					case SOURCE_PCO_UPSELL:
						App.getInstance().getEventManager().reportCheckoutEvent(EventType.PCO_MENU_ITEM_NUTRITION);
						break;
				}
				break;

			case DISH_DETAIL_INGREDIENTS:
				switch(mSource) {
					case SOURCE_POST_ORDER_UNSTARTED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_UNSTARTED_MENU_ITEM_INGREDIENT);
						break;
					case SOURCE_POST_ORDER_STARTED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_STARTED_MENU_ITEM_INGREDIENT);
						break;
					case SOURCE_DELIVERED:
						App.getInstance().getEventManager().reportPostOrderEvent(EventType.DELIVERED_MENU_ITEM_INGREDIENT);
						break;
					case SOURCE_CHECKOUT_UPSELL:
						App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_MENU_ITEM_INGREDIENTS);
						break;
					case SOURCE_PCO_UPSELL:
						App.getInstance().getEventManager().reportCheckoutEvent(EventType.PCO_MENU_ITEM_INGREDIENTS);
						break;
				}
				break;
		}
	}

	/**
	 * Dismissal is delegated to the host activity's back handling.
	 */
	protected void close() {
		getActivity().onBackPressed();
	}

	public static class OnDishDetailsDismissed {

	}
}
