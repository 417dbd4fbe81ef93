/*
 * Names int constants in alphabetical order, with values that rise strictly from top to bottom, so
 * no two share a value; the class comment calls them string resource ids. There are no methods and
 * nothing is computed, so callers only read these fields. The constants fall into four blocks
 * separated by blank lines: the first and third count up by one with no gaps, while the second
 * block and the steps between blocks skip values.
 */
package app.core;

/**
 * 存放字符串资源 id
 */
public final class StringResources {

    /**
     * Each field is static final and set from an int literal, so it is a compile-time constant:
     * javac copies the value into every class that reads it, and a changed value here reaches
     * those classes only when they are recompiled too. As constants, the fields can also serve as
     * case labels in a switch, where two equal labels would not compile; the strictly rising
     * values rule that out. This first block holds 39 constants running from 2131689473 to
     * 2131689511 in steps of one.
     */
    public static final int abc_action_bar_home_description =2131689473;
    public static final int abc_action_bar_up_description =2131689474;
    public static final int abc_action_menu_overflow_description =2131689475;
    public static final int abc_action_mode_done =2131689476;
    public static final int abc_activity_chooser_view_see_all =2131689477;
    public static final int abc_activitychooserview_choose_application =2131689478;
    public static final int abc_capital_off =2131689479;
    public static final int abc_capital_on =2131689480;
    /**
     * The twelve font_family constants take 2131689481 through 2131689492. Because this block is
     * both sorted by name and gap-free, a new name placed between two neighbours here has no free
     * integer between their values.
     */
    public static final int abc_font_family_body_1_material =2131689481;
    public static final int abc_font_family_body_2_material =2131689482;
    public static final int abc_font_family_button_material =2131689483;
    public static final int abc_font_family_caption_material =2131689484;
    public static final int abc_font_family_display_1_material =2131689485;
    public static final int abc_font_family_display_2_material =2131689486;
    public static final int abc_font_family_display_3_material =2131689487;
    public static final int abc_font_family_display_4_material =2131689488;
    public static final int abc_font_family_headline_material =2131689489;
    public static final int abc_font_family_menu_material =2131689490;
    public static final int abc_font_family_subhead_material =2131689491;
    public static final int abc_font_family_title_material =2131689492;
    /**
     * The nine menu shortcut labels run from alt at 2131689493 to sym at 2131689501, ordered by
     * the word after abc_menu_.
     */
    public static final int abc_menu_alt_shortcut_label =2131689493;
    public static final int abc_menu_ctrl_shortcut_label =2131689494;
    public static final int abc_menu_delete_shortcut_label =2131689495;
    public static final int abc_menu_enter_shortcut_label =2131689496;
    public static final int abc_menu_function_shortcut_label =2131689497;
    public static final int abc_menu_meta_shortcut_label =2131689498;
    public static final int abc_menu_shift_shortcut_label =2131689499;
    public static final int abc_menu_space_shortcut_label =2131689500;
    public static final int abc_menu_sym_shortcut_label =2131689501;
    public static final int abc_prepend_shortcut_label =2131689502;
    public static final int abc_search_hint =2131689503;
    public static final int abc_searchview_description_clear =2131689504;
    public static final int abc_searchview_description_query =2131689505;
    public static final int abc_searchview_description_search =2131689506;
    public static final int abc_searchview_description_submit =2131689507;
    public static final int abc_searchview_description_voice =2131689508;
    public static final int abc_shareactionprovider_share_with =2131689509;
    public static final int abc_shareactionprovider_share_with_application =2131689510;
    /**
     * Last value of the first block. The next constant, add_bolcked_tips, is 2131689518, so no
     * constant in this class uses the six integers 2131689512 to 2131689517.
     */
    public static final int abc_toolbar_collapse_description =2131689511;

    /**
     * The second block keeps name order but not contiguous values: it starts with 2131689518 and
     * 2131689519, then audio_denied jumps 12 to 2131689531. Pairs such as file and file_denied,
     * location and location_denied, or photo and photo_denied still take adjacent values, and no
     * name in this class sorts between the two members of each pair.
     */
    public static final int add_bolcked_tips =2131689518;
    public static final int aduido_denied =2131689519;
    public static final int audio_denied =2131689531;
    public static final int call_denied =2131689537;
    public static final int camera_denied =2131689538;
    public static final int camera_view_tips =2131689539;
    /**
     * file is 2131689616, which is 77 above camera_view_tips at 2131689539.
     */
    public static final int file =2131689616;
    public static final int file_denied =2131689617;
    public static final int funtion_camera =2131689621;
    public static final int location =2131689669;
    public static final int location_denied =2131689670;
    public static final int move_up_cancel =2131689685;
    public static final int photo =2131689704;
    public static final int photo_denied =2131689705;
    public static final int press_record =2131689722;
    /**
     * Largest step in the whole class: press_record is 2131689722 and record_to_short is
     * 2131690224, a difference of 502, so no constant here uses the 501 integers in between.
     */
    public static final int record_to_short =2131690224;
    public static final int release_cancel =2131690231;
    public static final int release_end =2131690232;
    public static final int search_menu_title =2131690239;
    public static final int service_valuation =2131690247;
    /**
     * status_bar_notification_info_overflow sits 219 above service_valuation (2131690247) and 50
     * below summit_must_remark (2131690516).
     */
    public static final int status_bar_notification_info_overflow =2131690466;
    /**
     * The block ends in a run of five consecutive values: the four summit_ constants at 2131690516
     * to 2131690519, then survy at 2131690520.
     */
    public static final int summit_must_remark =2131690516;
    public static final int summit_must_survey =2131690517;
    public static final int summit_out_of_range =2131690518;
    public static final int summit_remark =2131690519;
    public static final int survy =2131690520;

    /**
     * The third block, where every name is prefixed udesk_, holds 110 constants stepping by one
     * from 2131690551 to 2131690660; its first value is 31 above survy.
     */
    public static final int udesk_agent_connecting =2131690551;
    public static final int udesk_agent_connecting_error_net_uavailabl =2131690552;
    public static final int udesk_agent_inti =2131690553;
    public static final int udesk_all_video =2131690554;
    public static final int udesk_answer_has_survey =2131690555;
    public static final int udesk_api_error =2131690556;
    public static final int udesk_asr_close =2131690557;
    public static final int udesk_asr_fail =2131690558;
    public static final int udesk_audio_permission_error =2131690559;
    public static final int udesk_can_not_be_evaluated =2131690560;
    public static final int udesk_can_not_be_video =2131690561;
    public static final int udesk_cancel =2131690562;
    public static final int udesk_change_group =2131690563;
    public static final int udesk_clean =2131690564;
    public static final int udesk_close_chart =2131690565;
    public static final int udesk_collapse =2131690566;
    public static final int udesk_common =2131690567;
    public static final int udesk_copy =2131690568;
    public static final int udesk_customer_leavemsg =2131690569;
    public static final int udesk_download_failure =2131690570;
    public static final int udesk_edit_content =2131690571;
    public static final int udesk_edit_hint_msg =2131690572;
    public static final int udesk_error =2131690573;
    public static final int udesk_expand =2131690574;
    public static final int udesk_fail_save_image =2131690575;
    public static final int udesk_file_not_exist =2131690576;
    public static final int udesk_file_to_large =2131690577;
    public static final int udesk_get_more_history =2131690578;
    public static final int udesk_gps_downfile_tips =2131690579;
    public static final int udesk_gps_tips =2131690580;
    public static final int udesk_has_bad_net =2131690581;
    public static final int udesk_has_downed =2131690582;
    public static final int udesk_has_download =2131690583;
    public static final int udesk_has_not_open_robot =2131690584;
    public static final int udesk_has_send =2131690585;
    public static final int udesk_has_survey =2131690586;
    public static final int udesk_has_uncomplete_tip =2131690587;
    public static final int udesk_has_wrong_net =2131690588;
    public static final int udesk_helper_loadding =2131690589;
    public static final int udesk_im_record_error =2131690590;
    /**
     * The two im_time_format constants, ending in dby and yday, take 2131690591 and 2131690592.
     * They sit between im_record_error and img_video because an underscore sorts before a letter,
     * which also places udesk_im_ before udesk_img_.
     */
    public static final int udesk_im_time_format_dby =2131690591;
    public static final int udesk_im_time_format_yday =2131690592;
    public static final int udesk_img_video =2131690593;
    public static final int udesk_in_the_line =2131690594;
    public static final int udesk_in_the_line_max_send =2131690595;
    public static final int udesk_input_recommendation =2131690596;
    public static final int udesk_label_customer_offline =2131690597;
    public static final int udesk_label_hint_cancel =2131690598;
    public static final int udesk_label_no_sd =2131690599;
    public static final int udesk_label_search_fail =2131690600;
    public static final int udesk_label_send_commondity_link =2131690601;
    public static final int udesk_loading_more =2131690602;
    public static final int udesk_max_tips =2131690603;
    public static final int udesk_msg_busy_default_to_form =2131690604;
    public static final int udesk_msg_busyline_to_form =2131690605;
    public static final int udesk_msg_busyline_to_wait =2131690606;
    public static final int udesk_msg_offline_to_form =2131690607;
    public static final int udesk_navi_helper_input_hint =2131690608;
    public static final int udesk_navi_helper_title_main =2131690609;
    public static final int udesk_navi_open_im =2131690610;
    public static final int udesk_no_app_handle =2131690611;
    public static final int udesk_no_more_history =2131690612;
    public static final int udesk_no_network =2131690613;
    public static final int udesk_no_sdktoken =2131690614;
    public static final int udesk_no_set_survey =2131690615;
    public static final int udesk_nonexistent_agent =2131690616;
    public static final int udesk_nonexistent_groupId =2131690617;
    public static final int udesk_offline =2131690618;
    public static final int udesk_offline_reply_msg =2131690619;
    public static final int udesk_ok =2131690620;
    public static final int udesk_online =2131690621;
    public static final int udesk_options_agentgroup =2131690622;
    public static final int udesk_original_photos =2131690623;
    public static final int udesk_photo_pre =2131690624;
    public static final int udesk_please_talk =2131690625;
    public static final int udesk_press_speak =2131690626;
    public static final int udesk_release_to_get_more =2131690627;
    public static final int udesk_remark_must =2131690628;
    public static final int udesk_resend_msg =2131690629;
    public static final int udesk_robot_recommendation_question =2131690630;
    public static final int udesk_robot_survey =2131690631;
    public static final int udesk_robot_title =2131690632;
    public static final int udesk_rollback_tips =2131690633;
    public static final int udesk_satisfy_evaluation =2131690634;
    public static final int udesk_satisfy_evaluation_remark =2131690635;
    public static final int udesk_satisfy_evaluation_title =2131690636;
    public static final int udesk_save =2131690637;
    /**
     * The four selector constants take 2131690638 to 2131690641; the two action_done names put
     * photo_pre before photos because the underscore after photo sorts before s.
     */
    public static final int udesk_selector_action_done_photo_pre =2131690638;
    public static final int udesk_selector_action_done_photos =2131690639;
    public static final int udesk_selector_photo_index_num =2131690640;
    public static final int udesk_selector_photos =2131690641;
    public static final int udesk_send_message =2131690642;
    public static final int udesk_send_message_empty =2131690643;
    public static final int udesk_service =2131690644;
    public static final int udesk_service_line =2131690645;
    public static final int udesk_service_offline =2131690646;
    public static final int udesk_statify =2131690647;
    public static final int udesk_success_save_image =2131690648;
    public static final int udesk_sure =2131690649;
    public static final int udesk_survey_done =2131690650;
    public static final int udesk_survey_error =2131690651;
    public static final int udesk_thanks_survy =2131690652;
    public static final int udesk_titlebar_back =2131690653;
    public static final int udesk_too_short =2131690654;
    public static final int udesk_transfer_out_of_data =2131690655;
    public static final int udesk_transfer_person =2131690656;
    public static final int udesk_transfer_success =2131690657;
    public static final int udesk_unstatify =2131690658;
    public static final int udesk_upload_img_error =2131690659;
    /**
     * Last constant of the third block; video follows six higher at 2131690666.
     */
    public static final int udesk_voice_init =2131690660;

    /**
     * The final block has two constants three apart, 2131690666 and 2131690669. The latter is the
     * largest value in the class and lies 15792978 below Integer.MAX_VALUE (2147483647), so every
     * constant here is a positive int.
     */
    public static final int video =2131690666;
    public static final int wait_try_again =2131690669;
}
