/*
 * Builds Android data binding objects for the app's layouts by turning a layout resource id and
 * the root view's tag into the matching ViewDataBinding class. getDataBinder first maps the
 * resource id to a small internal code through INTERNAL_LAYOUT_ID_LOOKUP. It then compares the
 * view's tag with the exact "layout/<name>_0" string, or a resource-folder variant of it, to pick
 * the binding class to construct. getLayoutId goes the other way, from a tag string to a resource
 * id, through InnerLayoutIdLookup, and convertBrIdToString turns a numeric binding variable id
 * into its name through InnerBrLookup. All three tables are static, filled once during class
 * initialization and only read afterwards, so every instance shares them.
 */
package com.oracle.obi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.databinding.ActivityMainBindingImpl;
import com.oracle.obi.databinding.ActivityReportDetailBindingImpl;
import com.oracle.obi.databinding.ContentLoginUrlBindingImpl;
import com.oracle.obi.databinding.ContentMainBindingImpl;
import com.oracle.obi.databinding.ContentReportDetailActivityBindingImpl;
import com.oracle.obi.databinding.DialogLoadingBindingImpl;
import com.oracle.obi.databinding.DialogSearchSettingsBindingImpl;
import com.oracle.obi.databinding.DialogSliderChangeBindingImpl;
import com.oracle.obi.databinding.EmptySearchItemsBindingImpl;
import com.oracle.obi.databinding.FragmentAccountBindingImpl;
import com.oracle.obi.databinding.FragmentAdvanceConfSettingsBindingImpl;
import com.oracle.obi.databinding.FragmentAlertBindingImpl;
import com.oracle.obi.databinding.FragmentBasicConfSettingsBindingImpl;
import com.oracle.obi.databinding.FragmentCatalogBindingImpl;
import com.oracle.obi.databinding.FragmentCatalogListBindingImpl;
import com.oracle.obi.databinding.FragmentConnectionEditBindingImpl;
import com.oracle.obi.databinding.FragmentConnectionShareBindingImpl;
import com.oracle.obi.databinding.FragmentConnectionsBindingImpl;
import com.oracle.obi.databinding.FragmentDashboardChooserBindingImpl;
import com.oracle.obi.databinding.FragmentLoginBindingImpl;
import com.oracle.obi.databinding.FragmentLoginBindingSw720dpImpl;
import com.oracle.obi.databinding.FragmentLoginBindingV26Impl;
import com.oracle.obi.databinding.FragmentLoginUrlBindingImpl;
import com.oracle.obi.databinding.FragmentLoginUrlBindingSw720dpImpl;
import com.oracle.obi.databinding.FragmentRecentBindingImpl;
import com.oracle.obi.databinding.FragmentReportDetailBindingImpl;
import com.oracle.obi.databinding.FragmentWebviewBindingImpl;
import com.oracle.obi.databinding.RecentItemBindingImpl;
import com.oracle.obi.databinding.RowAlertBindingImpl;
import com.oracle.obi.databinding.RowBasicSpinnerItemBindingImpl;
import com.oracle.obi.databinding.RowBreadcrumbBindingImpl;
import com.oracle.obi.databinding.RowConnectionBindingImpl;
import com.oracle.obi.databinding.RowDashboardBindingImpl;
import com.oracle.obi.databinding.RowFilterBindingImpl;
import com.oracle.obi.databinding.RowFolderBindingImpl;
import com.oracle.obi.databinding.RowHeaderBindingImpl;
import com.oracle.obi.databinding.RowItemBindingImpl;
import com.oracle.obi.databinding.RowPromptListBindingImpl;
import com.oracle.obi.databinding.ToolbarSpinnerBindingImpl;
import com.oracle.obi.databinding.ViewFilterBetweenCalendarBindingImpl;
import com.oracle.obi.databinding.ViewFilterBetweenEditBoxBindingImpl;
import com.oracle.obi.databinding.ViewFilterBetweenRvBindingImpl;
import com.oracle.obi.databinding.ViewFilterCalendarBindingImpl;
import com.oracle.obi.databinding.ViewFilterDrawerBindingImpl;
import com.oracle.obi.databinding.ViewFilterEditBoxBindingImpl;
import com.oracle.obi.databinding.ViewFilterRvBindingImpl;
import com.oracle.obi.databinding.ViewFilterSliderBindingImpl;
import com.oracle.obi.databinding.ViewLoadMoreBindingImpl;
import com.oracle.obi.databinding.ViewNoItemsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this app's layouts; collectDependencies hands back one further mapper from the data
 * binding base adapters library alongside it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout codes run from 1 to 46 with no gaps. Zero is never used because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of these
   * layouts"; a new layout therefore needs a new positive code, an entry in the table below and a
   * case in the switch.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYREPORTDETAIL = 2;

  private static final int LAYOUT_CONTENTLOGINURL = 3;

  private static final int LAYOUT_CONTENTMAIN = 4;

  private static final int LAYOUT_CONTENTREPORTDETAILACTIVITY = 5;

  private static final int LAYOUT_DIALOGLOADING = 6;

  private static final int LAYOUT_DIALOGSEARCHSETTINGS = 7;

  private static final int LAYOUT_DIALOGSLIDERCHANGE = 8;

  private static final int LAYOUT_EMPTYSEARCHITEMS = 9;

  private static final int LAYOUT_FRAGMENTACCOUNT = 10;

  private static final int LAYOUT_FRAGMENTADVANCECONFSETTINGS = 11;

  private static final int LAYOUT_FRAGMENTALERT = 12;

  private static final int LAYOUT_FRAGMENTBASICCONFSETTINGS = 13;

  private static final int LAYOUT_FRAGMENTCATALOG = 14;

  private static final int LAYOUT_FRAGMENTCATALOGLIST = 15;

  private static final int LAYOUT_FRAGMENTCONNECTIONEDIT = 16;

  private static final int LAYOUT_FRAGMENTCONNECTIONSHARE = 17;

  private static final int LAYOUT_FRAGMENTCONNECTIONS = 18;

  private static final int LAYOUT_FRAGMENTDASHBOARDCHOOSER = 19;

  private static final int LAYOUT_FRAGMENTLOGIN = 20;

  private static final int LAYOUT_FRAGMENTLOGINURL = 21;

  private static final int LAYOUT_FRAGMENTRECENT = 22;

  private static final int LAYOUT_FRAGMENTREPORTDETAIL = 23;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 24;

  private static final int LAYOUT_RECENTITEM = 25;

  private static final int LAYOUT_ROWALERT = 26;

  private static final int LAYOUT_ROWBASICSPINNERITEM = 27;

  private static final int LAYOUT_ROWBREADCRUMB = 28;

  private static final int LAYOUT_ROWCONNECTION = 29;

  private static final int LAYOUT_ROWDASHBOARD = 30;

  private static final int LAYOUT_ROWFILTER = 31;

  private static final int LAYOUT_ROWFOLDER = 32;

  private static final int LAYOUT_ROWHEADER = 33;

  private static final int LAYOUT_ROWITEM = 34;

  private static final int LAYOUT_ROWPROMPTLIST = 35;

  private static final int LAYOUT_TOOLBARSPINNER = 36;

  private static final int LAYOUT_VIEWFILTERBETWEENCALENDAR = 37;

  private static final int LAYOUT_VIEWFILTERBETWEENEDITBOX = 38;

  private static final int LAYOUT_VIEWFILTERBETWEENRV = 39;

  private static final int LAYOUT_VIEWFILTERCALENDAR = 40;

  private static final int LAYOUT_VIEWFILTERDRAWER = 41;

  private static final int LAYOUT_VIEWFILTEREDITBOX = 42;

  private static final int LAYOUT_VIEWFILTERRV = 43;

  private static final int LAYOUT_VIEWFILTERSLIDER = 44;

  private static final int LAYOUT_VIEWLOADMORE = 45;

  private static final int LAYOUT_VIEWNOITEMS = 46;

  /**
   * Keys are R.layout resource ids and values are the internal codes above; the initial capacity
   * of 46 matches the number of put calls in the static block, though SparseIntArray grows if more
   * are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Each layout resource gets exactly one entry even when it has several folder variants.
    // fragment_login has three tag forms but a single R.layout id, so the variant is resolved
    // later from the tag and not here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_report_detail, LAYOUT_ACTIVITYREPORTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_login_url, LAYOUT_CONTENTLOGINURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_main, LAYOUT_CONTENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_report_detail_activity, LAYOUT_CONTENTREPORTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_search_settings, LAYOUT_DIALOGSEARCHSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_slider_change, LAYOUT_DIALOGSLIDERCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_search_items, LAYOUT_EMPTYSEARCHITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advance_conf_settings, LAYOUT_FRAGMENTADVANCECONFSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alert, LAYOUT_FRAGMENTALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_conf_settings, LAYOUT_FRAGMENTBASICCONFSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_catalog, LAYOUT_FRAGMENTCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_catalog_list, LAYOUT_FRAGMENTCATALOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection_edit, LAYOUT_FRAGMENTCONNECTIONEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connection_share, LAYOUT_FRAGMENTCONNECTIONSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connections, LAYOUT_FRAGMENTCONNECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_chooser, LAYOUT_FRAGMENTDASHBOARDCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_url, LAYOUT_FRAGMENTLOGINURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recent, LAYOUT_FRAGMENTRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_detail, LAYOUT_FRAGMENTREPORTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_item, LAYOUT_RECENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_alert, LAYOUT_ROWALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_basic_spinner_item, LAYOUT_ROWBASICSPINNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_breadcrumb, LAYOUT_ROWBREADCRUMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_connection, LAYOUT_ROWCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_dashboard, LAYOUT_ROWDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_filter, LAYOUT_ROWFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_folder, LAYOUT_ROWFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_header, LAYOUT_ROWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item, LAYOUT_ROWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_prompt_list, LAYOUT_ROWPROMPTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_spinner, LAYOUT_TOOLBARSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_between_calendar, LAYOUT_VIEWFILTERBETWEENCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_between_edit_box, LAYOUT_VIEWFILTERBETWEENEDITBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_between_rv, LAYOUT_VIEWFILTERBETWEENRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_calendar, LAYOUT_VIEWFILTERCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_drawer, LAYOUT_VIEWFILTERDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_edit_box, LAYOUT_VIEWFILTEREDITBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_rv, LAYOUT_VIEWFILTERRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_slider, LAYOUT_VIEWFILTERSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_load_more, LAYOUT_VIEWLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_no_items, LAYOUT_VIEWNOITEMS);
  }

  /**
   * Resolves one root view into its binding. Trace for layoutId = R.layout.row_item: the table
   * gives 34 (LAYOUT_ROWITEM), the view's tag must equal "layout/row_item_0", and a
   * RowItemBindingImpl is built from component and view. If the id isn't in the table the result
   * is null. If the tag is null a RuntimeException is thrown, and if the tag doesn't match any
   * expected string for that layout an IllegalArgumentException is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0, which fails the > 0 test below and drops straight to the final
    // return null without reading the tag at all.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared with String.equals on a string literal, so a tag of any other type, or
      // a string for a different layout, never matches and reaches that case's throw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag is rejected before the switch, with a plain RuntimeException rather than the
        // IllegalArgumentException used for a wrong non-null tag.
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch, but each code from 1 to 46 has a case, and every case either
      // returns a new binding or throws, so no known code can fall through to the return null
      // below.
      switch(localizedLayoutId) {
        // Every case follows the same shape: one or more exact tag comparisons, each constructing
        // its own binding class, then a throw naming the layout and echoing the tag that arrived.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // The message carries the received tag so a mismatch between the inflated view and the
          // requested layout id can be seen directly.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORTDETAIL: {
          if ("layout/activity_report_detail_0".equals(tag)) {
            return new ActivityReportDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTLOGINURL: {
          if ("layout/content_login_url_0".equals(tag)) {
            return new ContentLoginUrlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_login_url is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMAIN: {
          if ("layout/content_main_0".equals(tag)) {
            return new ContentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTREPORTDETAILACTIVITY: {
          if ("layout/content_report_detail_activity_0".equals(tag)) {
            return new ContentReportDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_report_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSEARCHSETTINGS: {
          if ("layout/dialog_search_settings_0".equals(tag)) {
            return new DialogSearchSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_search_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSLIDERCHANGE: {
          if ("layout/dialog_slider_change_0".equals(tag)) {
            return new DialogSliderChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_slider_change is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYSEARCHITEMS: {
          if ("layout/empty_search_items_0".equals(tag)) {
            return new EmptySearchItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_search_items is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNT: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVANCECONFSETTINGS: {
          if ("layout/fragment_advance_conf_settings_0".equals(tag)) {
            return new FragmentAdvanceConfSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_advance_conf_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALERT: {
          if ("layout/fragment_alert_0".equals(tag)) {
            return new FragmentAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASICCONFSETTINGS: {
          if ("layout/fragment_basic_conf_settings_0".equals(tag)) {
            return new FragmentBasicConfSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_basic_conf_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATALOG: {
          if ("layout/fragment_catalog_0".equals(tag)) {
            return new FragmentCatalogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_catalog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATALOGLIST: {
          if ("layout/fragment_catalog_list_0".equals(tag)) {
            return new FragmentCatalogListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_catalog_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTIONEDIT: {
          if ("layout/fragment_connection_edit_0".equals(tag)) {
            return new FragmentConnectionEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connection_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTIONSHARE: {
          if ("layout/fragment_connection_share_0".equals(tag)) {
            return new FragmentConnectionShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connection_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONNECTIONS: {
          if ("layout/fragment_connections_0".equals(tag)) {
            return new FragmentConnectionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_connections is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDCHOOSER: {
          if ("layout/fragment_dashboard_chooser_0".equals(tag)) {
            return new FragmentDashboardChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_chooser is invalid. Received: " + tag);
        }
        // fragment_login has three folder variants, each with its own binding class: the sw720dp
        // one, the base one and the v26 one. The tags are distinct exact strings, so the order of
        // these checks doesn't change the result; a tag of "layout-v26/fragment_login_0" passes
        // the first two tests and builds FragmentLoginBindingV26Impl.
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout-sw720dp/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingSw720dpImpl(component, view);
          }
          // The base-folder variant of the login layout.
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          // The v26 variant; like the others, its tag must also be listed in InnerLayoutIdLookup
          // so getLayoutId can map it back to R.layout.fragment_login.
          if ("layout-v26/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingV26Impl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        // fragment_login_url has two variants, sw720dp and base, each mapped to a different
        // binding class; any other tag for this layout throws.
        case  LAYOUT_FRAGMENTLOGINURL: {
          if ("layout-sw720dp/fragment_login_url_0".equals(tag)) {
            return new FragmentLoginUrlBindingSw720dpImpl(component, view);
          }
          if ("layout/fragment_login_url_0".equals(tag)) {
            return new FragmentLoginUrlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_url is invalid. Received: " + tag);
        }
        // Single-variant layouts from here to the end of the switch each accept exactly one tag of
        // the form "layout/<name>_0".
        case  LAYOUT_FRAGMENTRECENT: {
          if ("layout/fragment_recent_0".equals(tag)) {
            return new FragmentRecentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTDETAIL: {
          if ("layout/fragment_report_detail_0".equals(tag)) {
            return new FragmentReportDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTITEM: {
          if ("layout/recent_item_0".equals(tag)) {
            return new RecentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recent_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWALERT: {
          if ("layout/row_alert_0".equals(tag)) {
            return new RowAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBASICSPINNERITEM: {
          if ("layout/row_basic_spinner_item_0".equals(tag)) {
            return new RowBasicSpinnerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_basic_spinner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBREADCRUMB: {
          if ("layout/row_breadcrumb_0".equals(tag)) {
            return new RowBreadcrumbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_breadcrumb is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCONNECTION: {
          if ("layout/row_connection_0".equals(tag)) {
            return new RowConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDASHBOARD: {
          if ("layout/row_dashboard_0".equals(tag)) {
            return new RowDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFILTER: {
          if ("layout/row_filter_0".equals(tag)) {
            return new RowFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFOLDER: {
          if ("layout/row_folder_0".equals(tag)) {
            return new RowFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWHEADER: {
          if ("layout/row_header_0".equals(tag)) {
            return new RowHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWITEM: {
          if ("layout/row_item_0".equals(tag)) {
            return new RowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWPROMPTLIST: {
          if ("layout/row_prompt_list_0".equals(tag)) {
            return new RowPromptListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_prompt_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSPINNER: {
          if ("layout/toolbar_spinner_0".equals(tag)) {
            return new ToolbarSpinnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_spinner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERBETWEENCALENDAR: {
          if ("layout/view_filter_between_calendar_0".equals(tag)) {
            return new ViewFilterBetweenCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_between_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERBETWEENEDITBOX: {
          if ("layout/view_filter_between_edit_box_0".equals(tag)) {
            return new ViewFilterBetweenEditBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_between_edit_box is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERBETWEENRV: {
          if ("layout/view_filter_between_rv_0".equals(tag)) {
            return new ViewFilterBetweenRvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_between_rv is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERCALENDAR: {
          if ("layout/view_filter_calendar_0".equals(tag)) {
            return new ViewFilterCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERDRAWER: {
          if ("layout/view_filter_drawer_0".equals(tag)) {
            return new ViewFilterDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTEREDITBOX: {
          if ("layout/view_filter_edit_box_0".equals(tag)) {
            return new ViewFilterEditBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_edit_box is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERRV: {
          if ("layout/view_filter_rv_0".equals(tag)) {
            return new ViewFilterRvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_rv is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERSLIDER: {
          if ("layout/view_filter_slider_0".equals(tag)) {
            return new ViewFilterSliderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOADMORE: {
          if ("layout/view_load_more_0".equals(tag)) {
            return new ViewLoadMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_load_more is invalid. Received: " + tag);
        }
        // Last code in the table, 46, matching the highest constant declared above.
        case  LAYOUT_VIEWNOITEMS: {
          if ("layout/view_no_items_0".equals(tag)) {
            return new ViewNoItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_no_items is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId had no entry in INTERNAL_LAYOUT_ID_LOOKUP, since every known code
    // returns or throws inside the switch.
    return null;
  }

  /**
   * Array form of the lookup, which receives several root views. Here it returns null for a null
   * or empty array and for unknown layout ids; for a known id it checks that the first view has a
   * tag and then also returns null, since no layout in this table is handled on this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guarding before the lookup means views[0] below is never read from an empty array, and a
    // null array never throws.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-code step as the single-view method, with 0 meaning the id is unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; later views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view lacks a tag fails here with the same RuntimeException as
        // the single-view method.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that doesn't throw ends here with null.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id. A null tag returns 0 before the map
   * is touched, and a tag not in InnerLayoutIdLookup also returns 0. Several tags can give the
   * same id: "layout-sw720dp/fragment_login_0", "layout/fragment_login_0" and
   * "layout-v26/fragment_login_0" all return R.layout.fragment_login.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Referencing InnerLayoutIdLookup.sKeys here is what first initializes that holder class, so
    // its map is built only when a tag lookup is actually needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer; the conditional turns it into 0 instead of unboxing
    // null, which would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding variable id into its name. For example 5 gives "item" and 0 gives
   * "_all". An id outside 0 to 7, such as 8, isn't in the SparseArray, so get returns null and
   * that null is passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, this access is what triggers InnerBrLookup's static initializer the
    // first time.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because that class has the same simple name as this
    // one, DataBinderMapperImpl, and the unqualified name would refer to this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the binding variable names, kept in its own nested class so the table is built on
   * first use of sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 through 7 are contiguous and the capacity of 8 equals the number of entries;
     * convertBrIdToString depends on these exact key-to-name pairs.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is the "_all" entry; ids 1 to 7 follow in alphabetical order of their names.
      sKeys.put(0, "_all");
      sKeys.put(1, "alert");
      sKeys.put(2, "catalog");
      sKeys.put(3, "config");
      sKeys.put(4, "header");
      sKeys.put(5, "item");
      sKeys.put(6, "message");
      // Highest variable id in the table; any larger id returns null from convertBrIdToString.
      sKeys.put(7, "recentcatelog");
    }
  }

  /**
   * Holder for the tag-to-resource-id map used by getLayoutId, initialized only when that method
   * first reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 49 entries: one per layout (46) plus two extra tags for fragment_login's other folders
     * and one extra for fragment_login_url's, and the initial capacity matches that count.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(49);

    static {
      // Each key must be character-for-character the same string that getDataBinder compares
      // against. A tag listed here but missing from getDataBinder would still resolve to a
      // resource id, yet building its binding would then throw IllegalArgumentException.
      sKeys.put("layout/activity_main_0", com.oracle.obi.R.layout.activity_main);
      sKeys.put("layout/activity_report_detail_0", com.oracle.obi.R.layout.activity_report_detail);
      sKeys.put("layout/content_login_url_0", com.oracle.obi.R.layout.content_login_url);
      sKeys.put("layout/content_main_0", com.oracle.obi.R.layout.content_main);
      sKeys.put("layout/content_report_detail_activity_0", com.oracle.obi.R.layout.content_report_detail_activity);
      sKeys.put("layout/dialog_loading_0", com.oracle.obi.R.layout.dialog_loading);
      sKeys.put("layout/dialog_search_settings_0", com.oracle.obi.R.layout.dialog_search_settings);
      sKeys.put("layout/dialog_slider_change_0", com.oracle.obi.R.layout.dialog_slider_change);
      sKeys.put("layout/empty_search_items_0", com.oracle.obi.R.layout.empty_search_items);
      sKeys.put("layout/fragment_account_0", com.oracle.obi.R.layout.fragment_account);
      sKeys.put("layout/fragment_advance_conf_settings_0", com.oracle.obi.R.layout.fragment_advance_conf_settings);
      sKeys.put("layout/fragment_alert_0", com.oracle.obi.R.layout.fragment_alert);
      sKeys.put("layout/fragment_basic_conf_settings_0", com.oracle.obi.R.layout.fragment_basic_conf_settings);
      sKeys.put("layout/fragment_catalog_0", com.oracle.obi.R.layout.fragment_catalog);
      sKeys.put("layout/fragment_catalog_list_0", com.oracle.obi.R.layout.fragment_catalog_list);
      sKeys.put("layout/fragment_connection_edit_0", com.oracle.obi.R.layout.fragment_connection_edit);
      sKeys.put("layout/fragment_connection_share_0", com.oracle.obi.R.layout.fragment_connection_share);
      sKeys.put("layout/fragment_connections_0", com.oracle.obi.R.layout.fragment_connections);
      sKeys.put("layout/fragment_dashboard_chooser_0", com.oracle.obi.R.layout.fragment_dashboard_chooser);
      // Three different tags map to the same resource id, so this map is many-to-one and a
      // resource id alone can't tell which variant was inflated; only the tag, checked in
      // getDataBinder, does that.
      sKeys.put("layout-sw720dp/fragment_login_0", com.oracle.obi.R.layout.fragment_login);
      sKeys.put("layout/fragment_login_0", com.oracle.obi.R.layout.fragment_login);
      sKeys.put("layout-v26/fragment_login_0", com.oracle.obi.R.layout.fragment_login);
      // The two fragment_login_url tags likewise both resolve to R.layout.fragment_login_url.
      sKeys.put("layout-sw720dp/fragment_login_url_0", com.oracle.obi.R.layout.fragment_login_url);
      sKeys.put("layout/fragment_login_url_0", com.oracle.obi.R.layout.fragment_login_url);
      sKeys.put("layout/fragment_recent_0", com.oracle.obi.R.layout.fragment_recent);
      sKeys.put("layout/fragment_report_detail_0", com.oracle.obi.R.layout.fragment_report_detail);
      sKeys.put("layout/fragment_webview_0", com.oracle.obi.R.layout.fragment_webview);
      sKeys.put("layout/recent_item_0", com.oracle.obi.R.layout.recent_item);
      sKeys.put("layout/row_alert_0", com.oracle.obi.R.layout.row_alert);
      sKeys.put("layout/row_basic_spinner_item_0", com.oracle.obi.R.layout.row_basic_spinner_item);
      sKeys.put("layout/row_breadcrumb_0", com.oracle.obi.R.layout.row_breadcrumb);
      sKeys.put("layout/row_connection_0", com.oracle.obi.R.layout.row_connection);
      sKeys.put("layout/row_dashboard_0", com.oracle.obi.R.layout.row_dashboard);
      sKeys.put("layout/row_filter_0", com.oracle.obi.R.layout.row_filter);
      sKeys.put("layout/row_folder_0", com.oracle.obi.R.layout.row_folder);
      sKeys.put("layout/row_header_0", com.oracle.obi.R.layout.row_header);
      sKeys.put("layout/row_item_0", com.oracle.obi.R.layout.row_item);
      sKeys.put("layout/row_prompt_list_0", com.oracle.obi.R.layout.row_prompt_list);
      sKeys.put("layout/toolbar_spinner_0", com.oracle.obi.R.layout.toolbar_spinner);
      sKeys.put("layout/view_filter_between_calendar_0", com.oracle.obi.R.layout.view_filter_between_calendar);
      sKeys.put("layout/view_filter_between_edit_box_0", com.oracle.obi.R.layout.view_filter_between_edit_box);
      sKeys.put("layout/view_filter_between_rv_0", com.oracle.obi.R.layout.view_filter_between_rv);
      sKeys.put("layout/view_filter_calendar_0", com.oracle.obi.R.layout.view_filter_calendar);
      sKeys.put("layout/view_filter_drawer_0", com.oracle.obi.R.layout.view_filter_drawer);
      sKeys.put("layout/view_filter_edit_box_0", com.oracle.obi.R.layout.view_filter_edit_box);
      sKeys.put("layout/view_filter_rv_0", com.oracle.obi.R.layout.view_filter_rv);
      sKeys.put("layout/view_filter_slider_0", com.oracle.obi.R.layout.view_filter_slider);
      sKeys.put("layout/view_load_more_0", com.oracle.obi.R.layout.view_load_more);
      // Last entry; each layout that has a single variant appears exactly once in this map.
      sKeys.put("layout/view_no_items_0", com.oracle.obi.R.layout.view_no_items);
    }
  }
}
