/*
 * Declares int constants, one per drawable name, which other code reads directly as
 * DrawableIds.name; the class has no methods or instance state, so there is no call order to keep.
 * Each field is static final and set from a literal, so under Java rules it is a compile-time
 * constant that javac copies into every class reading it, and a changed value here reaches such a
 * class only after it is recompiled. Names follow ASCII order from first to last, and values rise
 * strictly in the same order, so no two fields share a value.
 */
package app.core;

/** Drawable resource ids. **/
public final class DrawableIds {

  /**
   * Opens the run of abc_ names, whose values climb by exactly one per field from 2131230726 here
   * to 2131230809 at abc_vector_test. That is 84 fields, and 2131230809 - 2131230726 = 83 steps,
   * so inserting or removing a name inside the run shifts every later value by one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  /**
   * The check_material name sorts before this one because "m" comes before "t" after the shared
   * "abc_btn_check_" prefix, so the plain name gets the lower value.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

  /**
   * Zero-padded suffixes such as _000 and _015 keep text order and numeric order the same, which
   * is why the two frames sit on adjacent values in rising order.
   */
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public static final int abc_btn_colored_material = 2131230732;

  public static final int abc_btn_default_mtrl_shape = 2131230733;

  public static final int abc_btn_radio_material = 2131230734;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  /**
   * The five-digit suffixes _00001 and _00012 sort the same way as text and as numbers, so the
   * lower frame gets 2131230737 and the higher one 2131230738.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

  public static final int abc_cab_background_internal_bg = 2131230739;

  public static final int abc_cab_background_top_material = 2131230740;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

  public static final int abc_control_background_material = 2131230742;

  public static final int abc_dialog_material_background = 2131230743;

  public static final int abc_edit_text_material = 2131230744;

  public static final int abc_ic_ab_back_material = 2131230745;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

  public static final int abc_ic_clear_material = 2131230747;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

  public static final int abc_ic_go_search_api_material = 2131230749;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

  public static final int abc_ic_menu_overflow_material = 2131230752;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

  public static final int abc_ic_search_api_material = 2131230756;

  /**
   * The 16dp, 36dp and 48dp variants get ascending values because their digit strings compare the
   * same as text and as numbers. The star_half group follows, since "b" sorts before "h".
   */
  public static final int abc_ic_star_black_16dp = 2131230757;

  public static final int abc_ic_star_black_36dp = 2131230758;

  public static final int abc_ic_star_black_48dp = 2131230759;

  public static final int abc_ic_star_half_black_16dp = 2131230760;

  public static final int abc_ic_star_half_black_36dp = 2131230761;

  public static final int abc_ic_star_half_black_48dp = 2131230762;

  public static final int abc_ic_voice_search_api_material = 2131230763;

  /**
   * The abc_item names come after abc_ic names because "c" sorts before "t" at the fourth letter
   * of the second word.
   */
  public static final int abc_item_background_holo_dark = 2131230764;

  public static final int abc_item_background_holo_light = 2131230765;

  public static final int abc_list_divider_material = 2131230766;

  public static final int abc_list_divider_mtrl_alpha = 2131230767;

  public static final int abc_list_focused_holo = 2131230768;

  public static final int abc_list_longpressed_holo = 2131230769;

  public static final int abc_list_pressed_holo_dark = 2131230770;

  public static final int abc_list_pressed_holo_light = 2131230771;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

  public static final int abc_list_selector_background_transition_holo_light = 2131230773;

  public static final int abc_list_selector_disabled_holo_dark = 2131230774;

  public static final int abc_list_selector_disabled_holo_light = 2131230775;

  public static final int abc_list_selector_holo_dark = 2131230776;

  public static final int abc_list_selector_holo_light = 2131230777;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

  public static final int abc_popup_background_mtrl_mult = 2131230779;

  public static final int abc_ratingbar_indicator_material = 2131230780;

  public static final int abc_ratingbar_material = 2131230781;

  public static final int abc_ratingbar_small_material = 2131230782;

  /**
   * The scrubber frames _000 and _005 keep the same text-equals-number ordering as the button
   * frames above.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

  public static final int abc_seekbar_thumb_material = 2131230788;

  public static final int abc_seekbar_tick_mark_material = 2131230789;

  public static final int abc_seekbar_track_material = 2131230790;

  public static final int abc_spinner_mtrl_am_alpha = 2131230791;

  public static final int abc_spinner_textfield_background_material = 2131230792;

  public static final int abc_switch_thumb_material = 2131230793;

  public static final int abc_switch_track_mtrl_alpha = 2131230794;

  public static final int abc_tab_indicator_material = 2131230795;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

  public static final int abc_text_cursor_material = 2131230797;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

  /**
   * The abc_textfield names sort after abc_text_ names because "_" (0x5F) is lower than "f" (0x66)
   * in ASCII. That is why abc_text_select_handle_right_mtrl_light at 2131230803 sits directly
   * before this field at 2131230804.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

  public static final int abc_textfield_default_mtrl_alpha = 2131230805;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_material = 2131230808;

  /**
   * Last field of the abc_ run; the next field's value does not follow on from this one.
   */
  public static final int abc_vector_test = 2131230809;

  /**
   * The value jumps from 2131230809 to 2131231415, a step of 606, and a new run of consecutive
   * values starts. It ends at 2131231426 on notify_panel_notification_icon_bg, which makes 12
   * fields.
   */
  public static final int notification_action_background = 2131231415;

  public static final int notification_bg = 2131231416;

  public static final int notification_bg_low = 2131231417;

  public static final int notification_bg_low_normal = 2131231418;

  public static final int notification_bg_low_pressed = 2131231419;

  public static final int notification_bg_normal = 2131231420;

  public static final int notification_bg_normal_pressed = 2131231421;

  public static final int notification_icon_background = 2131231422;

  public static final int notification_template_icon_bg = 2131231423;

  public static final int notification_template_icon_low_bg = 2131231424;

  /**
   * The template names precede tile_bg because "e" sorts before "i" after "t".
   */
  public static final int notification_tile_bg = 2131231425;

  /**
   * This name follows every notification_ name because "notif" is shared and then "i" sorts before
   * "y". It takes the last value of the run.
   */
  public static final int notify_panel_notification_icon_bg = 2131231426;

  /**
   * The value jumps from 2131231426 to 2131232149. The two tooltip fields are consecutive, with
   * dark before light.
   */
  public static final int tooltip_frame_dark = 2131232149;

  public static final int tooltip_frame_light = 2131232150;

  /**
   * Opens the largest run: 2131232313 here through 2131232455 at udeskv_7, one step per field, 143
   * fields in all. The name with the digit suffix comes first because ASCII digits sort before
   * lowercase letters.
   */
  public static final int udesk_001 = 2131232313;

  public static final int udesk_anim_progress = 2131232314;

  public static final int udesk_audio_tip = 2131232315;

  public static final int udesk_bg_commodity_link = 2131232316;

  public static final int udesk_bg_selected_frame_photos = 2131232317;

  public static final int udesk_bg_struct_new = 2131232318;

  public static final int udesk_camer_normal1 = 2131232319;

  /**
   * Names are kept exactly as they are spelled. Correcting one would change its place in the order
   * and break every reference that uses the current spelling.
   */
  public static final int udesk_cancle = 2131232320;

  public static final int udesk_cancle_audio = 2131232321;

  public static final int udesk_chat_add = 2131232322;

  public static final int udesk_chat_add_close = 2131232323;

  public static final int udesk_chat_edit_bg = 2131232324;

  public static final int udesk_chat_emoj = 2131232325;

  public static final int udesk_chat_emoj_keyboard = 2131232326;

  public static final int udesk_chat_record_button_recording = 2131232327;

  public static final int udesk_chat_voice = 2131232328;

  public static final int udesk_chat_voice_keyboard = 2131232329;

  public static final int udesk_checkbox_selector = 2131232330;

  public static final int udesk_checkphoto_bg_select_false = 2131232331;

  public static final int udesk_checkphoto_bg_select_true = 2131232332;

  public static final int udesk_close = 2131232333;

  public static final int udesk_customer_default_avatar = 2131232334;

  public static final int udesk_defalut_image_loading = 2131232335;

  public static final int udesk_defualt_failure = 2131232336;

  public static final int udesk_dlg_select_singlechoice_check_mark_light = 2131232337;

  /**
   * The dot name follows dlg because "l" sorts before "o", and it directly precedes event_bg in
   * value.
   */
  public static final int udesk_dot = 2131232338;

  public static final int udesk_event_bg = 2131232339;

  public static final int udesk_expand = 2131232340;

  public static final int udesk_express_noraml_bg = 2131232341;

  public static final int udesk_express_pressed_bg = 2131232342;

  public static final int udesk_file_icon = 2131232343;

  public static final int udesk_fold = 2131232344;

  public static final int udesk_helper_shape_bg = 2131232345;

  /**
   * helper_shape_bg sorts before helpersearch_editext because "_" (0x5F) is lower than "s". That
   * gives them the adjacent values 2131232345 and 2131232346.
   */
  public static final int udesk_helpersearch_editext = 2131232346;

  public static final int udesk_ic_arrow = 2131232347;

  public static final int udesk_ic_emoji_del = 2131232348;

  public static final int udesk_ic_placeholder = 2131232349;

  public static final int udesk_ic_search = 2131232350;

  public static final int udesk_im_default_agent_avatar = 2131232351;

  public static final int udesk_im_default_user_avatar = 2131232352;

  public static final int udesk_im_item_bg_left = 2131232353;

  public static final int udesk_im_item_bg_right = 2131232354;

  public static final int udesk_im_record_left_default = 2131232355;

  public static final int udesk_im_record_left_play1 = 2131232356;

  public static final int udesk_im_record_left_play2 = 2131232357;

  /**
   * Within the im_record group, "left" sorts before "play" and "play" before "right". That is why
   * the play_left and play_right fields sit between the left and right default/play frames.
   */
  public static final int udesk_im_record_play_left = 2131232358;

  public static final int udesk_im_record_play_right = 2131232359;

  public static final int udesk_im_record_right_default = 2131232360;

  public static final int udesk_im_record_right_play1 = 2131232361;

  public static final int udesk_im_record_right_play2 = 2131232362;

  public static final int udesk_im_retry = 2131232363;

  public static final int udesk_im_txt_left_default = 2131232364;

  public static final int udesk_im_txt_left_down = 2131232365;

  public static final int udesk_im_txt_left_mid = 2131232366;

  public static final int udesk_im_txt_left_up = 2131232367;

  public static final int udesk_im_txt_right_default = 2131232368;

  public static final int udesk_im_txt_right_down = 2131232369;

  public static final int udesk_im_txt_right_mid = 2131232370;

  public static final int udesk_im_txt_right_up = 2131232371;

  /**
   * image_ names follow im_ names because "_" sorts before "a". img_ names follow image_ names
   * because "a" sorts before "g".
   */
  public static final int udesk_image_normal1 = 2131232372;

  public static final int udesk_image_placeholder = 2131232373;

  public static final int udesk_img_txt_bg = 2131232374;

  public static final int udesk_imgroup_bg_selector = 2131232375;

  public static final int udesk_location_normal = 2131232376;

  public static final int udesk_navigation_bg = 2131232377;

  public static final int udesk_offline_status = 2131232378;

  public static final int udesk_ok_bg = 2131232379;

  public static final int udesk_online_status = 2131232380;

  /**
   * orgin_pressed precedes origin_normal because "g" sorts before "i" at the fourth letter. So the
   * pair is not ordered by pressed and normal state.
   */
  public static final int udesk_orgin_pressed = 2131232381;

  public static final int udesk_origin_normal = 2131232382;

  public static final int udesk_page_selected = 2131232383;

  public static final int udesk_page_unselected = 2131232384;

  public static final int udesk_photo_time_bg = 2131232385;

  public static final int udesk_pop_background = 2131232386;

  /**
   * popvodieo_bg follows pop_background because "_" sorts below "v".
   */
  public static final int udesk_popvodieo_bg = 2131232387;

  public static final int udesk_progress_drawable = 2131232388;

  /**
   * progressbar follows progress_drawable because "_" sorts below "b".
   */
  public static final int udesk_progressbar = 2131232389;

  public static final int udesk_puw_bg_corners = 2131232390;

  public static final int udesk_puw_bg_left_corners = 2131232391;

  public static final int udesk_puw_bg_left_false_corners = 2131232392;

  public static final int udesk_puw_bg_right_corners = 2131232393;

  public static final int udesk_puw_bg_right_false_corners = 2131232394;

  public static final int udesk_puw_bt_selecter_left = 2131232395;

  public static final int udesk_puw_bt_selecter_right = 2131232396;

  public static final int udesk_queue_status = 2131232397;

  public static final int udesk_radio_checkbox = 2131232398;

  public static final int udesk_radio_uncheckbox = 2131232399;

  public static final int udesk_record_button_normal = 2131232400;

  public static final int udesk_record_button_recoding = 2131232401;

  /**
   * recorder follows the record_button_ names because "_" sorts below "e". It takes 2131232402.
   */
  public static final int udesk_recorder = 2131232402;

  public static final int udesk_remark_bg = 2131232403;

  public static final int udesk_remark_tag_checked_bg = 2131232404;

  public static final int udesk_remark_tag_uncheck_bg = 2131232405;

  public static final int udesk_select_picture_icon = 2131232406;

  public static final int udesk_selector_common_item = 2131232407;

  public static final int udesk_selector_edit_focus = 2131232408;

  public static final int udesk_selector_view_pager_indicator = 2131232409;

  public static final int udesk_send_msg_bg = 2131232410;

  public static final int udesk_shape_bottom_gray = 2131232411;

  public static final int udesk_shape_bottom_green = 2131232412;

  public static final int udesk_shape_circle_dot_gray = 2131232413;

  public static final int udesk_shape_oval = 2131232414;

  public static final int udesk_shape_oval_white = 2131232415;

  public static final int udesk_shape_session_btn_voice_normal = 2131232416;

  public static final int udesk_shape_session_btn_voice_press = 2131232417;

  public static final int udesk_shape_tab_normal = 2131232418;

  public static final int udesk_shape_tab_press = 2131232419;

  public static final int udesk_star_off = 2131232420;

  public static final int udesk_star_on = 2131232421;

  public static final int udesk_struc_table_bg = 2131232422;

  /**
   * struct_bg follows struc_table_bg because "_" sorts below "t", even though the second name is
   * longer.
   */
  public static final int udesk_struct_bg = 2131232423;

  public static final int udesk_submit_remark_bg = 2131232424;

  public static final int udesk_survy_cancle = 2131232425;

  public static final int udesk_survy_common = 2131232426;

  public static final int udesk_survy_img = 2131232427;

  public static final int udesk_survy_normal = 2131232428;

  public static final int udesk_survy_statify = 2131232429;

  public static final int udesk_survy_unstatify = 2131232430;

  public static final int udesk_switch_camera = 2131232431;

  public static final int udesk_text_expand = 2131232432;

  public static final int udesk_text_fold = 2131232433;

  public static final int udesk_tip_agent = 2131232434;

  public static final int udesk_titlebar_back = 2131232435;

  public static final int udesk_transfer = 2131232436;

  public static final int udesk_transfer_to_agent = 2131232437;

  public static final int udesk_useful = 2131232438;

  public static final int udesk_useful_clicked = 2131232439;

  public static final int udesk_useful_small = 2131232440;

  /**
   * useless follows useful and its variants because "f" sorts before "l" after "use".
   */
  public static final int udesk_useless = 2131232441;

  public static final int udesk_useless_clicked = 2131232442;

  public static final int udesk_video_cancle = 2131232443;

  public static final int udesk_video_icon = 2131232444;

  public static final int udesk_video_item_img = 2131232445;

  public static final int udesk_video_item_r_img = 2131232446;

  public static final int udesk_video_normal = 2131232447;

  public static final int udesk_video_play = 2131232448;

  /**
   * The numbered udeskv_ names follow every udesk_ name because "_" (0x5F) sorts below "v" (0x76).
   * Their single-digit suffixes 1 to 7 map to consecutive values 2131232449 to 2131232455.
   */
  public static final int udeskv_1 = 2131232449;

  public static final int udeskv_2 = 2131232450;

  public static final int udeskv_3 = 2131232451;

  public static final int udeskv_4 = 2131232452;

  public static final int udeskv_5 = 2131232453;

  public static final int udeskv_6 = 2131232454;

  public static final int udeskv_7 = 2131232455;

  /**
   * The value steps from 2131232455 to 2131232457, so no field in this class holds 2131232456.
   */
  public static final int unknown_image = 2131232457;

  /**
   * Last field; the value steps from 2131232457 to 2131232469, so no field holds the 11 values in
   * between.
   */
  public static final int voice_to_short = 2131232469;
}
