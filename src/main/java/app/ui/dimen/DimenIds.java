/*
 * Holds named int constants, one per field, with no methods and no instance state, so other code
 * uses them only as fixed keys read by name. Every field is public static final with a literal
 * initializer, which makes each one a compile-time constant: javac copies the number into any
 * class that reads it, so a changed value only reaches those classes once they are recompiled as
 * well. The values are all distinct and rise in the order the fields are declared, in runs of
 * consecutive numbers broken by gaps.
 */
package app.ui.dimen;

/**
 * Being final, the class cannot be subclassed. Because it declares no constructor, Java supplies a
 * public no-argument one, so an instance can be created, but it carries nothing: every field is
 * static and is reached through the class name.
 */
public final class DimenIds {
    /**
     * From here to action_bar_size the values rise by exactly one per field, from 2131165851 to
     * 2131165929. That is 78 steps across 79 fields, so this whole block has no gap.
     */
    public static final int abc_action_bar_content_inset_material = 2131165851;
    public static final int abc_action_bar_content_inset_with_nav = 2131165852;
    public static final int abc_action_bar_default_height_material = 2131165853;
    public static final int abc_action_bar_default_padding_end_material = 2131165854;
    public static final int abc_action_bar_default_padding_start_material = 2131165855;
    public static final int abc_action_bar_elevation_material = 2131165856;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165857;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165858;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165859;
    public static final int abc_action_bar_stacked_max_height = 2131165860;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165861;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165862;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165863;
    public static final int abc_action_button_min_height_material = 2131165864;
    public static final int abc_action_button_min_width_material = 2131165865;
    public static final int abc_action_button_min_width_overflow_material = 2131165866;
    public static final int abc_alert_dialog_button_bar_height = 2131165867;
    public static final int abc_alert_dialog_button_dimen = 2131165868;
    public static final int abc_button_inset_horizontal_material = 2131165869;
    public static final int abc_button_inset_vertical_material = 2131165870;
    public static final int abc_button_padding_horizontal_material = 2131165871;
    public static final int abc_button_padding_vertical_material = 2131165872;
    public static final int abc_cascading_menus_min_smallest_width = 2131165873;
    public static final int abc_config_prefDialogWidth = 2131165874;
    public static final int abc_control_corner_material = 2131165875;
    public static final int abc_control_inset_material = 2131165876;
    public static final int abc_control_padding_material = 2131165877;
    public static final int abc_dialog_corner_radius_material = 2131165878;
    public static final int abc_dialog_fixed_height_major = 2131165879;
    public static final int abc_dialog_fixed_height_minor = 2131165880;
    public static final int abc_dialog_fixed_width_major = 2131165881;
    public static final int abc_dialog_fixed_width_minor = 2131165882;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165883;
    public static final int abc_dialog_list_padding_top_no_title = 2131165884;
    public static final int abc_dialog_min_width_major = 2131165885;
    public static final int abc_dialog_min_width_minor = 2131165886;
    public static final int abc_dialog_padding_material = 2131165887;
    public static final int abc_dialog_padding_top_material = 2131165888;
    public static final int abc_dialog_title_divider_material = 2131165889;
    /**
     * This field and disabled_alpha_material_dark further down are separate constants with
     * different values, 2131165890 against 2131166045. Code that swaps one for the other compiles
     * and runs but passes a different key.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165890;
    public static final int abc_disabled_alpha_material_light = 2131165891;
    public static final int abc_dropdownitem_icon_width = 2131165892;
    public static final int abc_dropdownitem_text_padding_left = 2131165893;
    public static final int abc_dropdownitem_text_padding_right = 2131165894;
    public static final int abc_edit_text_inset_bottom_material = 2131165895;
    public static final int abc_edit_text_inset_horizontal_material = 2131165896;
    public static final int abc_edit_text_inset_top_material = 2131165897;
    public static final int abc_floating_window_z = 2131165898;
    public static final int abc_list_item_height_large_material = 2131165899;
    public static final int abc_list_item_height_material = 2131165900;
    public static final int abc_list_item_height_small_material = 2131165901;
    public static final int abc_list_item_padding_horizontal_material = 2131165902;
    public static final int abc_panel_menu_list_width = 2131165903;
    public static final int abc_progress_bar_height_material = 2131165904;
    public static final int abc_search_view_preferred_height = 2131165905;
    public static final int abc_search_view_preferred_width = 2131165906;
    public static final int abc_seekbar_track_background_height_material = 2131165907;
    public static final int abc_seekbar_track_progress_height_material = 2131165908;
    public static final int abc_select_dialog_padding_start_material = 2131165909;
    public static final int abc_switch_padding = 2131165910;
    public static final int abc_text_size_body_1_material = 2131165911;
    public static final int abc_text_size_body_2_material = 2131165912;
    public static final int abc_text_size_button_material = 2131165913;
    public static final int abc_text_size_caption_material = 2131165914;
    public static final int abc_text_size_display_1_material = 2131165915;
    public static final int abc_text_size_display_2_material = 2131165916;
    public static final int abc_text_size_display_3_material = 2131165917;
    public static final int abc_text_size_display_4_material = 2131165918;
    public static final int abc_text_size_headline_material = 2131165919;
    public static final int abc_text_size_large_material = 2131165920;
    public static final int abc_text_size_medium_material = 2131165921;
    public static final int abc_text_size_menu_header_material = 2131165922;
    public static final int abc_text_size_menu_material = 2131165923;
    public static final int abc_text_size_small_material = 2131165924;
    public static final int abc_text_size_subhead_material = 2131165925;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165926;
    public static final int abc_text_size_title_material = 2131165927;
    public static final int abc_text_size_title_material_toolbar = 2131165928;
    public static final int action_bar_size = 2131165929;
    /**
     * The sequence jumps here from 2131165929 to 2131165946, a gap of 17. Any code that walks from
     * one field's value to the next by adding one would step onto numbers that no field in this
     * class holds.
     */
    public static final int appcompat_dialog_background_inset = 2131165946;
    /**
     * The value 2131165981 opens a run of three consecutive values, after a gap of 35 from the
     * field above.
     */
    public static final int cardview_compat_inset_shadow = 2131165981;
    public static final int cardview_default_elevation = 2131165982;
    public static final int cardview_default_radius = 2131165983;
    /**
     * These compat_button_* fields are separate from the abc_button_* fields above, with values
     * 2131165987 to 2131165990 against 2131165869 to 2131165872. Each name maps to its own number,
     * so similar names never share a value.
     */
    public static final int compat_button_inset_horizontal_material = 2131165987;
    public static final int compat_button_inset_vertical_material = 2131165988;
    public static final int compat_button_padding_horizontal_material = 2131165989;
    public static final int compat_button_padding_vertical_material = 2131165990;
    public static final int compat_control_corner_material = 2131165991;
    public static final int compat_notification_large_icon_max_height = 2131165992;
    public static final int compat_notification_large_icon_max_width = 2131165993;
    /**
     * This field stands alone, with gaps on both sides, from 2131165993 above to 2131165999 below.
     */
    public static final int default_dimension = 2131165995;
    /**
     * From this field through disabled_alpha_material_light the values rise by one each, from
     * 2131165999 to 2131166046, with no gap.
     */
    public static final int design_appbar_elevation = 2131165999;
    public static final int design_bottom_navigation_active_item_max_width = 2131166000;
    public static final int design_bottom_navigation_active_item_min_width = 2131166001;
    public static final int design_bottom_navigation_active_text_size = 2131166002;
    public static final int design_bottom_navigation_elevation = 2131166003;
    public static final int design_bottom_navigation_height = 2131166004;
    public static final int design_bottom_navigation_icon_size = 2131166005;
    public static final int design_bottom_navigation_item_max_width = 2131166006;
    public static final int design_bottom_navigation_item_min_width = 2131166007;
    public static final int design_bottom_navigation_margin = 2131166008;
    public static final int design_bottom_navigation_shadow_height = 2131166009;
    public static final int design_bottom_navigation_text_size = 2131166010;
    public static final int design_bottom_sheet_elevation = 2131166011;
    public static final int design_bottom_sheet_modal_elevation = 2131166012;
    public static final int design_bottom_sheet_peek_height_min = 2131166013;
    public static final int design_fab_border_width = 2131166014;
    public static final int design_fab_elevation = 2131166015;
    public static final int design_fab_image_size = 2131166016;
    public static final int design_fab_size_mini = 2131166017;
    public static final int design_fab_size_normal = 2131166018;
    public static final int design_fab_translation_z_hovered_focused = 2131166019;
    public static final int design_fab_translation_z_pressed = 2131166020;
    public static final int design_navigation_elevation = 2131166021;
    public static final int design_navigation_icon_padding = 2131166022;
    public static final int design_navigation_icon_size = 2131166023;
    public static final int design_navigation_item_horizontal_padding = 2131166024;
    public static final int design_navigation_item_icon_padding = 2131166025;
    public static final int design_navigation_max_width = 2131166026;
    public static final int design_navigation_padding_bottom = 2131166027;
    public static final int design_navigation_separator_vertical_padding = 2131166028;
    public static final int design_snackbar_action_inline_max_width = 2131166029;
    public static final int design_snackbar_action_text_color_alpha = 2131166030;
    public static final int design_snackbar_background_corner_radius = 2131166031;
    public static final int design_snackbar_elevation = 2131166032;
    public static final int design_snackbar_extra_spacing_horizontal = 2131166033;
    public static final int design_snackbar_max_width = 2131166034;
    public static final int design_snackbar_min_width = 2131166035;
    public static final int design_snackbar_padding_horizontal = 2131166036;
    public static final int design_snackbar_padding_vertical = 2131166037;
    public static final int design_snackbar_padding_vertical_2lines = 2131166038;
    public static final int design_snackbar_text_size = 2131166039;
    public static final int design_tab_max_width = 2131166040;
    public static final int design_tab_scrollable_min_width = 2131166041;
    public static final int design_tab_text_size = 2131166042;
    public static final int design_tab_text_size_2line = 2131166043;
    public static final int design_textinput_caption_translate_y = 2131166044;
    public static final int disabled_alpha_material_dark = 2131166045;
    public static final int disabled_alpha_material_light = 2131166046;
    /**
     * A run of three, 2131166058 to 2131166060, follows a gap of 12 after
     * disabled_alpha_material_light.
     */
    public static final int fastscroll_default_thickness = 2131166058;
    public static final int fastscroll_margin = 2131166059;
    public static final int fastscroll_minimum_range = 2131166060;
    /**
     * The highlight_* and hint_* fields form one consecutive run, from 2131166065 to 2131166071.
     */
    public static final int highlight_alpha_material_colored = 2131166065;
    public static final int highlight_alpha_material_dark = 2131166066;
    public static final int highlight_alpha_material_light = 2131166067;
    public static final int hint_alpha_material_dark = 2131166068;
    public static final int hint_alpha_material_light = 2131166069;
    public static final int hint_pressed_alpha_material_dark = 2131166070;
    public static final int hint_pressed_alpha_material_light = 2131166071;
    /**
     * A run of three, 2131166076 to 2131166078.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166076;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131166077;
    public static final int item_touch_helper_swipe_escape_velocity = 2131166078;
    /**
     * A run from 2131166089 to 2131166093. The two fields whose names contain test_line_height are
     * ordinary constants like the rest, and nothing in this class treats them differently.
     */
    public static final int material_emphasis_disabled = 2131166089;
    public static final int material_emphasis_high_type = 2131166090;
    public static final int material_emphasis_medium = 2131166091;
    public static final int material_text_view_test_line_height = 2131166092;
    public static final int material_text_view_test_line_height_override = 2131166093;
    /**
     * The longest consecutive run starts here and ends at mtrl_toolbar_default_height, from
     * 2131166101 to 2131166245. That is 144 steps with no gap.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166101;
    public static final int mtrl_alert_dialog_background_inset_end = 2131166102;
    public static final int mtrl_alert_dialog_background_inset_start = 2131166103;
    public static final int mtrl_alert_dialog_background_inset_top = 2131166104;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131166105;
    public static final int mtrl_badge_horizontal_edge_offset = 2131166106;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131166107;
    public static final int mtrl_badge_radius = 2131166108;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131166109;
    public static final int mtrl_badge_text_size = 2131166110;
    public static final int mtrl_badge_with_text_radius = 2131166111;
    /**
     * The name mixes camel case and underscores, as do abc_config_prefDialogWidth and
     * test_mtrl_calendar_day_cornerSize. Java field names are case-sensitive, so a reference must
     * match this spelling exactly.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166112;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131166113;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166114;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166115;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166116;
    public static final int mtrl_bottomappbar_height = 2131166117;
    public static final int mtrl_btn_corner_radius = 2131166118;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166119;
    public static final int mtrl_btn_disabled_elevation = 2131166120;
    public static final int mtrl_btn_disabled_z = 2131166121;
    public static final int mtrl_btn_elevation = 2131166122;
    public static final int mtrl_btn_focused_z = 2131166123;
    public static final int mtrl_btn_hovered_z = 2131166124;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166125;
    public static final int mtrl_btn_icon_padding = 2131166126;
    public static final int mtrl_btn_inset = 2131166127;
    public static final int mtrl_btn_letter_spacing = 2131166128;
    public static final int mtrl_btn_padding_bottom = 2131166129;
    public static final int mtrl_btn_padding_left = 2131166130;
    public static final int mtrl_btn_padding_right = 2131166131;
    public static final int mtrl_btn_padding_top = 2131166132;
    public static final int mtrl_btn_pressed_z = 2131166133;
    public static final int mtrl_btn_stroke_size = 2131166134;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166135;
    public static final int mtrl_btn_text_btn_padding_left = 2131166136;
    public static final int mtrl_btn_text_btn_padding_right = 2131166137;
    public static final int mtrl_btn_text_size = 2131166138;
    public static final int mtrl_btn_z = 2131166139;
    public static final int mtrl_calendar_action_height = 2131166140;
    public static final int mtrl_calendar_action_padding = 2131166141;
    public static final int mtrl_calendar_bottom_padding = 2131166142;
    public static final int mtrl_calendar_content_padding = 2131166143;
    public static final int mtrl_calendar_day_corner = 2131166144;
    public static final int mtrl_calendar_day_height = 2131166145;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166146;
    public static final int mtrl_calendar_day_today_stroke = 2131166147;
    public static final int mtrl_calendar_day_vertical_padding = 2131166148;
    public static final int mtrl_calendar_day_width = 2131166149;
    public static final int mtrl_calendar_days_of_week_height = 2131166150;
    public static final int mtrl_calendar_dialog_background_inset = 2131166151;
    public static final int mtrl_calendar_header_content_padding = 2131166152;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166153;
    public static final int mtrl_calendar_header_divider_thickness = 2131166154;
    public static final int mtrl_calendar_header_height = 2131166155;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166156;
    public static final int mtrl_calendar_header_selection_line_height = 2131166157;
    public static final int mtrl_calendar_header_text_padding = 2131166158;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166159;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166160;
    public static final int mtrl_calendar_landscape_header_width = 2131166161;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166162;
    public static final int mtrl_calendar_month_horizontal_padding = 2131166163;
    public static final int mtrl_calendar_month_vertical_padding = 2131166164;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131166165;
    public static final int mtrl_calendar_navigation_height = 2131166166;
    public static final int mtrl_calendar_navigation_top_padding = 2131166167;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166168;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166169;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166170;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166171;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166172;
    public static final int mtrl_calendar_text_input_padding_top = 2131166173;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166174;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166175;
    public static final int mtrl_calendar_year_corner = 2131166176;
    public static final int mtrl_calendar_year_height = 2131166177;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166178;
    public static final int mtrl_calendar_year_vertical_padding = 2131166179;
    public static final int mtrl_calendar_year_width = 2131166180;
    public static final int mtrl_card_checked_icon_margin = 2131166181;
    public static final int mtrl_card_checked_icon_size = 2131166182;
    public static final int mtrl_card_corner_radius = 2131166183;
    public static final int mtrl_card_dragged_z = 2131166184;
    public static final int mtrl_card_elevation = 2131166185;
    public static final int mtrl_card_spacing = 2131166186;
    public static final int mtrl_chip_pressed_translation_z = 2131166187;
    public static final int mtrl_chip_text_size = 2131166188;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131166189;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166190;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166191;
    public static final int mtrl_extended_fab_bottom_padding = 2131166192;
    public static final int mtrl_extended_fab_corner_radius = 2131166193;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166194;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166195;
    public static final int mtrl_extended_fab_elevation = 2131166196;
    public static final int mtrl_extended_fab_end_padding = 2131166197;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166198;
    public static final int mtrl_extended_fab_icon_size = 2131166199;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166200;
    public static final int mtrl_extended_fab_min_height = 2131166201;
    public static final int mtrl_extended_fab_min_width = 2131166202;
    public static final int mtrl_extended_fab_start_padding = 2131166203;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166204;
    public static final int mtrl_extended_fab_top_padding = 2131166205;
    public static final int mtrl_extended_fab_translation_z_base = 2131166206;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166207;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166208;
    /**
     * mtrl_fab_elevation (2131166209) and design_fab_elevation (2131166015) are distinct
     * constants. The same holds for the mtrl_navigation_* and design_navigation_* pairs, so the
     * prefix picks a different key even when the rest of the name matches.
     */
    public static final int mtrl_fab_elevation = 2131166209;
    public static final int mtrl_fab_min_touch_target = 2131166210;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166211;
    public static final int mtrl_fab_translation_z_pressed = 2131166212;
    public static final int mtrl_high_ripple_default_alpha = 2131166213;
    public static final int mtrl_high_ripple_focused_alpha = 2131166214;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166215;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166216;
    public static final int mtrl_large_touch_target = 2131166217;
    public static final int mtrl_low_ripple_default_alpha = 2131166218;
    public static final int mtrl_low_ripple_focused_alpha = 2131166219;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166220;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166221;
    public static final int mtrl_min_touch_target_size = 2131166222;
    public static final int mtrl_navigation_elevation = 2131166223;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166224;
    public static final int mtrl_navigation_item_icon_padding = 2131166225;
    public static final int mtrl_navigation_item_icon_size = 2131166226;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166227;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166228;
    public static final int mtrl_shape_corner_size_large_component = 2131166229;
    public static final int mtrl_shape_corner_size_medium_component = 2131166230;
    public static final int mtrl_shape_corner_size_small_component = 2131166231;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166232;
    public static final int mtrl_snackbar_background_corner_radius = 2131166233;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166234;
    public static final int mtrl_snackbar_margin = 2131166235;
    public static final int mtrl_switch_thumb_elevation = 2131166236;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166237;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166238;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131166239;
    public static final int mtrl_textinput_box_stroke_width_default = 2131166240;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131166241;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166242;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166243;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166244;
    public static final int mtrl_toolbar_default_height = 2131166245;
    /**
     * A run from 2131166254 to 2131166268, after a gap of 9 from mtrl_toolbar_default_height.
     */
    public static final int notification_action_icon_size = 2131166254;
    public static final int notification_action_text_size = 2131166255;
    public static final int notification_big_circle_margin = 2131166256;
    public static final int notification_content_margin_start = 2131166257;
    /**
     * notification_large_icon_height and notification_large_icon_width differ from
     * compat_notification_large_icon_max_height and compat_notification_large_icon_max_width,
     * whose values are 2131165992 and 2131165993.
     */
    public static final int notification_large_icon_height = 2131166258;
    public static final int notification_large_icon_width = 2131166259;
    public static final int notification_main_column_padding_top = 2131166260;
    public static final int notification_media_narrow_margin = 2131166261;
    public static final int notification_right_icon_size = 2131166262;
    public static final int notification_right_side_padding_top = 2131166263;
    public static final int notification_small_icon_background_padding = 2131166264;
    public static final int notification_small_icon_size_as_large = 2131166265;
    public static final int notification_subtext_size = 2131166266;
    public static final int notification_top_pad = 2131166267;
    public static final int notification_top_pad_large_text = 2131166268;
    /**
     * After notification_top_pad_large_text at 2131166268, this value jumps by 80 to 2131166348.
     * It is also distinct from mtrl_calendar_day_corner at 2131166144, although the names are
     * close.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166348;
    /**
     * The last run, 2131166359 to 2131166366, sits 11 above the field before it. The highest
     * value, 2131166366, leaves 16317281 below Integer.MAX_VALUE (2147483647), so every literal
     * here fits in an int without overflow.
     */
    public static final int tooltip_corner_radius = 2131166359;
    public static final int tooltip_horizontal_padding = 2131166360;
    public static final int tooltip_margin = 2131166361;
    public static final int tooltip_precise_anchor_extra_offset = 2131166362;
    public static final int tooltip_precise_anchor_threshold = 2131166363;
    public static final int tooltip_vertical_padding = 2131166364;
    public static final int tooltip_y_offset_non_touch = 2131166365;
    /**
     * Since no two fields share a value, any switch that uses several of these constants as case
     * labels compiles without a duplicate-label error. Adding a field with a value already taken
     * would break such a switch at compile time.
     */
    public static final int tooltip_y_offset_touch = 2131166366;
}
