/*
 * Maps drawable names to int identifiers through public static final fields, with no methods and
 * no mutable state. Some fields carry literal values, so they are compile-time constants copied
 * into the classes that use them. The remaining forty-six are blank finals that the static
 * initializer at the end assigns, so reads of those go through the field at run time and first
 * trigger initialization of this class. Within each name group the values rise by one in
 * declaration order, and the static block's values fill the slots the literals skip.
 */
package app.resources;

/**
 * Contains constants for drawable resources
 */
public final class Drawables {

    /**
     * A blank final set to 2131230731 in the static block, the lowest value in the abc run. That
     * run climbs without gaps to 2131230816 at abc_vector_test once every blank final is counted
     * in its declared position.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    public static final int abc_action_bar_item_background_material = 2131230732;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The _000 and _015 frame pair takes 2131230736 and 2131230737, between
     * abc_btn_check_material_anim at 2131230735 and abc_btn_colored_material at 2131230738.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230737;
    /**
     * As blank finals, these four are read from this class at run time. A new value in the static
     * block is therefore seen by callers without recompiling them, while a changed literal
     * elsewhere in this class only reaches callers once they are recompiled.
     */
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230742;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230743;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230744;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230745;
    /**
     * Three consecutive blank finals take 2131230746 through 2131230748, and
     * abc_control_background_material follows at 2131230749.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230749;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230753;
    public static final int abc_ic_clear_material = 2131230754;
    /**
     * Assigned 2131230755, between abc_ic_clear_material at 2131230754 and
     * abc_ic_go_search_api_material at 2131230756.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230756;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230759;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230763;
    public static final int abc_ic_star_black_16dp = 2131230764;
    public static final int abc_ic_star_black_36dp = 2131230765;
    public static final int abc_ic_star_black_48dp = 2131230766;
    public static final int abc_ic_star_half_black_16dp = 2131230767;
    public static final int abc_ic_star_half_black_36dp = 2131230768;
    public static final int abc_ic_star_half_black_48dp = 2131230769;
    public static final int abc_ic_voice_search_api_material = 2131230770;
    public static final int abc_item_background_holo_dark = 2131230771;
    public static final int abc_item_background_holo_light = 2131230772;
    public static final int abc_list_divider_material = 2131230773;
    /**
     * Gets 2131230774 from the static block, the slot between abc_list_divider_material at
     * 2131230773 and abc_list_focused_holo at 2131230775.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230775;
    public static final int abc_list_longpressed_holo = 2131230776;
    public static final int abc_list_pressed_holo_dark = 2131230777;
    public static final int abc_list_pressed_holo_light = 2131230778;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230779;
    public static final int abc_list_selector_background_transition_holo_light = 2131230780;
    public static final int abc_list_selector_disabled_holo_dark = 2131230781;
    public static final int abc_list_selector_disabled_holo_light = 2131230782;
    public static final int abc_list_selector_holo_dark = 2131230783;
    public static final int abc_list_selector_holo_light = 2131230784;
    /**
     * Five blank finals in a row take 2131230785 through 2131230789, the values just after
     * abc_list_selector_holo_light at 2131230784.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230790;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230791;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230792;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230793;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230794;
    /**
     * This run of eight blank finals is assigned 2131230795 to 2131230802, and then
     * abc_tab_indicator_mtrl_alpha resumes the literals at 2131230803.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230803;
    /**
     * The twelve blank finals from here take 2131230804 to 2131230815, leaving abc_vector_test at
     * 2131230816 as the last abc value.
     */
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int abc_vector_test = 2131230816;
    /**
     * The values jump from 2131230816 to 2131230842 here. Within this group 2131230846 to
     * 2131230848 do not appear, so btn_radio_off_mtrl starts at 2131230849.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230842;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230843;
    public static final int btn_checkbox_unchecked_mtrl = 2131230844;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230845;
    public static final int btn_radio_off_mtrl = 2131230849;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230850;
    public static final int btn_radio_on_mtrl = 2131230851;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230852;
    /**
     * The notification group takes twelve consecutive values, 2131231252 through 2131231263.
     */
    public static final int notification_action_background = 2131231252;
    public static final int notification_bg = 2131231253;
    public static final int notification_bg_low = 2131231254;
    public static final int notification_bg_low_normal = 2131231255;
    public static final int notification_bg_low_pressed = 2131231256;
    public static final int notification_bg_normal = 2131231257;
    public static final int notification_bg_normal_pressed = 2131231258;
    public static final int notification_icon_background = 2131231259;
    public static final int notification_template_icon_bg = 2131231260;
    public static final int notification_template_icon_low_bg = 2131231261;
    public static final int notification_tile_bg = 2131231262;
    public static final int notify_panel_notification_icon_bg = 2131231263;
    /**
     * The last group, a consecutive dark and light pair at 2131231437 and 2131231438.
     */
    public static final int tooltip_frame_dark = 2131231437;
    public static final int tooltip_frame_light = 2131231438;

    static {
        // Runs once, during initialization of the class, so code in other classes cannot see these
        // fields before they are assigned. Each blank final must be assigned exactly once or the
        // class will not compile, and the lines follow declaration order with values rising.
        abc_ab_share_pack_mtrl_alpha = 2131230731;
        abc_btn_borderless_material = 2131230733;
        abc_btn_check_material = 2131230734;
        abc_btn_check_material_anim = 2131230735;
        abc_btn_colored_material = 2131230738;
        abc_btn_default_mtrl_shape = 2131230739;
        abc_btn_radio_material = 2131230740;
        abc_btn_radio_material_anim = 2131230741;
        abc_cab_background_internal_bg = 2131230746;
        abc_cab_background_top_material = 2131230747;
        abc_cab_background_top_mtrl_alpha = 2131230748;
        abc_dialog_material_background = 2131230750;
        abc_edit_text_material = 2131230751;
        abc_ic_ab_back_material = 2131230752;
        abc_ic_commit_search_api_mtrl_alpha = 2131230755;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230757;
        abc_ic_menu_cut_mtrl_alpha = 2131230758;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230760;
        abc_ic_menu_selectall_mtrl_alpha = 2131230761;
        abc_ic_menu_share_mtrl_alpha = 2131230762;
        abc_list_divider_mtrl_alpha = 2131230774;
        abc_menu_hardkey_panel_mtrl_mult = 2131230785;
        abc_popup_background_mtrl_mult = 2131230786;
        abc_ratingbar_indicator_material = 2131230787;
        abc_ratingbar_material = 2131230788;
        abc_ratingbar_small_material = 2131230789;
        abc_seekbar_thumb_material = 2131230795;
        abc_seekbar_tick_mark_material = 2131230796;
        abc_seekbar_track_material = 2131230797;
        abc_spinner_mtrl_am_alpha = 2131230798;
        abc_spinner_textfield_background_material = 2131230799;
        abc_switch_thumb_material = 2131230800;
        abc_switch_track_mtrl_alpha = 2131230801;
        abc_tab_indicator_material = 2131230802;
        abc_text_cursor_material = 2131230804;
        abc_text_select_handle_left_mtrl_dark = 2131230805;
        abc_text_select_handle_left_mtrl_light = 2131230806;
        abc_text_select_handle_middle_mtrl_dark = 2131230807;
        abc_text_select_handle_middle_mtrl_light = 2131230808;
        abc_text_select_handle_right_mtrl_dark = 2131230809;
        abc_text_select_handle_right_mtrl_light = 2131230810;
        abc_textfield_activated_mtrl_alpha = 2131230811;
        abc_textfield_default_mtrl_alpha = 2131230812;
        abc_textfield_search_activated_mtrl_alpha = 2131230813;
        abc_textfield_search_default_mtrl_alpha = 2131230814;
        // The last assignment, 2131230815, sits directly below the literal 2131230816 on
        // abc_vector_test.
        abc_textfield_search_material = 2131230815;
    }
}
