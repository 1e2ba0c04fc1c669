/*
 * Holds a flat table of named int constants, one per identifier, with no methods and no state
 * beyond these static fields. Every field is public static final and set from a literal, so each
 * is a compile-time constant that Java copies into any class reading it; code elsewhere names an
 * entry, such as StringIds.app_name, and gets the number fixed here. Names run in ASCII order and
 * values climb strictly with them, so no two names share a number. A changed value only reaches
 * callers once they are recompiled.
 */
package com.norvalia;

/**
 * Declared final so no subclass can add or shadow entries; every member is static, so callers read
 * values through the class name and never need an instance.
 */
public final class StringIds {
    /**
     * First entry and smallest value: its capital N sorts before every lowercase name in ASCII,
     * which is why it leads the list. The next value, 2131820553, is 7 higher, so numbers are not
     * dense across the whole table and the gaps between entries are left empty here.
     */
    public static final int NoRecent = 2131820546;
    /**
     * Starts a run of 27 abc_ entries whose values are consecutive, from 2131820553 here to
     * 2131820579 at abc_toolbar_collapse_description; 2131820579 - 2131820553 = 26, matching 27
     * entries. A new abc_ name slotted into this run in name order would find no free number
     * between its neighbours.
     */
    public static final int abc_action_bar_home_description = 2131820553;
    public static final int abc_action_bar_up_description = 2131820554;
    public static final int abc_action_menu_overflow_description = 2131820555;
    public static final int abc_action_mode_done = 2131820556;
    public static final int abc_activity_chooser_view_see_all = 2131820557;
    public static final int abc_activitychooserview_choose_application = 2131820558;
    public static final int abc_capital_off = 2131820559;
    public static final int abc_capital_on = 2131820560;
    public static final int abc_menu_alt_shortcut_label = 2131820561;
    public static final int abc_menu_ctrl_shortcut_label = 2131820562;
    public static final int abc_menu_delete_shortcut_label = 2131820563;
    public static final int abc_menu_enter_shortcut_label = 2131820564;
    public static final int abc_menu_function_shortcut_label = 2131820565;
    public static final int abc_menu_meta_shortcut_label = 2131820566;
    public static final int abc_menu_shift_shortcut_label = 2131820567;
    public static final int abc_menu_space_shortcut_label = 2131820568;
    public static final int abc_menu_sym_shortcut_label = 2131820569;
    public static final int abc_prepend_shortcut_label = 2131820570;
    public static final int abc_search_hint = 2131820571;
    public static final int abc_searchview_description_clear = 2131820572;
    public static final int abc_searchview_description_query = 2131820573;
    public static final int abc_searchview_description_search = 2131820574;
    public static final int abc_searchview_description_submit = 2131820575;
    public static final int abc_searchview_description_voice = 2131820576;
    public static final int abc_shareactionprovider_share_with = 2131820577;
    public static final int abc_shareactionprovider_share_with_application = 2131820578;
    public static final int abc_toolbar_collapse_description = 2131820579;
    /**
     * After the abc_ run the numbers jump from 2131820579 to 2131820583, a gap of 4, so the
     * contiguity seen inside one prefix group does not carry across groups.
     */
    public static final int accountname = 2131820583;
    public static final int accountnumber = 2131820584;
    public static final int accounttype = 2131820585;
    public static final int add_money = 2131820586;
    public static final int aeps = 2131820596;
    public static final int aeps_settlement = 2131820598;
    public static final int allfild = 2131820602;
    public static final int amount = 2131820603;
    public static final int app_name = 2131820604;
    public static final int appbar_scrolling_view_behavior = 2131820605;
    public static final int bal = 2131820607;
    public static final int balance = 2131820608;
    public static final int book_ticket = 2131820616;
    public static final int bottom_sheet_behavior = 2131820620;
    public static final int branch = 2131820621;
    public static final int btn_logout = 2131820626;
    public static final int btn_submit = 2131820630;
    public static final int btn_verify = 2131820631;
    public static final int bus_private = 2131820633;
    public static final int busbooking = 2131820635;
    /**
     * Sits before cancel because in ASCII the underscore (95) ranks below the letter a (97); the
     * same rule puts com_crashlytics_android_build_id ahead of comingsoon and o_drawer ahead of
     * offlineservices.
     */
    public static final int c_drawer = 2131820638;
    public static final int cancel = 2131820639;
    /**
     * The three character_counter_ entries take 2131820644 to 2131820646 in a row, and
     * checkinternet follows at 2131820647 with no gap, so contiguous values can also span
     * different name prefixes.
     */
    public static final int character_counter_content_description = 2131820644;
    public static final int character_counter_overflowed_content_description = 2131820645;
    public static final int character_counter_pattern = 2131820646;
    public static final int checkinternet = 2131820647;
    public static final int chip_text = 2131820648;
    public static final int clear_text_end_icon_content_description = 2131820656;
    public static final int com_crashlytics_android_build_id = 2131820659;
    public static final int comingsoon = 2131820660;
    /**
     * Begins 18 common_ entries running unbroken from 2131820662 to 2131820679 at
     * common_signin_button_text_long; 2131820679 - 2131820662 = 17. Being compile-time constants,
     * any of these can serve as a case label in a switch over an int, and because every value in
     * the table is distinct no two labels collide.
     */
    public static final int common_google_play_services_enable_button = 2131820662;
    public static final int common_google_play_services_enable_text = 2131820663;
    public static final int common_google_play_services_enable_title = 2131820664;
    public static final int common_google_play_services_install_button = 2131820665;
    public static final int common_google_play_services_install_text = 2131820666;
    public static final int common_google_play_services_install_title = 2131820667;
    public static final int common_google_play_services_notification_channel_name = 2131820668;
    public static final int common_google_play_services_notification_ticker = 2131820669;
    public static final int common_google_play_services_unknown_issue = 2131820670;
    public static final int common_google_play_services_unsupported_text = 2131820671;
    public static final int common_google_play_services_update_button = 2131820672;
    public static final int common_google_play_services_update_text = 2131820673;
    public static final int common_google_play_services_update_title = 2131820674;
    public static final int common_google_play_services_updating_text = 2131820675;
    public static final int common_google_play_services_wear_update_text = 2131820676;
    public static final int common_open_on_phone = 2131820677;
    public static final int common_signin_button_text = 2131820678;
    public static final int common_signin_button_text_long = 2131820679;
    public static final int connection_error = 2131820680;
    public static final int contactus = 2131820682;
    public static final int ctc_tequest = 2131820685;
    public static final int dataparsing = 2131820691;
    /**
     * The deviceLocationUtil_ names sort after dataparsing and before dialog_ because e falls
     * between a and i. Their 14 values run unbroken from 2131820696 to 2131820709, and the three
     * dialog_ entries continue straight on from 2131820710 to 2131820712.
     */
    public static final int deviceLocationUtil_default_rationale_request_messageBody = 2131820696;
    public static final int deviceLocationUtil_default_rationale_request_title = 2131820697;
    public static final int deviceLocationUtil_geocoder_address_not_found = 2131820698;
    public static final int deviceLocationUtil_geocoder_invalid_element = 2131820699;
    public static final int deviceLocationUtil_geocoder_invalid_latLong = 2131820700;
    public static final int deviceLocationUtil_geocoder_not_available = 2131820701;
    public static final int deviceLocationUtil_location_provided_by_lastLocation = 2131820702;
    public static final int deviceLocationUtil_location_provided_by_locationUpdates = 2131820703;
    public static final int deviceLocationUtil_location_settings_not_satisfied = 2131820704;
    public static final int deviceLocationUtil_location_settings_satisfied = 2131820705;
    public static final int deviceLocationUtil_location_updates_removed = 2131820706;
    public static final int deviceLocationUtil_location_updates_resumed = 2131820707;
    public static final int deviceLocationUtil_request_returned_null = 2131820708;
    public static final int deviceLocationUtil_requests_currently_active = 2131820709;
    public static final int dialog_no_button = 2131820710;
    public static final int dialog_ok_button = 2131820711;
    public static final int dialog_yes_button = 2131820712;
    public static final int disc = 2131820713;
    public static final int dth_activation = 2131820722;
    public static final int dthserviceid = 2131820723;
    public static final int ecommerce = 2131820725;
    public static final int electricity = 2131820729;
    public static final int electricityserviceid = 2131820730;
    public static final int emicollection = 2131820731;
    public static final int enquiry = 2131820733;
    public static final int enter = 2131820734;
    public static final int error_icon_content_description = 2131820745;
    public static final int error_occured = 2131820746;
    public static final int errorget = 2131820747;
    public static final int exposed_dropdown_menu_content_description = 2131820749;
    public static final int fab_transformation_scrim_behavior = 2131820750;
    public static final int fab_transformation_sheet_behavior = 2131820751;
    public static final int fasttag = 2131820753;
    public static final int fillrequired = 2131820756;
    public static final int flightbooking = 2131820762;
    public static final int footer = 2131820763;
    public static final int gas = 2131820767;
    public static final int gasserviceid = 2131820768;
    public static final int gpay = 2131820776;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820779;
    public static final int home_page = 2131820784;
    public static final int hotelbooking = 2131820785;
    public static final int icon_content_description = 2131820787;
    public static final int ifsc = 2131820790;
    public static final int inconvinience = 2131820793;
    public static final int insurance = 2131820794;
    public static final int internet = 2131820796;
    public static final int internetserviceid = 2131820797;
    public static final int irctc_booking = 2131820798;
    public static final int kyc_upload = 2131820802;
    public static final int landline = 2131820804;
    /**
     * The lbl_ group keeps name order but not contiguity: lbl_dth is 2131820814 and
     * lbl_electricity 2131820816, a step of 2, while lbl_fromdate at 2131820825 sits 7 above
     * lbl_emicollection. Adding an offset to one entry therefore does not reliably land on its
     * neighbour; each value has to be read by name.
     */
    public static final int lbl_dth = 2131820814;
    public static final int lbl_electricity = 2131820816;
    public static final int lbl_emicollection = 2131820818;
    public static final int lbl_fromdate = 2131820825;
    public static final int lbl_gas = 2131820826;
    public static final int lbl_insurance = 2131820828;
    public static final int lbl_internet = 2131820829;
    public static final int lbl_landline = 2131820830;
    public static final int lbl_loan = 2131820833;
    public static final int lbl_mobile = 2131820841;
    public static final int lbl_mobilerecharge = 2131820842;
    public static final int lbl_name = 2131820844;
    public static final int lbl_operator = 2131820847;
    public static final int lbl_postpaid = 2131820850;
    public static final int lbl_todate = 2131820858;
    public static final int lbl_upi = 2131820861;
    public static final int lbl_water = 2131820862;
    public static final int loan = 2131820876;
    public static final int location_permission_dialog_message = 2131820878;
    public static final int location_permission_dialog_title = 2131820879;
    public static final int location_services_off = 2131820880;
    public static final int locationdetail = 2131820881;
    public static final int ministatement = 2131820888;
    public static final int mobilelength = 2131820891;
    public static final int movie_booking = 2131820897;
    public static final int mtransfer = 2131820899;
    /**
     * Opens 34 mtrl_ entries covering 2131820900 to 2131820933 with no gaps; the 31 mtrl_picker_
     * names among them start at 2131820903 and end at 2131820933, since 2131820933 - 2131820903 =
     * 30.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820900;
    public static final int mtrl_chip_close_icon_content_description = 2131820901;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820902;
    public static final int mtrl_picker_a11y_next_month = 2131820903;
    public static final int mtrl_picker_a11y_prev_month = 2131820904;
    public static final int mtrl_picker_announce_current_selection = 2131820905;
    public static final int mtrl_picker_cancel = 2131820906;
    public static final int mtrl_picker_confirm = 2131820907;
    public static final int mtrl_picker_date_header_selected = 2131820908;
    public static final int mtrl_picker_date_header_title = 2131820909;
    public static final int mtrl_picker_date_header_unselected = 2131820910;
    public static final int mtrl_picker_day_of_week_column_header = 2131820911;
    public static final int mtrl_picker_invalid_format = 2131820912;
    public static final int mtrl_picker_invalid_format_example = 2131820913;
    public static final int mtrl_picker_invalid_format_use = 2131820914;
    public static final int mtrl_picker_invalid_range = 2131820915;
    public static final int mtrl_picker_navigate_to_year_description = 2131820916;
    public static final int mtrl_picker_out_of_range = 2131820917;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820918;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820919;
    public static final int mtrl_picker_range_header_selected = 2131820920;
    public static final int mtrl_picker_range_header_title = 2131820921;
    public static final int mtrl_picker_range_header_unselected = 2131820922;
    public static final int mtrl_picker_save = 2131820923;
    public static final int mtrl_picker_text_input_date_hint = 2131820924;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820925;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820926;
    public static final int mtrl_picker_text_input_day_abbr = 2131820927;
    public static final int mtrl_picker_text_input_month_abbr = 2131820928;
    public static final int mtrl_picker_text_input_year_abbr = 2131820929;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820930;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820931;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820932;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820933;
    /**
     * After the mtrl_ block the sequence skips from 2131820933 to 2131820937, a gap of 4, before
     * resuming with single-number steps to networkAuth and networkError.
     */
    public static final int mydetails = 2131820937;
    public static final int networkAuth = 2131820944;
    public static final int networkError = 2131820945;
    public static final int nothing = 2131820954;
    public static final int notification_txt = 2131820955;
    public static final int numberformaterror = 2131820962;
    public static final int o_drawer = 2131820963;
    public static final int offlineservices = 2131820965;
    public static final int ok = 2131820966;
    public static final int open_location_settings = 2131820968;
    public static final int os = 2131820972;
    public static final int otherutility = 2131820974;
    public static final int password_toggle_content_description = 2131820982;
    /**
     * Four path_password_ entries sit back to back at 2131820984 through 2131820987, and paybill
     * follows directly at 2131820988, continuing the run across a prefix change.
     */
    public static final int path_password_eye = 2131820984;
    public static final int path_password_eye_mask_strike_through = 2131820985;
    public static final int path_password_eye_mask_visible = 2131820986;
    public static final int path_password_strike_through = 2131820987;
    public static final int paybill = 2131820988;
    public static final int pick_image_intent_text = 2131820992;
    public static final int pin_pwd = 2131820993;
    public static final int pinentercorrect = 2131820995;
    /**
     * The pls entries are sorted by name but widely spaced: plsdigitsmspin is 2131821000 and
     * plsenteramnt 2131821003, and plsentersmspin at 2131821032 is 9 above plsentername at
     * 2131821023. Position in the list or arithmetic on a value gives no reliable way to reach a
     * neighbouring entry.
     */
    public static final int plsdigitsmspin = 2131821000;
    public static final int plsenteramnt = 2131821003;
    public static final int plsentercity = 2131821006;
    public static final int plsentercrectamnt = 2131821007;
    public static final int plsenterdate = 2131821011;
    public static final int plsenterdigitmobno = 2131821012;
    public static final int plsenteremailformat = 2131821015;
    public static final int plsenteridno = 2131821019;
    public static final int plsentermobileno = 2131821021;
    public static final int plsentermobno = 2131821022;
    public static final int plsentername = 2131821023;
    public static final int plsentersmspin = 2131821032;
    public static final int plsselectbank = 2131821038;
    public static final int plsselectpaymethod = 2131821041;
    public static final int plsselid = 2131821045;
    public static final int postpaidserviceid = 2131821049;
    public static final int prepaidserviceid = 2131821051;
    public static final int prod_ord_status = 2131821052;
    public static final int profile = 2131821053;
    public static final int prrof_value = 2131821057;
    public static final int redeem = 2131821092;
    public static final int refresh = 2131821095;
    public static final int search_menu_title = 2131821108;
    public static final int select = 2131821112;
    public static final int selectopr = 2131821117;
    public static final int serverError = 2131821122;
    public static final int setting = 2131821123;
    public static final int smspin = 2131821126;
    public static final int status = 2131821137;
    /**
     * Values stay well inside int range: the largest entry, 2131821209 at the end of the table, is
     * 15662438 below Integer.MAX_VALUE of 2147483647, so adding more than that to any entry would
     * wrap around to a negative number.
     */
    public static final int status_bar_notification_info_overflow = 2131821138;
    public static final int syncuser = 2131821143;
    public static final int timeout = 2131821153;
    public static final int topuplist = 2131821159;
    public static final int topuprcv = 2131821160;
    public static final int topuprequest = 2131821161;
    public static final int topuprequestlist = 2131821162;
    public static final int trnstatus = 2131821168;
    public static final int tryAgain = 2131821169;
    /**
     * The capital R in txt_Registration sorts before every lowercase letter in ASCII, placing it
     * ahead of txt_complaint even though c precedes r alphabetically; its value, 2131821171, is
     * also the lower of the two.
     */
    public static final int txt_Registration = 2131821171;
    public static final int txt_complaint = 2131821175;
    public static final int txt_complaint_status = 2131821176;
    public static final int txt_mdebit = 2131821180;
    public static final int txt_reports = 2131821182;
    public static final int txt_topuptransfer = 2131821183;
    public static final int txt_voucher = 2131821184;
    public static final int txt_vouchersummary = 2131821185;
    public static final int txt_wallet_transfer = 2131821186;
    public static final int type_your_message = 2131821187;
    /**
     * Five ucrop_ entries occupy 2131821188 to 2131821192 in a row, directly after
     * type_your_message at 2131821187, so this stretch runs unbroken across two prefixes.
     */
    public static final int ucrop_error_input_data_is_absent = 2131821188;
    public static final int ucrop_label_edit_photo = 2131821189;
    public static final int ucrop_label_original = 2131821190;
    public static final int ucrop_menu_crop = 2131821191;
    public static final int ucrop_mutate_exception_hint = 2131821192;
    /**
     * A w name sorts after every u name, so waitMsg follows the ucrop_ block, and its value jumps
     * 12 from 2131821192; waitMsg precedes water because i ranks below t.
     */
    public static final int waitMsg = 2131821204;
    public static final int water = 2131821206;
    /**
     * Last and largest entry. Any constant added after it in name order would need a value above
     * 2131821209 to keep the ascending order that every earlier pair in the table follows.
     */
    public static final int whatsapp = 2131821209;
}
