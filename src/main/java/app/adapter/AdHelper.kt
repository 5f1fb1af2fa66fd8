/*
 * Gathers static helpers that share one ad controller, kept in adColony, alongside lock-guarded
 * JSON accessors, coroutine and channel builders, HTTP method checks, system property parsing, a
 * rating prompt counter and styleable attribute tables. configure fills appContext and builds or
 * resets the controller. getAdColony later hands out that controller, rebuilding it from a saved
 * app id when it is missing, and the listener, save and load helpers all reach the controller
 * through it. The JSON helpers lock the wrapped JSONObject for each read or write, so calls on one
 * wrapper from several threads run one at a time. The put helpers turn a JSONException into a
 * logged false result instead of throwing.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import app.listeners.ScheduleCallback
import app.adsdk.AppOptions
import app.adsdk.AppSetIdListener
import app.adsdk.JsonObjectWrapper
import app.adsdk.Listener
import app.callbacks.AdLoadedListener
import app.channels.BufferedChannel
import app.channels.ChannelBase
import app.channels.ChannelFactory
import app.channels.ConflatedChannel
import app.channels.RendezvousChannel
import app.channels.UnlimitedChannel
import app.component.DefaultComponent
import config.AppConfig
import app.coroutine.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import app.coroutine.CompletedFailure
import app.coroutine.CompletionHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.DisposableHandle
import app.coroutine.DisposeOnCancel
import app.coroutine.ExceptionHandlerFallback
import app.coroutine.JobStates
import app.dialog.RateDialog
import app.response.SubmitResult
import app.util2.AppPreferences
import javax.inject.Provider
import app.network.ResponseCallback
import app.scope.ContinuationImpl
import app.scope.ScopedCoroutine
import app.ui.BaseActivity
import com.fendano.app.MyApp
import com.free.foreveryone.vpn.R
import com.google.android.gms.appset.AppSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException
import java.util.Collections
import java.util.Locale

/**
 * Instances serve as a Provider and as callback targets, but the callbacks do nothing with what
 * they receive, so nearly all behavior sits in the companion object.
 */
class AdHelper() :
    Provider<Any>,
    ResponseCallback,
    AdLoadedListener,
    ScheduleCallback {

    /**
     * The activity argument is not kept; this builds the same empty instance as the primary
     * constructor.
     */
    constructor(activity: BaseActivity?) : this()

    /**
     * Each call builds a new DefaultComponent, so callers never share one through this provider.
     */
    override fun get(): Any {
        return DefaultComponent()
    }

    override fun onSuccess(o: Any?) {
        val result = o as SubmitResult?
    }

    override fun onError(message: String?) {
    }

    override fun onAdLoaded() {
    }

    companion object {
        /**
         * Set by configure, either to the passed context or, for an Activity with
         * useApplicationContext, to its Application. getAdColony needs it to rebuild the
         * controller, and hasContext reports whether it is set.
         */
        @JvmField
        var appContext: Context? = null

        /**
         * Built lazily. It stays null until configure or getAdColony creates one, and
         * isAdColonyReady checks nothing but this field for null.
         */
        @JvmField
        var adColony: com.adcolony.sdk.g_2? = null

        @JvmField
        var enabled: Boolean = false

        /**
         * configure sets this to true; nothing in this companion sets it back.
         */
        @JvmField
        var initialized: Boolean = false

        /**
         * Recomputed by updateCoppaRequired on every configure call.
         */
        @JvmField
        var coppaRequired: Boolean = false

        @JvmField
        var secondaryPrefs: AppPreferences? = null

        /**
         * Backing store for prefs, filled on first access.
         */
        @JvmField
        var defaultPrefs: AppPreferences? = null

        /**
         * Attribute id arrays like these are passed to obtainStyledAttributes. Each id's position
         * is the index used to read it back from the resulting TypedArray, so reordering or
         * inserting ids shifts every later index that callers read.
         */
        @JvmField
        val ACTION_BAR = intArrayOf(
            R.attr.background, R.attr.backgroundSplit, R.attr.backgroundStacked,
            R.attr.contentInsetEnd, R.attr.contentInsetEndWithActions, R.attr.contentInsetLeft,
            R.attr.contentInsetRight, R.attr.contentInsetStart, R.attr.contentInsetStartWithNavigation,
            R.attr.customNavigationLayout, R.attr.displayOptions, R.attr.divider, R.attr.elevation,
            R.attr.height, R.attr.hideOnContentScroll, R.attr.homeAsUpIndicator, R.attr.homeLayout,
            R.attr.icon, R.attr.indeterminateProgressStyle, R.attr.itemPadding, R.attr.logo,
            R.attr.navigationMode, R.attr.popupTheme, R.attr.progressBarPadding, R.attr.progressBarStyle,
            R.attr.subtitle, R.attr.subtitleTextStyle, R.attr.title, R.attr.titleTextStyle
        )

        @JvmField
        val ACTION_BAR_LAYOUT = intArrayOf(android.R.attr.layout_gravity)

        @JvmField
        val ACTION_MENU_ITEM_VIEW = intArrayOf(android.R.attr.minWidth)

        @JvmField
        val ACTION_MODE = intArrayOf(
            R.attr.background, R.attr.backgroundSplit, R.attr.closeItemLayout, R.attr.height,
            R.attr.subtitleTextStyle, R.attr.titleTextStyle
        )

        @JvmField
        val ALERT_DIALOG = intArrayOf(
            android.R.attr.layout, R.attr.buttonIconDimen, R.attr.buttonPanelSideLayout,
            R.attr.listItemLayout, R.attr.listLayout, R.attr.multiChoiceItemLayout, R.attr.showTitle,
            R.attr.singleChoiceItemLayout
        )

        @JvmField
        val APP_COMPAT_IMAGE_VIEW = intArrayOf(android.R.attr.src, R.attr.srcCompat, R.attr.tint, R.attr.tintMode)

        @JvmField
        val APP_COMPAT_SEEK_BAR = intArrayOf(
            android.R.attr.thumb, R.attr.tickMark, R.attr.tickMarkTint, R.attr.tickMarkTintMode
        )

        @JvmField
        val APP_COMPAT_TEXT_HELPER = intArrayOf(
            android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom,
            android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart,
            android.R.attr.drawableEnd
        )

        @JvmField
        val APP_COMPAT_TEXT_VIEW = intArrayOf(
            android.R.attr.textAppearance, R.attr.autoSizeMaxTextSize, R.attr.autoSizeMinTextSize,
            R.attr.autoSizePresetSizes, R.attr.autoSizeStepGranularity, R.attr.autoSizeTextType,
            R.attr.drawableBottomCompat, R.attr.drawableEndCompat, R.attr.drawableLeftCompat,
            R.attr.drawableRightCompat, R.attr.drawableStartCompat, R.attr.drawableTint,
            R.attr.drawableTintMode, R.attr.drawableTopCompat, R.attr.firstBaselineToTopHeight,
            R.attr.fontFamily, com.vungle.warren.R.attr.fontVariationSettings,
            R.attr.lastBaselineToBottomHeight, R.attr.lineHeight, R.attr.textAllCaps, R.attr.textLocale
        )

        @JvmField
        val APP_COMPAT_THEME = intArrayOf(
            android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle,
            R.attr.actionBarDivider, R.attr.actionBarItemBackground, R.attr.actionBarPopupTheme,
            R.attr.actionBarSize, R.attr.actionBarSplitStyle, R.attr.actionBarStyle,
            R.attr.actionBarTabBarStyle, R.attr.actionBarTabStyle, R.attr.actionBarTabTextStyle,
            R.attr.actionBarTheme, R.attr.actionBarWidgetTheme, R.attr.actionButtonStyle,
            R.attr.actionDropDownStyle, R.attr.actionMenuTextAppearance, R.attr.actionMenuTextColor,
            R.attr.actionModeBackground, R.attr.actionModeCloseButtonStyle, R.attr.actionModeCloseDrawable,
            R.attr.actionModeCopyDrawable, R.attr.actionModeCutDrawable, R.attr.actionModeFindDrawable,
            R.attr.actionModePasteDrawable, R.attr.actionModePopupWindowStyle,
            R.attr.actionModeSelectAllDrawable, R.attr.actionModeShareDrawable,
            R.attr.actionModeSplitBackground, R.attr.actionModeStyle, R.attr.actionModeWebSearchDrawable,
            R.attr.actionOverflowButtonStyle, R.attr.actionOverflowMenuStyle,
            R.attr.activityChooserViewStyle, R.attr.alertDialogButtonGroupStyle,
            R.attr.alertDialogCenterButtons, R.attr.alertDialogStyle, R.attr.alertDialogTheme,
            R.attr.autoCompleteTextViewStyle, R.attr.borderlessButtonStyle, R.attr.buttonBarButtonStyle,
            R.attr.buttonBarNegativeButtonStyle, R.attr.buttonBarNeutralButtonStyle,
            R.attr.buttonBarPositiveButtonStyle, R.attr.buttonBarStyle, R.attr.buttonStyle,
            R.attr.buttonStyleSmall, R.attr.checkboxStyle, R.attr.checkedTextViewStyle, R.attr.colorAccent,
            R.attr.colorBackgroundFloating, R.attr.colorButtonNormal, R.attr.colorControlActivated,
            R.attr.colorControlHighlight, R.attr.colorControlNormal, R.attr.colorError, R.attr.colorPrimary,
            R.attr.colorPrimaryDark, R.attr.colorSwitchThumbNormal, R.attr.controlBackground,
            R.attr.dialogCornerRadius, R.attr.dialogPreferredPadding, R.attr.dialogTheme,
            R.attr.dividerHorizontal, R.attr.dividerVertical, R.attr.dropDownListViewStyle,
            R.attr.dropdownListPreferredItemHeight, R.attr.editTextBackground, R.attr.editTextColor,
            R.attr.editTextStyle, R.attr.homeAsUpIndicator, R.attr.imageButtonStyle,
            R.attr.listChoiceBackgroundIndicator, R.attr.listChoiceIndicatorMultipleAnimated,
            R.attr.listChoiceIndicatorSingleAnimated, R.attr.listDividerAlertDialog,
            R.attr.listMenuViewStyle, R.attr.listPopupWindowStyle, R.attr.listPreferredItemHeight,
            R.attr.listPreferredItemHeightLarge, R.attr.listPreferredItemHeightSmall,
            R.attr.listPreferredItemPaddingEnd, R.attr.listPreferredItemPaddingLeft,
            R.attr.listPreferredItemPaddingRight, R.attr.listPreferredItemPaddingStart,
            R.attr.panelBackground, R.attr.panelMenuListTheme, R.attr.panelMenuListWidth,
            R.attr.popupMenuStyle, R.attr.popupWindowStyle, R.attr.radioButtonStyle, R.attr.ratingBarStyle,
            R.attr.ratingBarStyleIndicator, R.attr.ratingBarStyleSmall, R.attr.searchViewStyle,
            R.attr.seekBarStyle, R.attr.selectableItemBackground, R.attr.selectableItemBackgroundBorderless,
            R.attr.spinnerDropDownItemStyle, R.attr.spinnerStyle, R.attr.switchStyle,
            R.attr.textAppearanceLargePopupMenu, R.attr.textAppearanceListItem,
            R.attr.textAppearanceListItemSecondary, R.attr.textAppearanceListItemSmall,
            R.attr.textAppearancePopupMenuHeader, R.attr.textAppearanceSearchResultSubtitle,
            R.attr.textAppearanceSearchResultTitle, R.attr.textAppearanceSmallPopupMenu,
            R.attr.textColorAlertDialogListItem, R.attr.textColorSearchUrl,
            R.attr.toolbarNavigationButtonStyle, R.attr.toolbarStyle, R.attr.tooltipForegroundColor,
            R.attr.tooltipFrameBackground, R.attr.viewInflaterClass, R.attr.windowActionBar,
            R.attr.windowActionBarOverlay, R.attr.windowActionModeOverlay, R.attr.windowFixedHeightMajor,
            R.attr.windowFixedHeightMinor, R.attr.windowFixedWidthMajor, R.attr.windowFixedWidthMinor,
            R.attr.windowMinWidthMajor, R.attr.windowMinWidthMinor, R.attr.windowNoTitle
        )

        @JvmField
        val BUTTON_BAR_LAYOUT = intArrayOf(R.attr.allowStacking)

        @JvmField
        val COMPOUND_BUTTON = intArrayOf(
            android.R.attr.button, R.attr.buttonCompat, R.attr.buttonTint, R.attr.buttonTintMode
        )

        @JvmField
        val LINEAR_LAYOUT_COMPAT = intArrayOf(
            android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned,
            android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, R.attr.divider,
            R.attr.dividerPadding, R.attr.measureWithLargestChild, R.attr.showDividers
        )

        @JvmField
        val LINEAR_LAYOUT_COMPAT_LAYOUT = intArrayOf(
            android.R.attr.layout_gravity, android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_weight
        )

        @JvmField
        val LIST_POPUP_WINDOW = intArrayOf(
            android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset
        )

        @JvmField
        val MENU_GROUP = intArrayOf(
            android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory,
            android.R.attr.orderInCategory, android.R.attr.checkableBehavior
        )

        @JvmField
        val MENU_ITEM = intArrayOf(
            android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked,
            android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
            android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut,
            android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick,
            R.attr.actionLayout, R.attr.actionProviderClass, R.attr.actionViewClass,
            R.attr.alphabeticModifiers, R.attr.contentDescription, R.attr.iconTint, R.attr.iconTintMode,
            R.attr.numericModifiers, R.attr.showAsAction, R.attr.tooltipText
        )

        @JvmField
        val MENU_VIEW = intArrayOf(
            android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance,
            android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
            android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, R.attr.preserveIconSpacing,
            R.attr.subMenuArrow
        )

        @JvmField
        val POPUP_WINDOW = intArrayOf(
            android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, R.attr.overlapAnchor
        )

        @JvmField
        val RECYCLE_LIST_VIEW = intArrayOf(R.attr.paddingBottomNoButtons, R.attr.paddingTopNoTitle)

        @JvmField
        val SEARCH_VIEW = intArrayOf(
            android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType,
            android.R.attr.imeOptions, R.attr.closeIcon, R.attr.commitIcon, R.attr.defaultQueryHint,
            R.attr.goIcon, R.attr.iconifiedByDefault, R.attr.layout, R.attr.queryBackground,
            R.attr.queryHint, R.attr.searchHintIcon, R.attr.searchIcon, R.attr.submitBackground,
            R.attr.suggestionRowLayout, R.attr.voiceIcon
        )

        @JvmField
        val SPINNER = intArrayOf(
            android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt,
            android.R.attr.dropDownWidth, R.attr.popupTheme
        )

        @JvmField
        val SWITCH_COMPAT = intArrayOf(
            android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, R.attr.showText,
            R.attr.splitTrack, R.attr.switchMinWidth, R.attr.switchPadding, R.attr.switchTextAppearance,
            R.attr.thumbTextPadding, R.attr.thumbTint, R.attr.thumbTintMode, R.attr.track,
            R.attr.trackTint, R.attr.trackTintMode
        )

        @JvmField
        val TEXT_APPEARANCE = intArrayOf(
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            R.attr.fontFamily, com.vungle.warren.R.attr.fontVariationSettings, R.attr.textAllCaps,
            R.attr.textLocale
        )

        @JvmField
        val TOOLBAR = intArrayOf(
            android.R.attr.gravity, android.R.attr.minHeight, R.attr.buttonGravity,
            R.attr.collapseContentDescription, R.attr.collapseIcon, R.attr.contentInsetEnd,
            R.attr.contentInsetEndWithActions, R.attr.contentInsetLeft, R.attr.contentInsetRight,
            R.attr.contentInsetStart, R.attr.contentInsetStartWithNavigation, R.attr.logo,
            R.attr.logoDescription, R.attr.maxButtonHeight, R.attr.menu, R.attr.navigationContentDescription,
            R.attr.navigationIcon, R.attr.popupTheme, R.attr.subtitle, R.attr.subtitleTextAppearance,
            R.attr.subtitleTextColor, R.attr.title, R.attr.titleMargin, R.attr.titleMarginBottom,
            R.attr.titleMarginEnd, R.attr.titleMarginStart, R.attr.titleMarginTop, R.attr.titleMargins,
            R.attr.titleTextAppearance, R.attr.titleTextColor
        )

        @JvmField
        val VIEW = intArrayOf(
            android.R.attr.theme, android.R.attr.focusable, R.attr.paddingEnd, R.attr.paddingStart,
            R.attr.theme
        )

        @JvmField
        val VIEW_BACKGROUND_HELPER = intArrayOf(
            android.R.attr.background, R.attr.backgroundTint, R.attr.backgroundTintMode
        )

        @JvmField
        val VIEW_STUB_COMPAT = intArrayOf(android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId)

        /**
         * A distinct AdHelper from SHARED, so code that compares the two by identity sees
         * different objects.
         */
        @JvmField
        val INSTANCE = AdHelper()

        @JvmField
        val PREFERENCE_SUMMARY = intArrayOf(
            R.attr.pref_summaryHasText, R.attr.pref_summaryPasswordSubstitute,
            R.attr.pref_summaryPasswordSubstituteLength
        )

        @JvmField
        val PREFERENCE_CATEGORY = intArrayOf(R.attr.pref_categoryColor)

        @JvmField
        val ANIMATED_STATE_LIST_DRAWABLE = intArrayOf(
            android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
            android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration
        )

        @JvmField
        val ANIMATED_STATE_LIST_DRAWABLE_ITEM = intArrayOf(android.R.attr.id, android.R.attr.drawable)

        @JvmField
        val ANIMATED_STATE_LIST_DRAWABLE_TRANSITION = intArrayOf(
            android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible
        )

        @JvmField
        val CRADLE_VIEW = intArrayOf(R.attr.cradle_ball_color)

        @JvmField
        val LOADING_VIEW = intArrayOf(
            R.attr.loading_color, R.attr.loading_speed, R.attr.loading_width, R.attr.shadow_position
        )

        @JvmField
        val CARD_VIEW = intArrayOf(
            android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding,
            R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight,
            R.attr.contentPaddingTop
        )

        @JvmField
        val RECYCLER_VIEW = intArrayOf(
            android.R.attr.orientation, android.R.attr.descendantFocusability, R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd
        )

        @JvmField
        val MD_ROOT_LAYOUT = intArrayOf(R.attr.md_reduce_padding_no_title_no_buttons)

        @JvmField
        val COLOR_STATE_LIST_ITEM = intArrayOf(
            android.R.attr.color, android.R.attr.alpha, com.vungle.warren.R.attr.alpha
        )

        @JvmField
        val FONT_FAMILY = intArrayOf(
            com.vungle.warren.R.attr.fontProviderAuthority, com.vungle.warren.R.attr.fontProviderCerts,
            com.vungle.warren.R.attr.fontProviderFetchStrategy, com.vungle.warren.R.attr.fontProviderFetchTimeout,
            com.vungle.warren.R.attr.fontProviderPackage, com.vungle.warren.R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val FONT_FAMILY_FONT = intArrayOf(
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings, com.vungle.warren.R.attr.font,
            com.vungle.warren.R.attr.fontStyle, com.vungle.warren.R.attr.fontVariationSettings,
            com.vungle.warren.R.attr.fontWeight, com.vungle.warren.R.attr.ttcIndex
        )

        @JvmField
        val GRADIENT_COLOR = intArrayOf(
            android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX,
            android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val GRADIENT_COLOR_ITEM = intArrayOf(android.R.attr.color, android.R.attr.offset)

        @JvmField
        val SWIPE_LAYOUT = intArrayOf(
            R.attr.dragEdge, R.attr.flingVelocity, R.attr.minDistRequestDisallowParent, R.attr.mode
        )

        @JvmField
        val PROGRESS_VIEW = intArrayOf(
            R.attr.base_color, R.attr.d_duration, R.attr.d_max, R.attr.d_min, R.attr.external_color,
            R.attr.progress_color, R.attr.progress_icon, R.attr.progress_stroke_width
        )

        @JvmField
        val SHARED = AdHelper()

        @JvmStatic
        suspend fun cancelAndJoin(job: Job) {
            // Cancelling with a null cause uses the job's default cancellation exception. join
            // then suspends until the job and its children have fully finished, so the caller
            // resumes only after that cleanup, not right after the cancel request.
            job.cancel(null)
            job.join()
        }

        @JvmStatic
        fun getInt(wrapper: JsonObjectWrapper, key: String): Int {
            // optInt yields 0 for a missing key or a value that cannot be coerced, so a 0 result
            // cannot be told apart from a stored zero.
            synchronized(wrapper.json) {
                return wrapper.json.optInt(key)
            }
        }

        @JvmStatic
        fun isAdColonyReady(): Boolean {
            // This only checks that a controller object exists; it says nothing about whether
            // configure has run.
            return adColony != null
        }

        @JvmStatic
        fun attachCompletionHandler(handle: CompletionHandle, disposable: DisposableHandle) {
            handle.invokeOnCancellation(DisposeOnCancel(disposable, 0))
        }

        @JvmStatic
        fun checkJobActive(context: CoroutineContext) {
            // A context without a Job never throws. An inactive job, whether cancelled or
            // completed, throws the exception its getCancellationException builds, so a loop
            // calling this stops at the check.
            val job = context[Job.Key]
            if (job != null && !job.isActive) {
                throw job.getCancellationException()
            }
        }

        @JvmStatic
        fun destroyAllListeners() {
            // The module map is copied under its lock so the destroy loop walks a snapshot.
            // Reversing the copy destroys modules in the opposite order to the map's iteration,
            // and the lock stays held until every destroy returns.
            val registry = getAdColony().q()
            synchronized(registry.modules) {
                val list = ArrayList(registry.modules.values)
                Collections.reverse(list)
                for (module in list) {
                    module.destroy()
                }
            }
        }

        @JvmStatic
        fun getSimpleClassName(obj: Any): String {
            return obj.javaClass.simpleName
        }

        @JvmStatic
        fun identityHashHex(obj: Any): String {
            // System.identityHashCode ignores any overridden hashCode, so two equal but distinct
            // objects still get different hex tags.
            return Integer.toHexString(System.identityHashCode(obj))
        }

        @JvmStatic
        val prefs: AppPreferences
            get() {
                // Created on first access from MyApp.instance and cached in defaultPrefs; if
                // defaultPrefs was already assigned, that object is returned instead.
                if (defaultPrefs == null) {
                    defaultPrefs = AppPreferences(MyApp.instance)
                }
                return defaultPrefs!!
            }

        @JvmStatic
        fun <T> getCancellableContinuation(continuation: Continuation<T>): CancellableContinuation<T> {
            // A plain continuation always gets a new CancellableContinuation. For a
            // ContinuationImpl, a reusable instance is claimed and used only if resetReusable
            // succeeds; otherwise a new one is built with a different second argument.
            if (continuation !is ContinuationImpl<*>) {
                return CancellableContinuation(continuation, 1)
            }
            var reusable = (continuation as ContinuationImpl<T>).claimReusableContinuation()
            if (reusable == null || !reusable.resetReusable()) {
                reusable = null
            }
            return reusable ?: CancellableContinuation(continuation, 2)
        }

        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            // Reassigned so the fallback reports either the incoming exception or a wrapper around
            // a handler failure.
            var exception = exception
            // A handler in the context takes the exception, and nothing else runs. If that handler
            // throws a different throwable, a RuntimeException wraps the handler's failure and
            // carries the incoming exception as suppressed, so the fallback sees both. If the
            // handler rethrows the same object, that object goes to the fallback unchanged.
            try {
                val handler = context[CoroutineExceptionHandler]
                if (handler != null) {
                    handler.handleException(context, exception)
                    return
                }
            } catch (t: Throwable) {
                if (exception !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    wrapped.addSuppressed(exception)
                    exception = wrapped
                }
                ExceptionHandlerFallback.handleUncaught(context, exception)
                return
            }
            // With no handler in the context, the exception goes straight to the fallback.
            ExceptionHandlerFallback.handleUncaught(context, exception)
        }

        @JvmStatic
        fun getString(wrapper: JsonObjectWrapper, key: String): String? {
            synchronized(wrapper.json) {
                // A missing key or JSON null gives null. Any other value comes back as text: a
                // String as is and anything else through toString, so a stored 5 yields "5" and a
                // nested object yields its JSON text.
                if (!wrapper.json.isNull(key)) {
                    val opt = wrapper.json.opt(key)
                    if (opt is String) {
                        return opt
                    }
                    if (opt != null) {
                        return opt.toString()
                    }
                }
                return null
            }
        }

        @JvmStatic
        fun invalidatesCache(method: String): Boolean {
            // The comparison is exact and case-sensitive, so "post" returns false while "POST"
            // returns true.
            return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
        }

        @JvmStatic
        fun saveObject(wrapper: JsonObjectWrapper, path: String): Boolean {
            return try {
                // The wrapper's JSON text and the path go to the controller from getAdColony().
                // Only IOException is caught and turned into false; other exceptions propagate.
                getAdColony().o().b(path, wrapper.toString(), false)
                true
            } catch (e: IOException) {
                Logger.log(0, 0, "IOException in ADCJSON's saveObject: " + e.toString(), true)
                false
            }
        }

        @JvmStatic
        fun allowsRequestBody(method: String): Boolean {
            // Every method that requires a body also allows one, plus OPTIONS, DELETE, PROPFIND,
            // MKCOL and LOCK. For example, "GET" gives false and "DELETE" gives true.
            return requiresRequestBody(method) || method == "OPTIONS" || method == "DELETE" ||
                method == "PROPFIND" || method == "MKCOL" || method == "LOCK"
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            // Everything except exactly "GET" and "HEAD" passes, including unknown or lowercase
            // names such as "get".
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun requiresRequestBody(method: String): Boolean {
            return method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" ||
                method == "REPORT"
        }

        @JvmStatic
        fun runCoroutine(
            coroutine: ScopedCoroutine<Any?>,
            param: Any?,
            block: Function2<Any?, Continuation<Any?>, Any?>
        ): Any? {
            val result = try {
                // The block runs at once on the caller's thread with coroutine as its
                // continuation. A thrown exception is captured as a CompletedFailure, so it goes
                // through the same completion path as a returned value.
                block.invoke(param, coroutine)
            } catch (e: Throwable) {
                CompletedFailure(e)
            }
            return if (result === COROUTINE_SUSPENDED) {
                COROUTINE_SUSPENDED
            } else {
                // A value returned without suspending completes the coroutine once. If children
                // are still running, the caller sees COROUTINE_SUSPENDED and the result arrives
                // later. A failed final state rethrows its cause; otherwise the boxed state is
                // unwrapped to the plain result.
                val state = coroutine.makeCompletingOnce(result)
                if (state === JobStates.COMPLETING_WAITING_CHILDREN) {
                    COROUTINE_SUSPENDED
                } else {
                    if (state is CompletedFailure) {
                        throw state.cause
                    }
                    JobStates.unboxState(state)
                }
            }
        }

        @JvmStatic
        fun getLongProperty(propertyName: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
            // An absent property, or one hidden by a SecurityException, yields defaultValue unchecked.
            // A value that is present must parse as a Long and lie in minValue..maxValue inclusive,
            // or this throws.
            val systemProperty = getSystemProperty(propertyName) ?: return defaultValue
            // For example, "12" parses, while "12ms" or "abc" throws here instead of falling back
            // to defaultValue.
            val longValue = systemProperty.toLongOrNull()
                ?: throw IllegalStateException(
                    "System property '" + propertyName + "' has unrecognized value '" + systemProperty + "'"
                )
            // With minValue 1 and maxValue 10, "0" and "11" throw, and "1" and "10" pass.
            if (longValue !in minValue..maxValue) {
                throw IllegalStateException(
                    "System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + "'"
                )
            }
            return longValue
        }

        @JvmStatic
        fun getSystemProperty(propertyName: String): String? {
            // A SecurityManager that forbids the read makes this return null, which callers treat
            // the same as an unset property.
            return try {
                System.getProperty(propertyName)
            } catch (securityException: SecurityException) {
                null
            }
        }

        // Bit 4 and bit 8 of the mask select the default minimum and maximum.
        @JvmStatic
        fun getIntPropertyDefault(
            propertyName: String,
            defaultValue: Int,
            minValue: Int,
            maxValue: Int,
            mask: Int,
            unused: Any?
        ): Int {
            // For example, mask 12 turns the bounds into 1..Int.MAX_VALUE whatever was passed, and
            // mask 0 keeps minValue..maxValue. The default and every bound are Int values, so the
            // final toInt never truncates; unused is ignored.
            return getLongProperty(
                propertyName,
                defaultValue.toLong(),
                (if (mask and 4 != 0) 1 else minValue).toLong(),
                (if (mask and 8 != 0) Int.MAX_VALUE else maxValue).toLong()
            ).toInt()
        }

        @JvmStatic
        fun getLongPropertyDefault(
            propertyName: String,
            defaultValue: Long,
            minValue: Long,
            maxValue: Long,
            mask: Int,
            unused: Any?
        ): Long {
            // The mask rules match the Int variant, except that bit 8 widens the upper bound to
            // Long.MAX_VALUE; unused is ignored.
            return getLongProperty(
                propertyName,
                defaultValue,
                if (mask and 4 != 0) 1L else minValue,
                if (mask and 8 != 0) Long.MAX_VALUE else maxValue
            )
        }

        @JvmStatic
        fun toContinuationString(continuation: Continuation<*>): String {
            // ContinuationImpl supplies its own description. Any other continuation becomes its
            // toString plus "@" and the identity hash in hex; if that toString throws, the class
            // name replaces it.
            return if (continuation is ContinuationImpl<*>) {
                continuation.toString()
            } else {
                runCatching { "$continuation@" + identityHashHex(continuation) }
                    .getOrElse { continuation.javaClass.name + "@" + identityHashHex(continuation) }
            }
        }

        @JvmStatic
        fun showRateDialogIfNeeded(activity: Activity?): Boolean {
            var show = false
            // Once the rated flag is stored, no prompt appears again, and an interval of 0 turns
            // the counter off entirely.
            if (!prefs.preferences.getBoolean("_rated_1.1.3", false)) {
                val interval = AppConfig.getAdSettings().ratingInterval
                if (interval != 0) {
                    // A stored value that is not an int makes getInt throw. The counter then
                    // counts as 0, which triggers the dialog on this call.
                    val counter = try {
                        prefs.preferences.getInt("_rate_counter_1.1.3", 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    // The counter advances modulo interval, and the dialog fires when the value
                    // read was 0. With interval 3 and nothing stored, the first call reads 1 and
                    // stores 2, the next reads 2 and stores 0, and the third reads 0, stores 1 and
                    // shows, so the prompt appears on every third call.
                    prefs.putInt("_rate_counter_1.1.3", (counter + 1) % interval)
                    show = counter == 0
                }
            }
            if (show) {
                // true is returned whenever the counter says to show, even if activity is null or
                // finishing and no dialog appears.
                if (activity != null && !activity.isFinishing) RateDialog(activity).show()
                return true
            }
            return false
        }

        // Bit 1 of the mask selects the default capacity, bit 2 the default overflow strategy.
        @JvmStatic
        fun createChannel(
            capacity: Int,
            onBufferOverflow: BufferOverflow?,
            onUndeliveredElement: ((Any?) -> Unit)?,
            mask: Int
        ): ChannelFactory {
            // Bit 1 forces capacity 0 and bit 2 the SUSPEND strategy; otherwise the passed values
            // are used. For example, mask = 3 gives capacity 0 with SUSPEND, which is a
            // RendezvousChannel. mask = 2 with capacity 5 gives a BufferedChannel of 5 that suspends
            // when full.
            val effectiveCapacity = if (mask and 1 != 0) Channel.RENDEZVOUS else capacity
            val effectiveOverflow = if (mask and 2 != 0) BufferOverflow.SUSPEND else onBufferOverflow
            // Capacity constants are matched before any plain size, and a null strategy counts as
            // not SUSPEND. BUFFERED gets the factory default size under SUSPEND and size 1
            // otherwise. CONFLATED is accepted only with SUSPEND. RENDEZVOUS with another strategy
            // becomes a buffer of 1, and UNLIMITED ignores the strategy. A plain size 1 with
            // DROP_OLDEST is conflated; every other size gives a BufferedChannel of that size.
            val channel: ChannelBase = if (effectiveCapacity != Channel.BUFFERED) {
                if (effectiveCapacity != Channel.CONFLATED) {
                    if (effectiveCapacity != Channel.RENDEZVOUS) {
                        if (effectiveCapacity != Channel.UNLIMITED) {
                            if (effectiveCapacity == 1 && effectiveOverflow === BufferOverflow.DROP_OLDEST) {
                                ConflatedChannel<Any?>(onUndeliveredElement)
                            } else {
                                BufferedChannel<Any?>(effectiveCapacity, effectiveOverflow, onUndeliveredElement)
                            }
                        } else UnlimitedChannel<Any?>(onUndeliveredElement)
                    } else if (effectiveOverflow === BufferOverflow.SUSPEND) {
                        RendezvousChannel<Any?>(onUndeliveredElement)
                    } else {
                        BufferedChannel<Any?>(1, effectiveOverflow, onUndeliveredElement)
                    }
                } else if (effectiveOverflow === BufferOverflow.SUSPEND) {
                    ConflatedChannel<Any?>(onUndeliveredElement)
                } else {
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                }
            } else {
                BufferedChannel<Any?>(
                    if (effectiveOverflow === BufferOverflow.SUSPEND) ChannelFactory.Factory.DEFAULT_CAPACITY else 1,
                    effectiveOverflow,
                    onUndeliveredElement
                )
            }
            return channel
        }

        @JvmStatic
        fun createJob(
            parent: Job?,
            mask: Int,
            unused: Any?
        ): CompletableJob {
            // Bit 1 of mask drops the parent, so the new job is a root that the parent's
            // cancellation does not reach; unused is ignored.
            return Job(if (mask and 1 != 0) null else parent)
        }

        @JvmStatic
        fun getIntOrDefault(wrapper: JsonObjectWrapper, key: String, defaultValue: Int): Int {
            synchronized(wrapper.json) {
                // defaultValue is returned when the key is missing or cannot be coerced to an
                // int.
                return wrapper.json.optInt(key, defaultValue)
            }
        }

        @JvmStatic
        fun getLongOrDefault(wrapper: JsonObjectWrapper, key: String, defaultValue: Long): Long {
            synchronized(wrapper.json) {
                // optLong returns defaultValue for a missing key or one that cannot be coerced,
                // and a stored double such as 2.9 is truncated to 2.
                return wrapper.json.optLong(key, defaultValue)
            }
        }

        @JvmStatic
        fun createArray(): androidx.fragment.app.e_2 {
            return androidx.fragment.app.e_2(3)
        }

        @JvmStatic
        fun getArray(wrapper: JsonObjectWrapper, key: String): androidx.fragment.app.e_2 {
            synchronized(wrapper.json) {
                // A missing key, or a value that is not an array, falls back to the same value
                // createArray builds, so callers never receive null.
                val optJSONArray: JSONArray? = wrapper.json.optJSONArray(key)
                return if (optJSONArray != null) androidx.fragment.app.e_2(optJSONArray) else androidx.fragment.app.e_2(3)
            }
        }

        @JvmStatic
        fun parseObject(json: String, context: String?): JsonObjectWrapper {
            // This never throws on bad JSON. The error is logged, with context as a prefix
            // when given, and an empty object is returned.
            return try {
                JsonObjectWrapper(json)
            } catch (e: JSONException) {
                val message = StringBuilder().append(
                    if (context == null) "" else StringBuilder(context).append(": ").append(e.toString()).toString()
                ).toString()
                getAdColony().p().d(0, 0, message, true)
                JsonObjectWrapper()
            }
        }

        @JvmStatic
        fun mergeObjects(vararg sources: JsonObjectWrapper?): JsonObjectWrapper {
            // Sources are copied in order, so a later source overwrites an earlier one on a shared
            // key: merging {a:1} and {a:2, b:3} gives {a:2, b:3}. Null sources are skipped, and a
            // key whose put fails is left out without stopping the merge.
            val merged = JsonObjectWrapper()
            for (source in sources) {
                if (source != null) {
                    // Locks are taken merged first, then source. merged is local to this call, so
                    // only the source's lock can be contended.
                    synchronized(merged.json) {
                        synchronized(source.json) {
                            val iterator = source.keys()
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                try {
                                    merged.json.put(next, source.json.get(next))
                                } catch (expected: JSONException) {
                                }
                            }
                        }
                    }
                }
            }
            return merged
        }

        @JvmStatic
        fun addListener(type: String, listener: Listener): Listener {
            // Registers the listener the same way registerListener does, but returns it so a
            // caller can keep it in one expression.
            getAdColony().q().addListener(type, listener)
            return listener
        }

        @JvmStatic
        fun configure(context: Context, options: AppOptions, useApplicationContext: Boolean) {
            // With useApplicationContext true, an Activity is swapped for its Application; any
            // other context, or a false flag, is stored as given.
            appContext = if (useApplicationContext && context is Activity) context.application else context
            initialized = true
            // The first call builds and starts a controller. Later calls keep the same instance
            // and run the reset steps below, in this order, before handing it the new options.
            if (adColony == null) {
                adColony = com.adcolony.sdk.g_2()
                options.prepare(context)
                adColony!!.g(options, useApplicationContext)
            } else {
                options.prepare(context)
                val controller = adColony!!
                controller.D.b(false)
                controller.d.f()
                controller.c()
                com.adcolony.sdk.a_2.b(appContext, options)
                controller.e()
                controller.u.clear()
                controller.r = options
                controller.a.a()
                controller.i(true, true)
            }
            // coppaRequired is recomputed from these options on every call, whether the controller
            // was new or reused.
            updateCoppaRequired(options)
            val appSetManager = adColony!!.m()
            appSetManager.load(context, null)
            // When the query starts, the listener marks the App Set ID as ready on completion.
            var querying = false
            // A stored App Set ID skips the query entirely. With none stored, ready is cleared
            // first, so the listener's later completion is what sets it again.
            if (appSetManager.appSetId.isEmpty()) {
                appSetManager.appSetIdReady.set(false)
                // Missing Play Services classes or methods surface as linkage errors rather than
                // exceptions, so they need their own catches; any other failure is logged with its
                // stack trace.
                try {
                    AppSet.getClient(context.applicationContext).appSetIdInfo
                        .addOnCompleteListener(AppSetIdListener(appSetManager, null))
                    querying = true
                } catch (e: NoClassDefFoundError) {
                    Logger.log(0, 1, "Google Play Services App Set dependency is missing.", false)
                } catch (e: NoSuchMethodError) {
                    Logger.log(0, 1, "Google Play Services App Set dependency is missing.", false)
                } catch (e: Exception) {
                    Logger.log(0, 1, "Query App Set ID failed with: " + Log.getStackTraceString(e), true)
                }
                if (!querying) {
                    Logger.log(0, 1, "App Set ID is not available.", false)
                }
            }
            // Whenever no query was started, because an ID was already stored or because starting
            // one failed, ready is set at once. It is never left false without a pending listener.
            if (!querying) {
                appSetManager.appSetIdReady.set(true)
            }
            Logger.log(0, 2, "Configuring AdColony", false)
            val controller = adColony!!
            controller.B = false
            controller.t().j = false
            controller.E = true
            controller.t().c(false)
            controller.t().d(true)
        }

        @JvmStatic
        fun registerListener(type: String, listener: Listener) {
            getAdColony().q().addListener(type, listener)
        }

        @JvmStatic
        fun updateCoppaRequired(options: AppOptions) {
            val required: Boolean
            // The key "coppa_required" is built by lowercasing in Locale.ENGLISH, so it does not
            // depend on the device locale. The result is true only when is_child_directed is true
            // and coppa_required is absent or true. Child-directed with no coppa_required gives
            // true, child-directed with false gives false, and not child-directed always gives
            // false.
            if (getBoolean(options.data, "is_child_directed")) {
                required = !options.data.has("COPPA".lowercase(Locale.ENGLISH) + "_required") ||
                    getBoolean(options.data, "COPPA".lowercase(Locale.ENGLISH) + "_required")
            } else {
                required = false
            }
            coppaRequired = required
        }

        @JvmStatic
        fun putDouble(wrapper: JsonObjectWrapper, key: String, value: Double): Boolean {
            return try {
                // org.json rejects NaN and infinite doubles with a JSONException, which this turns
                // into a logged false result.
                synchronized(wrapper.json) {
                    wrapper.json.put(key, value)
                }
                true
            } catch (e: JSONException) {
                Logger.log(
                    0,
                    0,
                    "JSON error in ADCJSON putDouble(): " + " with key: " + key + " and value: " + value,
                    true
                )
                false
            }
        }

        @JvmStatic
        fun putArray(wrapper: JsonObjectWrapper, key: String, array: androidx.fragment.app.e_2?): Boolean {
            return try {
                // Any JSONException from the wrapper's putArray becomes a logged false result, and
                // the logged text includes the array's string form.
                wrapper.putArray(key, array)
                true
            } catch (e: JSONException) {
                Logger.log(
                    0,
                    0,
                    "JSON error in ADCJSON putArray(): " + e.toString() + " with key: " + key + " and value: " + array,
                    true
                )
                false
            }
        }

        @JvmStatic
        fun putString(wrapper: JsonObjectWrapper, key: String, value: String?): Boolean {
            return try {
                // A JSONException from the wrapper's putString is logged with the key and value
                // and reported as false instead of propagating.
                wrapper.putString(key, value)
                true
            } catch (e: JSONException) {
                Logger.log(
                    0,
                    0,
                    "JSON error in ADCJSON putString(): " + e.toString() + " with key: " + key + " and value: " + value,
                    true
                )
                false
            }
        }

        @JvmStatic
        fun putObject(
            wrapper: JsonObjectWrapper,
            key: String,
            value: JsonObjectWrapper
        ): Boolean {
            return try {
                synchronized(wrapper.json) {
                    // value's inner JSONObject itself is stored, not a copy, so later changes to
                    // value appear inside wrapper. Only wrapper's lock is held, not value's.
                    wrapper.json.put(key, value.json)
                }
                true
            } catch (e: JSONException) {
                Logger.log(
                    0,
                    0,
                    "JSON error in ADCJSON putObject(): " + e.toString() + " with key: " + key + " and value: " + value,
                    true
                )
                false
            }
        }

        @JvmStatic
        fun getStringArray(array: androidx.fragment.app.e_2): Array<String?> {
            // The JSONArray held in array.b stays locked for the whole loop, so writers that lock
            // the same array cannot change its length between sizing and filling. Each slot is
            // filled from array.i at that index.
            synchronized(array.b as JSONArray) {
                val strings = arrayOfNulls<String>((array.b as JSONArray).length())
                var i = 0
                while (i < (array.b as JSONArray).length()) {
                    strings[i] = array.i(i)
                    i++
                }
                return strings
            }
        }

        @JvmStatic
        fun getAdColony(): com.adcolony.sdk.g_2 {
            if (!isAdColonyReady()) {
                // Without appContext, a new controller is returned but not stored, so the next
                // call tries again.
                val context = appContext ?: return com.adcolony.sdk.g_2()
                // The controller is stored before loadObject runs, and loadObject itself calls
                // getAdColony. With adColony already set, that inner call returns this instance
                // instead of entering this branch again.
                adColony = com.adcolony.sdk.g_2()
                // A missing or unreadable AppInfo file yields an empty object, and optString then
                // returns its default instead of throwing.
                val appId = loadObject(context.filesDir.absolutePath + "/adc3/AppInfo").optString("appId")
                val options = AppOptions()
                options.setAppId(appId)
                adColony!!.g(options, false)
            }

            return adColony!!
        }

        @JvmStatic
        fun parseObject(str: String): JsonObjectWrapper {
            // Works like the two-argument form with no context, so failures are logged without a
            // prefix.
            return parseObject(str, null)
        }

        @JvmStatic
        fun getBoolean(wrapper: JsonObjectWrapper, key: String): Boolean {
            synchronized(wrapper.json) {
                // optBoolean gives false for a missing key, and org.json also coerces the strings
                // "true" and "false".
                return wrapper.json.optBoolean(key)
            }
        }

        @JvmStatic
        fun putInteger(wrapper: JsonObjectWrapper, key: String, value: Int): Boolean {
            return try {
                // The wrapper's putInt does the write, and a JSONException from it becomes a
                // logged false result instead of propagating.
                wrapper.putInt(key, value)
                true
            } catch (e: JSONException) {
                Logger.log(
                    0,
                    0,
                    "JSON error in ADCJSON putInteger(): " + e.toString() + " with key: " + key + " and value: " + value,
                    true
                )
                false
            }
        }

        @JvmStatic
        fun putBoolean(wrapper: JsonObjectWrapper, key: String, value: Boolean): Boolean {
            return try {
                // The write holds the wrapped JSONObject's lock, like the other put helpers, and
                // any JSONException becomes a logged false result.
                synchronized(wrapper.json) {
                    wrapper.json.put(key, value)
                }
                true
            } catch (e: JSONException) {
                Logger.log(
                    0,
                    0,
                    "JSON error in ADCJSON putBoolean(): " + e.toString() + " with key: " + key + " and value: " + value,
                    true
                )
                false
            }
        }

        @JvmStatic
        fun getDouble(wrapper: JsonObjectWrapper, key: String): Double {
            synchronized(wrapper.json) {
                // Passing 0.0 explicitly makes a missing or non-numeric value read as 0.0 rather
                // than the NaN that optDouble returns by default.
                return wrapper.json.optDouble(key, 0.0)
            }
        }

        @JvmStatic
        fun loadObject(path: String): JsonObjectWrapper {
            return try {
                // parseObject already absorbs bad JSON, so only an IOException from reading
                // reaches the catch. Both paths end with an object rather than throwing.
                parseObject(
                    getAdColony().o().a(path, false).toString(),
                    "loadObject from filepath $path"
                )
            } catch (e: IOException) {
                val message = "IOException in ADCJSON's loadObject: " + e.toString()
                getAdColony().p().d(0, 0, message, true)
                JsonObjectWrapper()
            }
        }

        /**
         * True once configure has stored a context; only then can getAdColony rebuild the
         * controller.
         */
        @JvmStatic
        val hasContext: Boolean
            get() = appContext != null
    }
}
