/*
 * Collects unrelated static helpers together with one stateless class that also implements several
 * small callback and factory interfaces. The helpers read a clock value from a transport stream
 * packet, turn layout chains into linear solver constraints, put codec-specific data into a
 * MediaFormat, and launch an ad overlay either through a direct intent launcher or by starting the
 * ad activity. Smaller helpers check arguments, build lists, hex-encode bytes, look up XML
 * attributes and wait on a Future without losing an interrupt. The class keeps no state between
 * calls. Its only shared data are the attribute id arrays and the marker symbols, all built once
 * when the class loads.
 */
package app.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import checks.NullChecks;

import client.ClickListener;
import client.ClientFlags;
import client.SizeParcel;

import collections.ArrayCollection;
import collections.ArrayUtils;
import collections.EmptyCollections;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.ek;
import com.google.android.gms.internal.ads.fm;
import com.google.android.gms.internal.ads.g40;
import com.google.android.gms.internal.ads.h40;
import com.google.android.gms.internal.ads.ii1;
import com.google.android.gms.internal.ads.nl;
import com.google.android.gms.internal.ads.nt;
import com.google.android.gms.internal.ads.qk;
import com.google.android.gms.internal.ads.qm0;
import com.google.android.gms.internal.ads.qt;
import com.google.android.gms.internal.ads.qv0;
import com.google.android.gms.internal.ads.sb1;
import com.google.android.gms.internal.ads.tt2;
import com.google.android.gms.internal.ads.u_2;
import com.google.android.gms.internal.ads.w30;
import com.google.android.gms.internal.ads.wm0;
import com.google.android.gms.internal.ads.wt2;
import com.google.android.gms.internal.ads.x92;
import com.google.android.gms.internal.ads.zg1;
import com.google.android.gms.internal.measurement.va_2;
import com.google.gson.internal.i_2;

import common.Service;

import core.Services;

import helpers.ContextUtils;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import kotlinx.coroutines.internal.Symbol;

import measurement.FlagSource;
import measurement.MeasurementFlags;

import options.LoadOptions;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import overlay.IntentLauncher;
import overlay.LaunchInfo;
import overlay.LaunchListener;

import platform.ApiLevels;

import resource.LoadedResource;

import size.BannerSize;

import solver.Row;
import solver.Solver;
import solver.Variable;

import text.Strings;

import transcode.ResourceConverter;

import widgets.Anchor;
import widgets.ChainHead;
import widgets.Widget;
import widgets.WidgetContainer;

public class AdsUtils implements nt, i_2, x92, wt2, ResourceConverter, FlagSource, Service {

   /**
    * Shared instance for callers that need one of the implemented interfaces. The class declares
    * no instance fields, so every instance behaves the same.
    */
   public static final AdsUtils INSTANCE = new AdsUtils();
   /**
    * Attribute id arrays in the shape Android styleable arrays take. When one is passed to
    * obtainStyledAttributes, each id's position becomes the index its value is read back from.
    * Inserting, removing or reordering an entry therefore shifts the read index of every later
    * attribute in that array.
    */
   public static final int[] ACTION_BAR_ATTRS = {org.cocos2dx.lib.R.attr.background, org.cocos2dx.lib.R.attr.backgroundSplit,
         org.cocos2dx.lib.R.attr.backgroundStacked, org.cocos2dx.lib.R.attr.contentInsetEnd,
         org.cocos2dx.lib.R.attr.contentInsetEndWithActions, org.cocos2dx.lib.R.attr.contentInsetLeft,
         org.cocos2dx.lib.R.attr.contentInsetRight, org.cocos2dx.lib.R.attr.contentInsetStart,
         org.cocos2dx.lib.R.attr.contentInsetStartWithNavigation, org.cocos2dx.lib.R.attr.customNavigationLayout,
         org.cocos2dx.lib.R.attr.displayOptions, org.cocos2dx.lib.R.attr.divider, org.cocos2dx.lib.R.attr.elevation,
         org.cocos2dx.lib.R.attr.height, org.cocos2dx.lib.R.attr.hideOnContentScroll,
         org.cocos2dx.lib.R.attr.homeAsUpIndicator, org.cocos2dx.lib.R.attr.homeLayout, org.cocos2dx.lib.R.attr.icon,
         org.cocos2dx.lib.R.attr.indeterminateProgressStyle, org.cocos2dx.lib.R.attr.itemPadding,
         org.cocos2dx.lib.R.attr.logo, org.cocos2dx.lib.R.attr.navigationMode, org.cocos2dx.lib.R.attr.popupTheme,
         org.cocos2dx.lib.R.attr.progressBarPadding, org.cocos2dx.lib.R.attr.progressBarStyle,
         org.cocos2dx.lib.R.attr.subtitle, org.cocos2dx.lib.R.attr.subtitleTextStyle, org.cocos2dx.lib.R.attr.title,
         org.cocos2dx.lib.R.attr.titleTextStyle};
   /**
    * Single-entry arrays, so their one attribute is always read at index 0.
    */
   public static final int[] LAYOUT_GRAVITY_ATTRS = {android.R.attr.layout_gravity};
   public static final int[] MIN_WIDTH_ATTRS = {android.R.attr.minWidth};
   public static final int[] ACTION_MODE_ATTRS = {org.cocos2dx.lib.R.attr.background, org.cocos2dx.lib.R.attr.backgroundSplit,
         org.cocos2dx.lib.R.attr.closeItemLayout, org.cocos2dx.lib.R.attr.height,
         org.cocos2dx.lib.R.attr.subtitleTextStyle, org.cocos2dx.lib.R.attr.titleTextStyle};
   public static final int[] ALERT_DIALOG_ATTRS = {android.R.attr.layout, org.cocos2dx.lib.R.attr.buttonIconDimen,
         org.cocos2dx.lib.R.attr.buttonPanelSideLayout, org.cocos2dx.lib.R.attr.listItemLayout,
         org.cocos2dx.lib.R.attr.listLayout, org.cocos2dx.lib.R.attr.multiChoiceItemLayout,
         org.cocos2dx.lib.R.attr.showTitle, org.cocos2dx.lib.R.attr.singleChoiceItemLayout};
   public static final int[] IMAGE_VIEW_ATTRS = {android.R.attr.src, org.cocos2dx.lib.R.attr.srcCompat, org.cocos2dx.lib.R.attr.tint,
         org.cocos2dx.lib.R.attr.tintMode};
   public static final int[] SEEK_BAR_ATTRS = {android.R.attr.thumb, org.cocos2dx.lib.R.attr.tickMark,
         org.cocos2dx.lib.R.attr.tickMarkTint, org.cocos2dx.lib.R.attr.tickMarkTintMode};
   public static final int[] TEXT_VIEW_DRAWABLE_ATTRS = {android.R.attr.textAppearance, android.R.attr.drawableTop,
         android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight,
         android.R.attr.drawableStart, android.R.attr.drawableEnd};
   public static final int[] APPCOMPAT_TEXT_ATTRS = {android.R.attr.textAppearance, org.cocos2dx.lib.R.attr.autoSizeMaxTextSize,
         org.cocos2dx.lib.R.attr.autoSizeMinTextSize, org.cocos2dx.lib.R.attr.autoSizePresetSizes,
         org.cocos2dx.lib.R.attr.autoSizeStepGranularity, org.cocos2dx.lib.R.attr.autoSizeTextType,
         org.cocos2dx.lib.R.attr.drawableBottomCompat, org.cocos2dx.lib.R.attr.drawableEndCompat,
         org.cocos2dx.lib.R.attr.drawableLeftCompat, org.cocos2dx.lib.R.attr.drawableRightCompat,
         org.cocos2dx.lib.R.attr.drawableStartCompat, org.cocos2dx.lib.R.attr.drawableTint,
         org.cocos2dx.lib.R.attr.drawableTintMode, org.cocos2dx.lib.R.attr.drawableTopCompat,
         org.cocos2dx.lib.R.attr.emojiCompatEnabled, org.cocos2dx.lib.R.attr.firstBaselineToTopHeight,
         org.cocos2dx.lib.R.attr.fontFamily, org.cocos2dx.lib.R.attr.fontVariationSettings,
         org.cocos2dx.lib.R.attr.lastBaselineToBottomHeight, org.cocos2dx.lib.R.attr.lineHeight,
         org.cocos2dx.lib.R.attr.textAllCaps, org.cocos2dx.lib.R.attr.textLocale};
   /**
    * Platform attributes come first and library attributes after them. Order fixes the read index:
    * windowIsFloating is read at index 0 and windowAnimationStyle at index 1.
    */
   public static final int[] THEME_ATTRS = {android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle,
         org.cocos2dx.lib.R.attr.actionBarDivider, org.cocos2dx.lib.R.attr.actionBarItemBackground,
         org.cocos2dx.lib.R.attr.actionBarPopupTheme, org.cocos2dx.lib.R.attr.actionBarSize,
         org.cocos2dx.lib.R.attr.actionBarSplitStyle, org.cocos2dx.lib.R.attr.actionBarStyle,
         org.cocos2dx.lib.R.attr.actionBarTabBarStyle, org.cocos2dx.lib.R.attr.actionBarTabStyle,
         org.cocos2dx.lib.R.attr.actionBarTabTextStyle, org.cocos2dx.lib.R.attr.actionBarTheme,
         org.cocos2dx.lib.R.attr.actionBarWidgetTheme, org.cocos2dx.lib.R.attr.actionButtonStyle,
         org.cocos2dx.lib.R.attr.actionDropDownStyle, org.cocos2dx.lib.R.attr.actionMenuTextAppearance,
         org.cocos2dx.lib.R.attr.actionMenuTextColor, org.cocos2dx.lib.R.attr.actionModeBackground,
         org.cocos2dx.lib.R.attr.actionModeCloseButtonStyle,
         org.cocos2dx.lib.R.attr.actionModeCloseContentDescription, org.cocos2dx.lib.R.attr.actionModeCloseDrawable,
         org.cocos2dx.lib.R.attr.actionModeCopyDrawable, org.cocos2dx.lib.R.attr.actionModeCutDrawable,
         org.cocos2dx.lib.R.attr.actionModeFindDrawable, org.cocos2dx.lib.R.attr.actionModePasteDrawable,
         org.cocos2dx.lib.R.attr.actionModePopupWindowStyle, org.cocos2dx.lib.R.attr.actionModeSelectAllDrawable,
         org.cocos2dx.lib.R.attr.actionModeShareDrawable, org.cocos2dx.lib.R.attr.actionModeSplitBackground,
         org.cocos2dx.lib.R.attr.actionModeStyle, org.cocos2dx.lib.R.attr.actionModeTheme,
         org.cocos2dx.lib.R.attr.actionModeWebSearchDrawable, org.cocos2dx.lib.R.attr.actionOverflowButtonStyle,
         org.cocos2dx.lib.R.attr.actionOverflowMenuStyle, org.cocos2dx.lib.R.attr.activityChooserViewStyle,
         org.cocos2dx.lib.R.attr.alertDialogButtonGroupStyle, org.cocos2dx.lib.R.attr.alertDialogCenterButtons,
         org.cocos2dx.lib.R.attr.alertDialogStyle, org.cocos2dx.lib.R.attr.alertDialogTheme,
         org.cocos2dx.lib.R.attr.autoCompleteTextViewStyle, org.cocos2dx.lib.R.attr.borderlessButtonStyle,
         org.cocos2dx.lib.R.attr.buttonBarButtonStyle, org.cocos2dx.lib.R.attr.buttonBarNegativeButtonStyle,
         org.cocos2dx.lib.R.attr.buttonBarNeutralButtonStyle, org.cocos2dx.lib.R.attr.buttonBarPositiveButtonStyle,
         org.cocos2dx.lib.R.attr.buttonBarStyle, org.cocos2dx.lib.R.attr.buttonStyle,
         org.cocos2dx.lib.R.attr.buttonStyleSmall, org.cocos2dx.lib.R.attr.checkboxStyle,
         org.cocos2dx.lib.R.attr.checkedTextViewStyle, org.cocos2dx.lib.R.attr.colorAccent,
         org.cocos2dx.lib.R.attr.colorBackgroundFloating, org.cocos2dx.lib.R.attr.colorButtonNormal,
         org.cocos2dx.lib.R.attr.colorControlActivated, org.cocos2dx.lib.R.attr.colorControlHighlight,
         org.cocos2dx.lib.R.attr.colorControlNormal, org.cocos2dx.lib.R.attr.colorError,
         org.cocos2dx.lib.R.attr.colorPrimary, org.cocos2dx.lib.R.attr.colorPrimaryDark,
         org.cocos2dx.lib.R.attr.colorSwitchThumbNormal, org.cocos2dx.lib.R.attr.controlBackground,
         org.cocos2dx.lib.R.attr.dialogCornerRadius, org.cocos2dx.lib.R.attr.dialogPreferredPadding,
         org.cocos2dx.lib.R.attr.dialogTheme, org.cocos2dx.lib.R.attr.dividerHorizontal,
         org.cocos2dx.lib.R.attr.dividerVertical, org.cocos2dx.lib.R.attr.dropDownListViewStyle,
         org.cocos2dx.lib.R.attr.dropdownListPreferredItemHeight, org.cocos2dx.lib.R.attr.editTextBackground,
         org.cocos2dx.lib.R.attr.editTextColor, org.cocos2dx.lib.R.attr.editTextStyle,
         org.cocos2dx.lib.R.attr.homeAsUpIndicator, org.cocos2dx.lib.R.attr.imageButtonStyle,
         org.cocos2dx.lib.R.attr.listChoiceBackgroundIndicator,
         org.cocos2dx.lib.R.attr.listChoiceIndicatorMultipleAnimated,
         org.cocos2dx.lib.R.attr.listChoiceIndicatorSingleAnimated, org.cocos2dx.lib.R.attr.listDividerAlertDialog,
         org.cocos2dx.lib.R.attr.listMenuViewStyle, org.cocos2dx.lib.R.attr.listPopupWindowStyle,
         org.cocos2dx.lib.R.attr.listPreferredItemHeight, org.cocos2dx.lib.R.attr.listPreferredItemHeightLarge,
         org.cocos2dx.lib.R.attr.listPreferredItemHeightSmall, org.cocos2dx.lib.R.attr.listPreferredItemPaddingEnd,
         org.cocos2dx.lib.R.attr.listPreferredItemPaddingLeft, org.cocos2dx.lib.R.attr.listPreferredItemPaddingRight,
         org.cocos2dx.lib.R.attr.listPreferredItemPaddingStart, org.cocos2dx.lib.R.attr.panelBackground,
         org.cocos2dx.lib.R.attr.panelMenuListTheme, org.cocos2dx.lib.R.attr.panelMenuListWidth,
         org.cocos2dx.lib.R.attr.popupMenuStyle, org.cocos2dx.lib.R.attr.popupWindowStyle,
         org.cocos2dx.lib.R.attr.radioButtonStyle, org.cocos2dx.lib.R.attr.ratingBarStyle,
         org.cocos2dx.lib.R.attr.ratingBarStyleIndicator, org.cocos2dx.lib.R.attr.ratingBarStyleSmall,
         org.cocos2dx.lib.R.attr.searchViewStyle, org.cocos2dx.lib.R.attr.seekBarStyle,
         org.cocos2dx.lib.R.attr.selectableItemBackground,
         org.cocos2dx.lib.R.attr.selectableItemBackgroundBorderless,
         org.cocos2dx.lib.R.attr.spinnerDropDownItemStyle, org.cocos2dx.lib.R.attr.spinnerStyle,
         org.cocos2dx.lib.R.attr.switchStyle, org.cocos2dx.lib.R.attr.textAppearanceLargePopupMenu,
         org.cocos2dx.lib.R.attr.textAppearanceListItem, org.cocos2dx.lib.R.attr.textAppearanceListItemSecondary,
         org.cocos2dx.lib.R.attr.textAppearanceListItemSmall, org.cocos2dx.lib.R.attr.textAppearancePopupMenuHeader,
         org.cocos2dx.lib.R.attr.textAppearanceSearchResultSubtitle,
         org.cocos2dx.lib.R.attr.textAppearanceSearchResultTitle,
         org.cocos2dx.lib.R.attr.textAppearanceSmallPopupMenu, org.cocos2dx.lib.R.attr.textColorAlertDialogListItem,
         org.cocos2dx.lib.R.attr.textColorSearchUrl, org.cocos2dx.lib.R.attr.toolbarNavigationButtonStyle,
         org.cocos2dx.lib.R.attr.toolbarStyle, org.cocos2dx.lib.R.attr.tooltipForegroundColor,
         org.cocos2dx.lib.R.attr.tooltipFrameBackground, org.cocos2dx.lib.R.attr.viewInflaterClass,
         org.cocos2dx.lib.R.attr.windowActionBar, org.cocos2dx.lib.R.attr.windowActionBarOverlay,
         org.cocos2dx.lib.R.attr.windowActionModeOverlay, org.cocos2dx.lib.R.attr.windowFixedHeightMajor,
         org.cocos2dx.lib.R.attr.windowFixedHeightMinor, org.cocos2dx.lib.R.attr.windowFixedWidthMajor,
         org.cocos2dx.lib.R.attr.windowFixedWidthMinor, org.cocos2dx.lib.R.attr.windowMinWidthMajor,
         org.cocos2dx.lib.R.attr.windowMinWidthMinor, org.cocos2dx.lib.R.attr.windowNoTitle};
   public static final int[] ALLOW_STACKING_ATTRS = {org.cocos2dx.lib.R.attr.allowStacking};
   public static final int[] CHECK_MARK_ATTRS = {android.R.attr.checkMark, org.cocos2dx.lib.R.attr.checkMarkCompat,
         org.cocos2dx.lib.R.attr.checkMarkTint, org.cocos2dx.lib.R.attr.checkMarkTintMode};
   public static final int[] COMPOUND_BUTTON_ATTRS = {android.R.attr.button, org.cocos2dx.lib.R.attr.buttonCompat,
         org.cocos2dx.lib.R.attr.buttonTint, org.cocos2dx.lib.R.attr.buttonTintMode};
   public static final int[] LINEAR_LAYOUT_ATTRS = {android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned,
         android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum, org.cocos2dx.lib.R.attr.divider,
         org.cocos2dx.lib.R.attr.dividerPadding, org.cocos2dx.lib.R.attr.measureWithLargestChild,
         org.cocos2dx.lib.R.attr.showDividers};
   public static final int[] DROP_DOWN_ATTRS = {android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset};
   public static final int[] MENU_GROUP_ATTRS = {android.R.attr.enabled, android.R.attr.id, android.R.attr.visible,
         android.R.attr.menuCategory, android.R.attr.orderInCategory, android.R.attr.checkableBehavior};
   public static final int[] MENU_ITEM_ATTRS = {android.R.attr.icon, android.R.attr.enabled, android.R.attr.id,
         android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
         android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut,
         android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick,
         org.cocos2dx.lib.R.attr.actionLayout, org.cocos2dx.lib.R.attr.actionProviderClass,
         org.cocos2dx.lib.R.attr.actionViewClass, org.cocos2dx.lib.R.attr.alphabeticModifiers,
         org.cocos2dx.lib.R.attr.contentDescription, org.cocos2dx.lib.R.attr.iconTint,
         org.cocos2dx.lib.R.attr.iconTintMode, org.cocos2dx.lib.R.attr.numericModifiers,
         org.cocos2dx.lib.R.attr.showAsAction, org.cocos2dx.lib.R.attr.tooltipText};
   public static final int[] NAVIGATION_VIEW_ATTRS = {android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance,
         android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
         android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha,
         org.cocos2dx.lib.R.attr.preserveIconSpacing, org.cocos2dx.lib.R.attr.subMenuArrow};
   public static final int[] POPUP_WINDOW_ATTRS = {android.R.attr.popupBackground, android.R.attr.popupAnimationStyle,
         org.cocos2dx.lib.R.attr.overlapAnchor};
   public static final int[] BUTTON_BAR_ATTRS = {org.cocos2dx.lib.R.attr.paddingBottomNoButtons,
         org.cocos2dx.lib.R.attr.paddingTopNoTitle};
   public static final int[] SEARCH_VIEW_ATTRS = {android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType,
         android.R.attr.imeOptions, org.cocos2dx.lib.R.attr.closeIcon, org.cocos2dx.lib.R.attr.commitIcon,
         org.cocos2dx.lib.R.attr.defaultQueryHint, org.cocos2dx.lib.R.attr.goIcon,
         org.cocos2dx.lib.R.attr.iconifiedByDefault, org.cocos2dx.lib.R.attr.layout,
         org.cocos2dx.lib.R.attr.queryBackground, org.cocos2dx.lib.R.attr.queryHint,
         org.cocos2dx.lib.R.attr.searchHintIcon, org.cocos2dx.lib.R.attr.searchIcon,
         org.cocos2dx.lib.R.attr.submitBackground, org.cocos2dx.lib.R.attr.suggestionRowLayout,
         org.cocos2dx.lib.R.attr.voiceIcon};
   public static final int[] SPINNER_ATTRS = {android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt,
         android.R.attr.dropDownWidth, org.cocos2dx.lib.R.attr.popupTheme};
   public static final int[] SWITCH_ATTRS = {android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb,
         org.cocos2dx.lib.R.attr.showText, org.cocos2dx.lib.R.attr.splitTrack,
         org.cocos2dx.lib.R.attr.switchMinWidth, org.cocos2dx.lib.R.attr.switchPadding,
         org.cocos2dx.lib.R.attr.switchTextAppearance, org.cocos2dx.lib.R.attr.thumbTextPadding,
         org.cocos2dx.lib.R.attr.thumbTint, org.cocos2dx.lib.R.attr.thumbTintMode, org.cocos2dx.lib.R.attr.track,
         org.cocos2dx.lib.R.attr.trackTint, org.cocos2dx.lib.R.attr.trackTintMode};
   public static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
         android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
         android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius,
         android.R.attr.fontFamily, android.R.attr.textFontWeight, org.cocos2dx.lib.R.attr.fontFamily,
         org.cocos2dx.lib.R.attr.fontVariationSettings, org.cocos2dx.lib.R.attr.textAllCaps,
         org.cocos2dx.lib.R.attr.textLocale};
   public static final int[] TOOLBAR_ATTRS = {android.R.attr.gravity, android.R.attr.minHeight,
         org.cocos2dx.lib.R.attr.buttonGravity, org.cocos2dx.lib.R.attr.collapseContentDescription,
         org.cocos2dx.lib.R.attr.collapseIcon, org.cocos2dx.lib.R.attr.contentInsetEnd,
         org.cocos2dx.lib.R.attr.contentInsetEndWithActions, org.cocos2dx.lib.R.attr.contentInsetLeft,
         org.cocos2dx.lib.R.attr.contentInsetRight, org.cocos2dx.lib.R.attr.contentInsetStart,
         org.cocos2dx.lib.R.attr.contentInsetStartWithNavigation, org.cocos2dx.lib.R.attr.logo,
         org.cocos2dx.lib.R.attr.logoDescription, org.cocos2dx.lib.R.attr.maxButtonHeight,
         org.cocos2dx.lib.R.attr.menu, org.cocos2dx.lib.R.attr.navigationContentDescription,
         org.cocos2dx.lib.R.attr.navigationIcon, org.cocos2dx.lib.R.attr.popupTheme,
         org.cocos2dx.lib.R.attr.subtitle, org.cocos2dx.lib.R.attr.subtitleTextAppearance,
         org.cocos2dx.lib.R.attr.subtitleTextColor, org.cocos2dx.lib.R.attr.title,
         org.cocos2dx.lib.R.attr.titleMargin, org.cocos2dx.lib.R.attr.titleMarginBottom,
         org.cocos2dx.lib.R.attr.titleMarginEnd, org.cocos2dx.lib.R.attr.titleMarginStart,
         org.cocos2dx.lib.R.attr.titleMarginTop, org.cocos2dx.lib.R.attr.titleMargins,
         org.cocos2dx.lib.R.attr.titleTextAppearance, org.cocos2dx.lib.R.attr.titleTextColor};
   public static final int[] THEME_LAYOUT_ATTRS = {android.R.attr.theme, android.R.attr.focusable, org.cocos2dx.lib.R.attr.paddingEnd,
         org.cocos2dx.lib.R.attr.paddingStart, org.cocos2dx.lib.R.attr.theme};
   public static final int[] VIEW_BACKGROUND_ATTRS = {android.R.attr.background, org.cocos2dx.lib.R.attr.backgroundTint,
         org.cocos2dx.lib.R.attr.backgroundTintMode};
   /**
    * Read indices are 0 for id, 1 for layout and 2 for inflatedId.
    */
   public static final int[] INCLUDE_ATTRS = {android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};
   public static final Symbol OFFER_SUCCESS_TOKEN;
   public static final Symbol OFFER_FAILED_TOKEN;
   public static final Symbol POLL_FAILED_TOKEN;
   public static final Symbol ON_CLOSE_HANDLER_TOKEN;
   public static final AdsUtils PLACEHOLDER_A;
   public static final AdsUtils PLACEHOLDER_B;
   public static final AdsUtils PLACEHOLDER_C;

   static {
      new Symbol("EMPTY");
      // These symbols are markers compared by reference, so each must be created once and reused.
      // The string only labels the symbol when it is printed.
      OFFER_SUCCESS_TOKEN = new Symbol("OFFER_SUCCESS");
      OFFER_FAILED_TOKEN = new Symbol("OFFER_FAILED");
      POLL_FAILED_TOKEN = new Symbol("POLL_FAILED");
      ON_CLOSE_HANDLER_TOKEN = new Symbol("ON_CLOSE_HANDLER_INVOKED");
      // Three more instances, separate from INSTANCE. With no fields, they can only be told apart
      // by reference.
      PLACEHOLDER_A = new AdsUtils();
      PLACEHOLDER_B = new AdsUtils();
      PLACEHOLDER_C = new AdsUtils();
   }

   // Reads the 33-bit PCR base from the adaptation field of a transport stream packet.
   public static long readPcrTimestamp(sb1 transportStreamPacket, int bytesToRead, int expectedSyncByte) {
      // Every rejection path below returns -9223372036854775807, which is Long.MIN_VALUE + 1. A
      // caller must test for that exact value rather than for a negative result, because a valid
      // base is always in 0 to 2^33 - 1.
      transportStreamPacket.e(bytesToRead);
      if(transportStreamPacket.c - transportStreamPacket.b < 5) {
         return -9223372036854775807L;
      } else {
         int packetBuffer = transportStreamPacket.h();
         // Mask 8388608 (0x800000) tests bit 23 of the header word. In a transport stream header
         // that bit is the transport error indicator, so a packet flagged as damaged gives no
         // timestamp.
         if((8388608 & packetBuffer) != 0) {
            return -9223372036854775807L;
         } else if((packetBuffer >> 8 & 8191) != expectedSyncByte) {
            return -9223372036854775807L;
         } else if((packetBuffer & 32) != 0 && transportStreamPacket.m() >= 7 && transportStreamPacket.c - transportStreamPacket.b >= 7) {
            // Mask 16 tests the PCR flag. A field without it carries no clock value, so the
            // sentinel is returned.
            if((transportStreamPacket.m() & 16) != 16) {
               return -9223372036854775807L;
            } else {
               byte[] pcrBytes = new byte[6];
               transportStreamPacket.a(0, 6, pcrBytes);
               byte byte0 = pcrBytes[0];
               byte byte1 = pcrBytes[1];
               byte byte2 = pcrBytes[2];
               byte byte3 = pcrBytes[3];
               byte byte4 = pcrBytes[4];
               // The base is the first 33 bits of the six bytes: byte0 is shifted left by 25,
               // byte1 by 17, byte2 by 9 and byte3 by 1, and the top bit of byte4 is shifted down
               // into bit 0. Each byte is masked with 255 first, so sign extension cannot set high
               // bits. For example, bytes 00 00 00 01 80 give (1 << 1) | 1 = 3. The rest of byte4
               // and all of pcrBytes[5] are not read.
               return ((long)byte0 & 255L) << 25 | (((long)byte1 & 255L) << 17 | (((long)byte2 & 255L) << 9 | (((long)byte3 & 255L) << 1 | (((long)byte4 & 255L) >> 7))));
            }
         } else {
            return -9223372036854775807L;
         }
      }
   }

   // Adds the solver constraints for every horizontal (0) or vertical chain of the container.
   public static void applyChainConstraints(WidgetContainer parentWidget, Solver solverSystem, ArrayList hashSet, int orientation) {
      int chainStart;
      int chainCount;
      ChainHead[] chainList;
      // chainStart chooses the anchor pair in each widget's anchorList: 0 and 1 for horizontal, 2
      // and 3 for vertical. Everywhere below, chainStart is the begin anchor and chainStart + 1 is
      // the end anchor.
      if(orientation == 0) {
         chainCount = parentWidget.horizontalChainCount;
         chainList = parentWidget.horizontalChains;
         chainStart = 0;
      } else {
         chainCount = parentWidget.verticalChainCount;
         chainList = parentWidget.verticalChains;
         chainStart = 2;
      }

      // Each chain goes through up to two phases. A one-time walk from first fills the counts and
      // links. Then, if hashSet allows it, constraints are added to the solver.
      for(int i = 0; i < chainCount; ++i) {
         ChainHead chain = chainList[i];
         boolean defined = chain.defined;
         Widget first = chain.first;
         Variable chainEndVariable = null;
         // This phase runs once per chain, because defined is set to true afterwards. It uses the
         // chain's own orientation, so tempStartTarget = 2 * tempStart is the begin anchor index,
         // for example 2 for a vertical chain.
         if(!defined) {
            int tempStart = chain.orientation;
            int tempStartTarget = tempStart * 2;
            Widget widget = first;
            Widget previousWidget = widget;
            boolean done = false;
            // The walk moves forward only while the link goes both ways. The next widget must be
            // the owner of this widget's end target, and its begin anchor must target this widget
            // back.
            while(!done) {
               // widgetCount counts every member, gone ones included, while matchCount below
               // counts only visible match widgets. So widgetCount == matchCount later means every
               // member is a visible match widget.
               ++chain.widgetCount;
               // Both forward links are cleared before they are set again. The last widget ends up
               // with null links, and links from an earlier walk cannot survive.
               widget.nextChainWidgets[tempStart] = null;
               widget.nextMatchWidgets[tempStart] = null;
               int visibility = widget.visibility;
               Anchor[] anchors = widget.anchorList;
               // A widget with visibility 8 stays in the chain links but is left out of first/last
               // visible tracking and match counting.
               if(visibility != 8) {
                  widget.prepareChain(tempStart);
                  anchors[tempStartTarget].getMargin();
                  int nextIndex = tempStartTarget + 1;
                  anchors[nextIndex].getMargin();
                  anchors[tempStartTarget].getMargin();
                  anchors[nextIndex].getMargin();
                  if(chain.firstVisible == null) {
                     chain.firstVisible = widget;
                  }

                  chain.lastVisible = widget;
                  int behaviour = widget.dimensionBehaviours[tempStart];
                  // Dimension behaviour 3 with matchDefault 0, 2 or 3 counts as a match widget.
                  // Only positive weights are added to totalWeight, so weights of 0 or below leave
                  // it unchanged.
                  if(behaviour == 3) {
                     int matchDefault = widget.matchDefaults[tempStart];
                     if(matchDefault == 0 || matchDefault == 3 || matchDefault == 2) {
                        ++chain.matchCount;
                        float weight = widget.weights[tempStart];
                        if(weight > 0.0F) {
                           chain.totalWeight += weight;
                        }

                        // Only matchDefault 0 or 3 joins weightedMatchWidgets. A negative weight
                        // marks the chain as having undefined weights, and any other weight, zero
                        // included, marks it as having defined weights.
                        if(widget.visibility != 8 && behaviour == 3 && (matchDefault == 0 || matchDefault == 3)) {
                           if(weight < 0.0F) {
                              chain.hasUndefinedWeights = true;
                           } else {
                              chain.hasDefinedWeights = true;
                           }

                           if(chain.weightedMatchWidgets == null) {
                              chain.weightedMatchWidgets = new ArrayList<>();
                           }

                           chain.weightedMatchWidgets.add(widget);
                        }

                        // firstMatch and lastMatch keep a singly linked list of match widgets, in
                        // chain order, through nextMatchWidgets.
                        if(chain.firstMatch == null) {
                           chain.firstMatch = widget;
                        }

                        Widget lastMatch = chain.lastMatch;
                        if(lastMatch != null) {
                           lastMatch.nextMatchWidgets[tempStart] = widget;
                        }

                        chain.lastMatch = widget;
                     }
                  }
               }

               // On the first pass previousWidget is the widget itself, so no self-link is
               // written.
               if(previousWidget != widget) {
                  previousWidget.nextChainWidgets[tempStart] = widget;
               }

               Anchor previousWidgetNextConnection = anchors[tempStartTarget + 1].target;
               Widget nextWidget;
               if(previousWidgetNextConnection != null) {
                  nextWidget = previousWidgetNextConnection.owner;
                  Anchor nextWidgetPreviousConnection = nextWidget.anchorList[tempStartTarget].target;
                  // A connection that does not point back ends the chain here. A widget linked one
                  // way to a neighbour is treated as the last member.
                  if(nextWidgetPreviousConnection == null || nextWidgetPreviousConnection.owner != widget) {
                     nextWidget = null;
                  }
               } else {
                  nextWidget = null;
               }

               // At the end, widget stays on the last member so that chain.last can take it. done
               // stops the loop after this pass.
               if(nextWidget == null) {
                  nextWidget = widget;
                  done = true;
               }

               previousWidget = widget;
               widget = nextWidget;
            }

            Widget visibleStart = chain.firstVisible;
            if(visibleStart != null) {
               visibleStart.anchorList[tempStartTarget].getMargin();
            }

            Widget visibleEnd = chain.lastVisible;
            if(visibleEnd != null) {
               ++tempStartTarget;
               visibleEnd.anchorList[tempStartTarget].getMargin();
            }

            chain.last = widget;
            // For a horizontal chain in a right-to-left layout, the head is the last widget
            // instead of the first. The chain's style and bias are read from the head later.
            if(tempStart == 0 && chain.isRtl) {
               chain.head = widget;
            } else {
               chain.head = first;
            }

            // Complex weights means the weighted list mixes negative and non-negative weights.
            // That changes how unweighted widgets are sized below.
            chain.hasComplexMatchWeights = chain.hasDefinedWeights && chain.hasUndefinedWeights;
         }

         // Set on every pass, so later calls reuse the counts and links without walking the chain
         // again.
         chain.defined = true;
         // A null hashSet means every chain gets constraints. Otherwise only chains whose first
         // widget is listed get them.
         if(hashSet == null || hashSet.contains(first)) {
            Widget lastWidget = chain.last;
            Widget firstVisibleWidget = chain.firstVisible;
            Widget lastVisibleWidget = chain.lastVisible;
            Widget headWidget = chain.head;
            float totalWeight = chain.totalWeight;
            // Parent behaviour 2 in this orientation is treated as wrap content. In that case each
            // widget's begin is kept at or after the parent's begin, and the parent's end is kept
            // past the last widget.
            boolean isWrapContent = parentWidget.dimensionBehaviours[orientation] == 2;

            boolean isChainSpread;
            boolean isChainSpreadInside;
            boolean isChainPacked;
            // The style is read from the head: 0 means spread, 1 spread inside and 2 packed. Any
            // other value leaves all three false. The chain then gets only the per-widget,
            // wrap-content and weight constraints, plus block centring if it has a single visible
            // widget.
            if(orientation == 0) {
               int style = headWidget.horizontalChainStyle;
               isChainSpread = style == 0;
               isChainSpreadInside = style == 1;
               isChainPacked = style == 2;
            } else {
               int style = headWidget.verticalChainStyle;
               isChainSpread = style == 0;
               isChainSpreadInside = style == 1;
               isChainPacked = style == 2;
            }

            Widget widget = first;
            boolean done = false;
            Anchor[] parentAnchors;
            // A second walk over every member, gone ones included. It uses the same two-way link
            // test, but with chainStart taken from the orientation argument rather than the
            // chain's own orientation.
            while(true) {
               parentAnchors = parentWidget.anchorList;
               if(done) {
                  break;
               }

               Anchor begin = widget.anchorList[chainStart];
               // Packed chains start at strength 1 and other styles at 4. Inner widgets of a
               // packed chain, meaning neither first nor first visible, are raised to 8. For
               // example, in a packed chain of three, widgets two and three use 8.
               int strength = isChainPacked ? 1 : 4;
               int margin = begin.getMargin();
               int[] behaviours = widget.dimensionBehaviours;
               boolean isMatch = behaviours[orientation] == 3 && widget.matchDefaults[orientation] == 0;
               Anchor beginTarget = begin.target;
               // After the first widget, the margin of the anchor it connects to is added. The gap
               // is then both margins together: a begin margin of 6 against a neighbour end margin
               // of 4 gives 10.
               if(beginTarget != null && widget != first) {
                  margin = beginTarget.getMargin() + margin;
               }

               if(isChainPacked && widget != first && widget != firstVisibleWidget) {
                  strength = 8;
               }

               Anchor target = begin.target;
               if(target != null) {
                  // The begin gets a lower bound at its target plus the margin, with strength 6
                  // for the first visible widget and 8 for the others, and then an equality. A
                  // match widget with matchDefault 0 outside a packed chain uses 5 for that
                  // equality.
                  if(widget == firstVisibleWidget) {
                     solverSystem.addGreaterThan(begin.variable, target.variable, margin, 6);
                  } else {
                     solverSystem.addGreaterThan(begin.variable, target.variable, margin, 8);
                  }

                  if(isMatch && !isChainPacked) {
                     strength = 5;
                  }

                  // In a packed chain, a first visible widget that is marked in a barrier for this
                  // orientation uses 5 for the equality instead of its computed strength.
                  int equalityStrength = widget == firstVisibleWidget && isChainPacked && widget.inBarrier[orientation] ? 5 : strength;
                  solverSystem.addEquality(begin.variable, begin.target.variable, margin, equalityStrength);
               }

               Anchor[] anchors = widget.anchorList;
               // With wrap content, a visible match widget must keep end >= begin, meaning a
               // non-negative size, at strength 5. Every widget must also start at or after the
               // parent's begin.
               if(isWrapContent) {
                  if(widget.visibility != 8 && behaviours[orientation] == 3) {
                     solverSystem.addGreaterThan(anchors[chainStart + 1].variable, anchors[chainStart].variable, 0, 5);
                  }

                  solverSystem.addGreaterThan(anchors[chainStart].variable, parentAnchors[chainStart].variable, 0, 8);
               }

               Anchor nextConnection = anchors[chainStart + 1].target;
               Widget nextWidget;
               if(nextConnection != null) {
                  nextWidget = nextConnection.owner;
                  Anchor backConnection = nextWidget.anchorList[chainStart].target;
                  if(backConnection == null || backConnection.owner != widget) {
                     nextWidget = null;
                  }
               } else {
                  nextWidget = null;
               }

               if(nextWidget != null) {
                  widget = nextWidget;
               } else {
                  done = true;
               }
            }

            // The end side is only constrained when the last widget connects onward. The margin is
            // negated because it is measured back from the target: with margin 8 the end is kept
            // at or before target - 8.
            if(lastVisibleWidget != null) {
               Anchor[] lastAnchors = lastWidget.anchorList;
               int endIndex = chainStart + 1;
               if(lastAnchors[endIndex].target != null) {
                  Anchor end = lastVisibleWidget.anchorList[endIndex];
                  Anchor endTarget;
                  // A match last visible widget in a non-packed chain is pinned to the parent at
                  // strength 5. A packed chain pins to the parent at strength 4. Ends whose target
                  // is not the parent get only the upper bound below.
                  if(lastVisibleWidget.dimensionBehaviours[orientation] == 3 && lastVisibleWidget.matchDefaults[orientation] == 0 && !isChainPacked && (endTarget = end.target).owner == parentWidget) {
                     solverSystem.addEquality(end.variable, endTarget.variable, -end.getMargin(), 5);
                  } else if(isChainPacked) {
                     Anchor packedTarget = end.target;
                     if(packedTarget.owner == parentWidget) {
                        solverSystem.addEquality(end.variable, packedTarget.variable, -end.getMargin(), 4);
                     }
                  }

                  solverSystem.addLowerThan(end.variable, lastWidget.anchorList[endIndex].target.variable, -end.getMargin(), 6);
               }
            }

            // With wrap content, the parent's end must be at least the last widget's end plus its
            // margin, which keeps the whole chain inside the parent.
            if(isWrapContent) {
               int endIndex = chainStart + 1;
               Variable parentEnd = parentAnchors[endIndex].variable;
               Anchor end = lastWidget.anchorList[endIndex];
               solverSystem.addGreaterThan(parentEnd, end.variable, end.getMargin(), 8);
            }

            // Weighted match widgets share space by weight. Each consecutive pair gets a row
            // stating that the earlier widget's size equals a ratio times the later widget's size.
            ArrayList<Widget> chainNodes = chain.weightedMatchWidgets;
            if(chainNodes != null) {
               int size = chainNodes.size();
               // A single weighted widget shares space with nothing, so no rows are added.
               if(size > 1) {
                  // When weights are undefined but not mixed, totalWeight becomes matchCount, and
                  // each negative weight below counts as 1. For example, three unweighted widgets
                  // share equally.
                  if(chain.hasUndefinedWeights && !chain.hasComplexMatchWeights) {
                     totalWeight = chain.matchCount;
                  }

                  Widget previousMatch = null;
                  float previousWeight = 0.0F;
                  for(int index = 0; index < size; ++index) {
                     Widget chainWidget = chainNodes.get(index);
                     float currentWeight = chainWidget.weights[orientation];
                     Anchor[] matchAnchors = chainWidget.anchorList;
                     // In a mixed chain, an unweighted widget is asked for zero size (end = begin)
                     // at strength 4 and skips pairing. Otherwise a negative weight is treated as
                     // 1.
                     if(currentWeight < 0.0F) {
                        if(chain.hasComplexMatchWeights) {
                           solverSystem.addEquality(matchAnchors[chainStart + 1].variable, matchAnchors[chainStart].variable, 0, 4);
                           continue;
                        }

                        currentWeight = 1.0F;
                     }

                     // Weight zero forces zero size at strength 8 and also skips pairing.
                     // previousMatch keeps pointing at the last widget with a non-zero weight, so
                     // the pairing bridges over it.
                     if(currentWeight == 0.0F) {
                        solverSystem.addEquality(matchAnchors[chainStart + 1].variable, matchAnchors[chainStart].variable, 0, 8);
                        continue;
                     }

                     if(previousMatch != null) {
                        Anchor[] previousAnchors = previousMatch.anchorList;
                        Variable previousBegin = previousAnchors[chainStart].variable;
                        int endIndex = chainStart + 1;
                        Variable previousEnd = previousAnchors[endIndex].variable;
                        Variable currentBegin = matchAnchors[chainStart].variable;
                        Variable currentEnd = matchAnchors[endIndex].variable;
                        Row row = solverSystem.createRow();
                        row.constantValue = 0.0F;
                        // For different weights, ratio = (prev/total) / (cur/total) = prev/cur.
                        // The row reads prevBegin - prevEnd + ratio * (curEnd - curBegin) = 0,
                        // that is prevSize = ratio * curSize. Weights 1 and 2 give ratio 0.5, so
                        // the first widget gets half the second's size.
                        if(totalWeight != 0.0F && previousWeight != currentWeight) {
                           if(previousWeight == 0.0F) {
                              row.variables.put(previousBegin, 1.0F);
                              row.variables.put(previousEnd, -1.0F);
                           } else if(currentWeight == 0.0F) {
                              row.variables.put(currentBegin, 1.0F);
                              row.variables.put(currentEnd, -1.0F);
                           } else {
                              float weight = previousWeight / totalWeight;
                              float ratio = weight / (currentWeight / totalWeight);
                              row.variables.put(previousBegin, 1.0F);
                              row.variables.put(previousEnd, -1.0F);
                              row.variables.put(currentEnd, ratio);
                              row.variables.put(currentBegin, -ratio);
                           }
                        } else {
                           // Equal weights, or a zero totalWeight, use ratio 1, so the two widgets
                           // get the same size.
                           row.variables.put(previousBegin, 1.0F);
                           row.variables.put(previousEnd, -1.0F);
                           row.variables.put(currentEnd, 1.0F);
                           row.variables.put(currentBegin, -1.0F);
                        }

                        solverSystem.addConstraint(row);
                     }

                     previousWeight = currentWeight;
                     previousMatch = chainWidget;
                  }
               }
            }

            // A single visible widget, or any packed chain, is centred as one block. It sits
            // between the first widget's begin target and the last widget's end target, with the
            // head's bias for this orientation and strength 7. Nothing is added unless both
            // targets exist.
            if(firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainPacked)) {
               Anchor begin = first.anchorList[chainStart];
               Anchor[] lastAnchors = lastWidget.anchorList;
               int endIndex = chainStart + 1;
               Anchor end = lastAnchors[endIndex];
               Anchor beginTarget = begin.target;
               Variable beginNode;
               if(beginTarget != null) {
                  beginNode = beginTarget.variable;
               } else {
                  beginNode = null;
               }

               Anchor endTarget = end.target;
               Variable endNode;
               if(endTarget != null) {
                  endNode = endTarget.variable;
               } else {
                  endNode = null;
               }

               Anchor firstVisibleBegin = firstVisibleWidget.anchorList[chainStart];
               if(lastVisibleWidget != null) {
                  // The end anchor and its margin come from the last visible widget, so gone
                  // widgets at the end of the chain add no margin to the centring.
                  end = lastVisibleWidget.anchorList[endIndex];
               }

               if(beginNode != null && endNode != null) {
                  float beginBias = orientation == 0 ? headWidget.horizontalBias : headWidget.verticalBias;
                  int beginMargin = firstVisibleBegin.getMargin();
                  int endMargin = end.getMargin();
                  solverSystem.addCentering(firstVisibleBegin.variable, beginNode, beginMargin, beginBias, endNode, end.variable, endMargin, 7);
               }
            } else if(isChainSpread && firstVisibleWidget != null) {
               int matchCount = chain.matchCount;
               // When every member is a visible match widget, centring uses strength 8 instead of
               // 5.
               boolean applyFixedEquality = matchCount > 0 && chain.widgetCount == matchCount;
               Widget previousVisible = firstVisibleWidget;
               Widget next;
               for(Widget current = previousVisible; current != null; current = next) {
                  // Skips gone widgets, so next is the following visible widget, or null after the
                  // last one.
                  for(next = current.nextChainWidgets[orientation]; next != null && next.visibility == 8; next = next.nextChainWidgets[orientation]) {
                  }

                  // Only a widget with a visible successor, or the last visible widget, is
                  // constrained. The last visible widget takes its right side from the chain's end
                  // target.
                  if(next != null || current == lastVisibleWidget) {
                     Anchor[] currentAnchors = current.anchorList;
                     Anchor begin = currentAnchors[chainStart];
                     Variable beginVariable = begin.variable;
                     Anchor beginTarget = begin.target;
                     Variable beginTargetVariable;
                     if(beginTarget != null) {
                        beginTargetVariable = beginTarget.variable;
                     } else {
                        beginTargetVariable = null;
                     }

                     Anchor previousAnchor;
                     if(previousVisible != current) {
                        previousAnchor = previousVisible.anchorList[chainStart + 1];
                        beginTargetVariable = previousAnchor.variable;
                     } else if(current == firstVisibleWidget) {
                        previousAnchor = first.anchorList[chainStart].target;
                        if(previousAnchor == null) {
                           beginTargetVariable = null;
                        } else {
                           beginTargetVariable = previousAnchor.variable;
                        }
                     }

                     int beginMargin = begin.getMargin();
                     int endIndex = chainStart + 1;
                     int endMargin = currentAnchors[endIndex].getMargin();
                     Anchor nextBegin;
                     Variable nextBeginVariable;
                     if(next != null) {
                        nextBegin = next.anchorList[chainStart];
                        nextBeginVariable = nextBegin.variable;
                     } else {
                        nextBegin = lastWidget.anchorList[endIndex].target;
                        if(nextBegin == null) {
                           nextBeginVariable = null;
                        } else {
                           nextBeginVariable = nextBegin.variable;
                        }
                     }

                     Variable endVariable = currentAnchors[endIndex].variable;
                     if(nextBegin != null) {
                        endMargin = nextBegin.getMargin() + endMargin;
                     }

                     // An inner gap adds the previous visible widget's end margin to this widget's
                     // begin margin, for example 4 + 6 = 10. The first visible widget uses only
                     // its own begin margin and the last visible widget only its own end margin,
                     // since the outer targets belong to no neighbour.
                     int totalBeginMargin = previousVisible.anchorList[endIndex].getMargin() + beginMargin;
                     if(beginVariable != null && beginTargetVariable != null && nextBeginVariable != null && endVariable != null) {
                        if(current == firstVisibleWidget) {
                           totalBeginMargin = firstVisibleWidget.anchorList[chainStart].getMargin();
                        }

                        if(current == lastVisibleWidget) {
                           endMargin = lastVisibleWidget.anchorList[endIndex].getMargin();
                        }

                        solverSystem.addCentering(beginVariable, beginTargetVariable, totalBeginMargin, 0.5F, nextBeginVariable, endVariable, endMargin, applyFixedEquality ? 8 : 5);
                     }
                  }

                  // previousVisible only advances onto visible widgets, so a gone widget never
                  // becomes a neighbour for the next gap.
                  if(current.visibility != 8) {
                     previousVisible = current;
                  }
               }
            } else if(isChainSpreadInside && firstVisibleWidget != null) {
               int matchCount = chain.matchCount;
               boolean applyFixedEquality = matchCount > 0 && chain.widgetCount == matchCount;
               Widget current = firstVisibleWidget;
               Widget previousVisible = current;
               Widget next;
               for(; current != null; current = next) {
                  for(next = current.nextChainWidgets[orientation]; next != null && next.visibility == 8; next = next.nextChainWidgets[orientation]) {
                  }

                  if(current != firstVisibleWidget && current != lastVisibleWidget && next != null) {
                     // When the next visible widget is the last one, next is cleared. The right
                     // side then uses the last visible widget's begin variable and this widget's
                     // own end variable.
                     if(next == lastVisibleWidget) {
                        next = null;
                     }

                     Anchor[] currentAnchors = current.anchorList;
                     Anchor begin = currentAnchors[chainStart];
                     Variable beginVariable = begin.variable;
                     Anchor[] previousAnchors = previousVisible.anchorList;
                     int endIndex = chainStart + 1;
                     Variable beginTargetVariable = previousAnchors[endIndex].variable;
                     int beginMargin = begin.getMargin();
                     int endMargin = currentAnchors[endIndex].getMargin();
                     Anchor nextBegin;
                     Variable nextBeginVariable;
                     Variable endVariable;
                     if(next != null) {
                        nextBegin = next.anchorList[chainStart];
                        nextBeginVariable = nextBegin.variable;
                        Anchor nextBeginTarget = nextBegin.target;
                        if(nextBeginTarget != null) {
                           endVariable = nextBeginTarget.variable;
                        } else {
                           endVariable = null;
                        }
                     } else {
                        nextBegin = lastVisibleWidget.anchorList[chainStart];
                        if(nextBegin != null) {
                           nextBeginVariable = nextBegin.variable;
                        } else {
                           nextBeginVariable = null;
                        }

                        endVariable = currentAnchors[endIndex].variable;
                     }

                     int totalEndMargin = nextBegin != null ? nextBegin.getMargin() + endMargin : endMargin;
                     int totalBeginMargin = previousVisible.anchorList[endIndex].getMargin() + beginMargin;
                     // Inner centring uses strength 8 when every member is a visible match widget,
                     // and 4 otherwise.
                     int strength = applyFixedEquality ? 8 : 4;
                     if(beginVariable != null && beginTargetVariable != null && nextBeginVariable != null && endVariable != null) {
                        solverSystem.addCentering(beginVariable, beginTargetVariable, totalBeginMargin, 0.5F, nextBeginVariable, endVariable, totalEndMargin, strength);
                     }
                  }

                  if(current.visibility != 8) {
                     previousVisible = current;
                  }
               }

               // Ties the outer ends. The first visible widget's begin equals the first widget's
               // begin target plus its margin, at strength 5.
               Anchor begin = firstVisibleWidget.anchorList[chainStart];
               Anchor beginTarget = first.anchorList[chainStart].target;
               Anchor[] lastVisibleAnchors = lastVisibleWidget.anchorList;
               int endIndex = chainStart + 1;
               Anchor end = lastVisibleAnchors[endIndex];
               Anchor endTarget = lastWidget.anchorList[endIndex].target;
               if(beginTarget != null) {
                  if(firstVisibleWidget != lastVisibleWidget) {
                     solverSystem.addEquality(begin.variable, beginTarget.variable, begin.getMargin(), 5);
                  } else if(endTarget != null) {
                     solverSystem.addCentering(begin.variable, beginTarget.variable, begin.getMargin(), 0.5F, end.variable, endTarget.variable, end.getMargin(), 5);
                  }
               }

               if(endTarget != null && firstVisibleWidget != lastVisibleWidget) {
                  // The end is pinned at the last widget's end target minus the margin, for
                  // example target - 8 for margin 8, at strength 5.
                  solverSystem.addEquality(end.variable, endTarget.variable, -end.getMargin(), 5);
               }
            }

            // For spread and spread inside with several visible widgets, the visible group is also
            // centred at 0.5 and strength 5. It sits between the first visible widget's begin
            // target and the chain's end target.
            if((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
               Anchor[] firstAnchors = firstVisibleWidget.anchorList;
               Anchor begin = firstAnchors[chainStart];
               if(lastVisibleWidget == null) {
                  lastVisibleWidget = firstVisibleWidget;
               }

               int endIndex = chainStart + 1;
               Anchor end = lastVisibleWidget.anchorList[endIndex];
               Anchor beginTarget = begin.target;
               Variable beginNode;
               if(beginTarget != null) {
                  beginNode = beginTarget.variable;
               } else {
                  beginNode = null;
               }

               Anchor endTarget = end.target;
               Variable endTargetVariable = endTarget != null ? endTarget.variable : null;
               // If gone widgets trail the last visible one, the chain end comes from the last
               // widget's end target rather than the last visible widget's, so the group still
               // spans to the chain's real end.
               if(lastWidget != lastVisibleWidget) {
                  Anchor lastTarget = lastWidget.anchorList[endIndex].target;
                  if(lastTarget != null) {
                     chainEndVariable = lastTarget.variable;
                  }
               } else {
                  chainEndVariable = endTargetVariable;
               }

               if(firstVisibleWidget == lastVisibleWidget) {
                  end = firstAnchors[endIndex];
               }

               if(beginNode != null && chainEndVariable != null) {
                  int beginMargin = begin.getMargin();
                  int endMargin = lastVisibleWidget.anchorList[endIndex].getMargin();
                  solverSystem.addCentering(begin.variable, beginNode, beginMargin, 0.5F, chainEndVariable, end.variable, endMargin, 5);
               }
            }
         }
      }

   }

   /**
    * Keys follow the list index, so the buffers become csd-0, csd-1 and so on in list order. Each
    * entry must be a byte[]; any other type throws ClassCastException at the cast.
    */
   public static void setCsdBuffers(MediaFormat mediaFormat, List csdByteBuffers) {
      for(int i = 0; i < csdByteBuffers.size(); ++i) {
         String key = Strings.concat("csd-", i);
         byte[] data = (byte[])csdByteBuffers.get(i);
         mediaFormat.setByteBuffer(key, ByteBuffer.wrap(data));
      }

   }

   /**
    * The C4 flag is checked before B4, so h40.c wins when both are true, and h40.e is the result
    * when neither is. A flag value that is not a Boolean fails at the cast.
    */
   public static g40 resolveByFlags() {
      ek firstFlag = qk.C4;
      ClientFlags flags = ClientFlags.INSTANCE;
      if((Boolean)flags.flagStore.a(firstFlag)) {
         return h40.c;
      }

      ek secondFlag = qk.B4;
      if((Boolean)flags.flagStore.a(secondFlag)) {
         return h40.a;
      }

      return h40.e;
   }

   public static final void launchOverlay(Context context, AdOverlayInfoParcel adOverlayInfo, boolean b) {
      // Only D == 4 with a null v takes the direct path. It calls the listener's onClick and R.t()
      // when each is present, launches through IntentLauncher.launch and returns without building
      // an Intent.
      if(adOverlayInfo.D == 4 && adOverlayInfo.v == null) {
         ClickListener adListener = adOverlayInfo.u;
         if(adListener != null) {
            adListener.onClick();
         }

         wm0 ucl = adOverlayInfo.R;
         if(ucl != null) {
            ucl.t();
         }

         Activity activity = adOverlayInfo.w.f();
         LaunchInfo launchInfo = adOverlayInfo.t;
         // The activity from w.f() becomes the launch context only when launchInfo is present,
         // asks for an activity context and an activity exists. In every other case the given
         // context is used.
         Context mContext = launchInfo != null && launchInfo.preferActivityContext && activity != null ? activity : context;
         IntentLauncher launcher = Services.INSTANCE.intentLauncher;
         // A null launchInfo passes a null listener to the launch.
         LaunchListener listener = launchInfo != null ? launchInfo.launchListener : null;
         IntentLauncher.launch(mContext, launchInfo, adOverlayInfo.B, listener);
         return;
      }

      // Every other case starts the ad activity by class name inside the caller's package,
      // carrying the client-jar value from F.w and the flag b.
      Intent intent = new Intent();
      intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
      intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfo.F.w);
      intent.putExtra("shouldCallOnOverlayOpened", b);
      // The info parcel is wrapped in its own Bundle under the same key that names the extra
      // holding that Bundle. The receiving side must read the key twice, with this exact spelling.
      Bundle extras = new Bundle(1);
      extras.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfo);
      intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", extras);
      if(!ApiLevels.isRecent()) {
         intent.addFlags(524288);
      }

      // Only a context that is not an Activity gets the extra 268435456 flag.
      if(!(context instanceof Activity)) {
         intent.addFlags(268435456);
      }

      ContextUtils contextUtils = Services.INSTANCE.contextUtils;
      ContextUtils.startActivity(context, intent);
   }

   @Override
   public Object buildDefault() {
      List flags = MeasurementFlags.ALL;
      return va_2.u.a_6().l();
   }

   @Override
   public Object b(JSONObject input) {
      Charset charset = qt.a;
      // Serializes the JSON with toString and encodes it with the charset qt.a into an in-memory
      // stream. Reading starts at the first byte, and closing the stream has no effect.
      return new ByteArrayInputStream(input.toString().getBytes(qt.a));
   }

   /**
    * Same reference, including both null, gives true. Otherwise a null value gives false, and
    * value.equals(text) decides the rest, so a non-null value against a null text goes to equals.
    */
   public static boolean equalsString(Object value, String text) {
      if(value != text) {
         if(value == null) {
            return false;
         }

         if(!value.equals(text)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Value 1 is the unknown entry and throws. Every other value maps to value - 2: 2 gives 0, 5
    * gives 3, and 0 gives -2.
    */
   public static int getEnumNumber(int value) {
      if(value == 1) {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      } else {
         return value - 2;
      }
   }

   /**
    * TextUtils.isEmpty treats null and "" alike, so neither one is added to the list.
    */
   public static void addIfNotEmpty(ArrayList list, nl value) {
      String text = (String)value.d();
      if(!TextUtils.isEmpty(text)) {
         list.add(text);
      }

   }

   /**
    * Event type 2 is XmlPullParser.START_TAG. getName is only compared after the type check, so
    * the name is never read for other events.
    */
   public static boolean isStartTag(XmlPullParser parser, String name) throws XmlPullParserException {
      return parser.getEventType() == 2 && parser.getName().equals(name);
   }

   /**
    * Returns a set holding one qm0 built from source and executor when fm.a.d() is true, and an
    * empty set otherwise. Both kinds of set are unmodifiable.
    */
   public static final Set collectListeners(qv0 source, g40 executor) {
      if((Boolean)fm.a.d()) {
         return Collections.singleton(new qm0(source, executor));
      }

      return Collections.emptySet();
   }

   public static void checkArgument(String message, boolean condition) {
      if(!condition) {
         throw new IllegalArgumentException(message);
      }
   }

   /**
    * Zero passes. A negative value throws an exception with no message.
    */
   public static void checkNonNegative(int value) {
      if(value < 0) {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Throws with the given message when value is null and does nothing otherwise.
    */
   public static void checkNotNull(Object value, String message) {
      if(value == null) {
         throw new NullPointerException(message);
      }
   }

   /**
    * Only content-scheme URIs with the exact authority media match. Both tests are case-sensitive,
    * and a null URI gives false.
    */
   public static boolean isMediaStoreUri(Uri uri) {
      return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
   }

   /**
    * The list has a fixed size of one and rejects changes. It may hold a null element.
    */
   public static final List singletonListOf(Object element) {
      List list = Collections.singletonList(element);
      NullChecks.checkExpressionValue(list, "singletonList(element)");
      return list;
   }

   public static final List listOf(Object... elements) {
      // With no elements the shared EMPTY_LIST is returned, so no new list is allocated for that
      // case.
      return elements.length > 0 ? ArrayUtils.asList(elements) : EmptyCollections.EMPTY_LIST;
   }

   /**
    * -1 marks a value as not set. Such values are skipped, so the format keeps whatever it already
    * holds for that key.
    */
   public static void setIntegerIfSet(MediaFormat mediaFormat, String name, int value) {
      if(value != -1) {
         mediaFormat.setInteger(name, value);
      }

   }

   public static final ArrayList arrayListOf(Object... elements) {
      // Always returns a new, mutable ArrayList, which is empty when no elements are passed.
      return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayCollection(elements, true));
   }

   /**
    * Maps a zero-based index to the value one higher: index 0 gives 1 and index 5 gives 6. Any
    * index outside 0 to 5, for example -1 or 6, falls back to 1.
    */
   public static int valueFromIndex(int index) {
      int[] values = {1, 2, 3, 4, 5, 6};
      for(int i = 0; i < 6; ++i) {
         int value = values[i];
         int valueIndex = value - 1;
         if(value == 0) {
            throw null;
         }

         if(valueIndex == index) {
            return value;
         }
      }

      return 1;
   }

   public static SizeParcel buildSizeParcel(Context context, List iiSizes) {
      ArrayList sizes = new ArrayList<>();
      for(ii1 iiSize : (List<ii1>)iiSizes) {
         // An entry with c set becomes the shared PRESET size, and any other entry becomes a
         // BannerSize of a by b. Input order is kept, so array index i matches list entry i.
         if(iiSize.c) {
            sizes.add(BannerSize.PRESET);
            continue;
         }

         sizes.add(new BannerSize(iiSize.a, iiSize.b));
      }

      // Passing an array of the exact size makes toArray fill and return that same array, whose
      // runtime type BannerSize[] makes the cast hold.
      BannerSize[] sizeArray = (BannerSize[])sizes.toArray(new BannerSize[sizes.size()]);
      return new SizeParcel(context, sizeArray);
   }

   /**
    * Waits on the future even across interrupts. The interrupt flag is restored once before
    * returning or rethrowing, so the caller can still see it. Exceptions from get other than
    * InterruptedException pass through unchanged, including ExecutionException and
    * CancellationException.
    */
   public static Object getUninterruptibly(Future future) throws ExecutionException {
      boolean interrupted = false;

      while(true) {
         Object result;
         try {
            // get is retried in the same loop, so a thread that is interrupted several times still
            // waits for one result and sets its flag only once.
            result = future.get();
         } catch (InterruptedException interruptedException) {
            interrupted = true;
            continue;
         } catch (Throwable throwable) {
            if(interrupted) {
               Thread.currentThread().interrupt();
            }

            throw throwable;
         }

         if(interrupted) {
            Thread.currentThread().interrupt();
         }

         return result;
      }
   }

   /**
    * A linear scan returns the value of the first attribute whose name matches exactly, or null if
    * there is none. An attribute that appears twice yields only its first value.
    */
   public static String getAttributeValue(XmlPullParser parser, String name) {
      int attributeCount = parser.getAttributeCount();

      for(int index = 0; index < attributeCount; ++index) {
         if(parser.getAttributeName(index).equals(name)) {
            return parser.getAttributeValue(index);
         }
      }

      return null;
   }

   /**
    * Writes two lowercase hex digits per byte, high nibble first, so the output is twice the input
    * length. Masking with 255 turns signed bytes into 0 to 255: byte -1 gives ff and 10 gives 0a.
    * Empty input gives an empty string.
    */
   public static String hexString(byte[] byteArray) {
      int length = byteArray.length;
      StringBuilder stringBuilder = new StringBuilder(length + length);

      for(int index = 0; index < length; ++index) {
         int lowNibble = byteArray[index] & 255;
         stringBuilder.append("0123456789abcdef".charAt(lowNibble >> 4));
         stringBuilder.append("0123456789abcdef".charAt(lowNibble & 15));
      }

      return stringBuilder.toString();
   }

   public static void invokeDelegate(AtomicReference reference, zg1 listener) {
      // The delegate is read once, so a change to the reference after this read does not affect
      // the current call. An empty reference makes the call do nothing.
      Object delegate = reference.get();
      if(delegate == null) {
         return;
      }

      try {
         // Lets the compiler accept the RemoteException handler below.
         if(false) {
            throw (RemoteException)null;
         }

         // A RemoteException or NullPointerException from listener.g is logged with w30 rather
         // than rethrown, so the caller never sees either one.
         listener.g(delegate);
         return;
      } catch (RemoteException remoteException) {
         w30.i("#007 Could not call remote method.", remoteException);
         return;
      } catch (NullPointerException nullPointerException) {
         w30.h("NullPointerException occurs when invoking a method from a delegating listener.", nullPointerException);
         return;
      }
   }

   @Override
   public Object c(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
      // A null provider lets Cipher.getInstance search the installed providers. A non-null
      // provider is the only one tried.
      return provider == null ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
   }

   @Override
   public LoadedResource adjustValue(LoadedResource currentValue, LoadOptions eventCount) {
      // Returns currentValue unchanged, so applying it leaves the loaded resource as it was.
      return currentValue;
   }

   @Override
   public Object f() {
      // Creates a new concurrent map on each call, so separate callers never share one through
      // this method.
      return new ConcurrentHashMap<>();
   }

   @Override
   public void r() {
   }

   @Override
   public void s(u_2 attestationEvent) {
   }

   @Override
   public com.google.android.gms.internal.ads.x_2 v(int sampleRate, int channelCount) {
      // Returns a new tt2 on each call, with sampleRate and channelCount not passed on.
      return new tt2();
   }
}
