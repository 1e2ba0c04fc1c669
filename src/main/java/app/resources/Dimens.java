/*
 * Maps dimension names to int identifiers through public static final fields that other code reads
 * directly; the class has no methods and no mutable state. Most fields are compile-time constants
 * set where they are declared, while twelve are blank finals that get their values only in the
 * static initializer at the end. Because of that split, the literal constants are copied into each
 * class that uses them when that class is compiled. Reads of the blank finals go through the field
 * at run time and first cause this class to be initialized.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed; no constructor is declared, so the default public
 * one exists, but an instance carries no state because every field is static.
 */
public final class Dimens {

    /**
     * The identifiers from here down to abc_text_size_title_material_toolbar run without gaps from
     * 2131165851 to 2131165928, one per line in declaration order, once the blank finals take the
     * values the static block gives them.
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
    /**
     * A blank final, assigned 2131165860 in the static block, which fills the slot between
     * 2131165859 above and 2131165862 below. Since it is not a compile-time constant, it cannot
     * appear as a switch case label or an annotation value.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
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
    /**
     * Both blank finals here get 2131165873 and 2131165874 in the static block, closing the gap
     * between 2131165872 and 2131165875.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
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
    public static final int abc_disabled_alpha_material_dark = 2131165890;
    public static final int abc_disabled_alpha_material_light = 2131165891;
    /**
     * These two take 2131165892 and 2131165893 from the static block, between 2131165891 above and
     * 2131165894 below.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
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
    /**
     * The static block supplies 2131165905 and 2131165906, the values between 2131165904 and
     * 2131165907.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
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
    /**
     * The sequence jumps here from 2131165928 to 2131165987, and this group then runs without gaps
     * through 2131165993.
     */
    public static final int compat_button_inset_horizontal_material = 2131165987;
    public static final int compat_button_inset_vertical_material = 2131165988;
    public static final int compat_button_padding_horizontal_material = 2131165989;
    public static final int compat_button_padding_vertical_material = 2131165990;
    public static final int compat_control_corner_material = 2131165991;
    public static final int compat_notification_large_icon_max_height = 2131165992;
    public static final int compat_notification_large_icon_max_width = 2131165993;
    /**
     * Another jump to 2131166045; from here the alpha entries come in dark and light pairs whose
     * values sit next to each other, for example 2131166068 and 2131166069 for the hint pair.
     */
    public static final int disabled_alpha_material_dark = 2131166045;
    public static final int disabled_alpha_material_light = 2131166046;
    public static final int highlight_alpha_material_colored = 2131166065;
    public static final int highlight_alpha_material_dark = 2131166066;
    public static final int highlight_alpha_material_light = 2131166067;
    public static final int hint_alpha_material_dark = 2131166068;
    public static final int hint_alpha_material_light = 2131166069;
    public static final int hint_pressed_alpha_material_dark = 2131166070;
    public static final int hint_pressed_alpha_material_light = 2131166071;
    /**
     * This group runs without gaps from 2131166254 to 2131166268, fifteen consecutive values.
     */
    public static final int notification_action_icon_size = 2131166254;
    public static final int notification_action_text_size = 2131166255;
    public static final int notification_big_circle_margin = 2131166256;
    public static final int notification_content_margin_start = 2131166257;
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
     * The tooltip group spans 2131166359 to 2131166366, and four of its eight fields are blank
     * finals filled in by the static block.
     */
    public static final int tooltip_corner_radius = 2131166359;
    public static final int tooltip_horizontal_padding = 2131166360;
    public static final int tooltip_margin = 2131166361;
    /**
     * Assigned 2131166362 and 2131166363 in the static block, between tooltip_margin at 2131166361
     * and tooltip_vertical_padding at 2131166364.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131166364;
    /**
     * These last two get 2131166365 and 2131166366 and close the tooltip group after 2131166364.
     */
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Runs once, when the class is initialized and before any outside read of a blank final
        // completes. Java requires each blank final to be assigned exactly once here, so deleting
        // a line or assigning a field twice fails compilation instead of leaving a zero.
        // Assignments follow declaration order, with values rising.
        abc_action_bar_stacked_max_height = 2131165860;
        abc_action_bar_stacked_tab_max_width = 2131165861;
        abc_cascading_menus_min_smallest_width = 2131165873;
        abc_config_prefDialogWidth = 2131165874;
        abc_dropdownitem_icon_width = 2131165892;
        abc_dropdownitem_text_padding_left = 2131165893;
        abc_search_view_preferred_height = 2131165905;
        abc_search_view_preferred_width = 2131165906;
        // The tooltip values set here are the only ones in this block outside the abc range.
        tooltip_precise_anchor_extra_offset = 2131166362;
        tooltip_precise_anchor_threshold = 2131166363;
        tooltip_y_offset_non_touch = 2131166365;
        tooltip_y_offset_touch = 2131166366;
    }
}
