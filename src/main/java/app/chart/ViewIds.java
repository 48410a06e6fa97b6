/*
 * Holds one int constant per name, numbered so that each field's value is 2131361792 plus its
 * zero-based position in the declaration list, ending at 2131362409. Names appear in
 * character-code order, so uppercase names come first, a name comes before any longer name it
 * prefixes, and digits inside names sort as text rather than as numbers. Some fields carry their
 * value in the declaration. The rest are blank finals that the static initializer at the end
 * assigns, each with the slot its position implies. Both kinds read the same at run time, but only
 * the in-place ones are compile-time constants.
 */
package app.chart;

/**
 * Every member is static, so the class holds no per-instance state. Final only stops subclassing;
 * the implicit public constructor still exists. To keep the rule that a value equals 2131361792
 * plus the field's position, a field inserted mid-list needs every later value raised by one, in
 * the declarations and in the static block alike.
 */
public final class ViewIds {
    /**
     * Uppercase names sort first because 'A' to 'Z' have lower character codes than any lowercase
     * letter. ALT through SYM take the six values 2131361792 to 2131361797, and the lowercase list
     * starts at 2131361798 with accessibility_action_clickable_span.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    public static final int SYM = 2131361797;
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The 32 numbered actions sort as text, not as numbers: _0 is 2131361799 and _1 is 2131361800,
     * then _10 to _19 take 2131361801 to 2131361810. Code that picks one of these by index
     * therefore cannot add the index to _0's value; it has to map each index to its own field.
     */
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    /**
     * Worked check of the text ordering: _2 comes after the ten values of _10 to _19, so its value
     * is 2131361800 + 1 + 10 = 2131361811, not the 2131361801 a numeric order would give.
     */
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    /**
     * After _31 at 2131361824, the single-digit names resume: _4 through _9 take 2131361825 to
     * 2131361830, which closes the 32-value run that began at 2131361799.
     */
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * action0 precedes action_bar because the digit '0' (48) has a lower character code than '_'
     * (95). The action_ names then run without gaps up to actions at 2131361853.
     */
    public static final int action0 = 2131361831;
    public static final int action_bar = 2131361832;
    public static final int action_bar_activity_content = 2131361833;
    public static final int action_bar_container = 2131361834;
    public static final int action_bar_root = 2131361835;
    public static final int action_bar_spinner = 2131361836;
    public static final int action_bar_subtitle = 2131361837;
    public static final int action_bar_title = 2131361838;
    public static final int action_container = 2131361839;
    public static final int action_context_bar = 2131361840;
    public static final int action_divider = 2131361841;
    public static final int action_fullscreen = 2131361842;
    public static final int action_image = 2131361843;
    public static final int action_menu_divider = 2131361844;
    public static final int action_menu_presenter = 2131361845;
    public static final int action_mode_bar = 2131361846;
    public static final int action_mode_bar_stub = 2131361847;
    public static final int action_mode_close_button = 2131361848;
    public static final int action_navigation_search_to_navigation_instrument = 2131361849;
    public static final int action_signal = 2131361850;
    public static final int action_star = 2131361851;
    public static final int action_text = 2131361852;
    public static final int actions = 2131361853;
    public static final int activity_chooser_view_content = 2131361854;
    public static final int add = 2131361855;
    public static final int adjust_height = 2131361856;
    public static final int adjust_width = 2131361857;
    public static final int alertTitle = 2131361858;
    public static final int all = 2131361859;
    public static final int always = 2131361860;
    public static final int async = 2131361861;
    public static final int auto = 2131361862;
    public static final int barrier = 2131361863;
    public static final int beginning = 2131361864;
    public static final int blocking = 2131361865;
    public static final int bottom = 2131361866;
    /**
     * This is the first blank final in the list. It has no initializer here and gets 2131361867 in
     * the static block, exactly the slot between bottom (2131361866) and btn_close (2131361868).
     * Because it is not a constant expression, it cannot serve as a switch case label. Each read
     * from another class goes through the field at run time, after this class has been
     * initialized.
     */
    public static final int btn_cancel;
    /**
     * A field with an initializer like this one is a compile-time constant, so the Java compiler
     * copies 2131361868 into each class that reads it. If the value changes, those classes keep
     * the old number until they are recompiled. Blank finals such as btn_cancel do not behave this
     * way.
     */
    public static final int btn_close = 2131361868;
    public static final int btn_confirm;
    public static final int btn_create_signal;
    public static final int btn_date;
    public static final int btn_delete;
    public static final int btn_edit;
    public static final int btn_faq_new;
    public static final int btn_faq_send;
    public static final int btn_indicator_price_high_hide;
    public static final int btn_indicator_price_low_hide;
    public static final int btn_invite;
    public static final int btn_invite_copy;
    public static final int btn_invite_send;
    public static final int btn_more;
    public static final int btn_old_signals;
    public static final int btn_patterns;
    public static final int btn_purchase;
    public static final int btn_register_phone;
    public static final int btn_register_sms;
    public static final int btn_ressup;
    public static final int btn_retry;
    public static final int btn_search_pattern;
    public static final int btn_send;
    /**
     * btn_confirm through btn_send all take their values in the static block (2131361869 to
     * 2131361890). The in-place values then resume here at 2131361891 with no gap, so the two
     * kinds of field share one numbering.
     */
    public static final int buttonPanel = 2131361891;
    public static final int buy_sell_header = 2131361892;
    public static final int cancel_action = 2131361893;
    public static final int card = 2131361894;
    public static final int card_chart;
    public static final int card_current_membership = 2131361896;
    public static final int card_ind_ins;
    public static final int card_sms;
    public static final int center = 2131361899;
    public static final int center_horizontal = 2131361900;
    public static final int center_vertical = 2131361901;
    public static final int chains = 2131361902;
    public static final int chart;
    /**
     * checkBox (2131361904), check_ipo (2131361905) and checkbox (2131361906) are ordered by
     * character code: 'B' is 66, '_' is 95 and 'b' is 98. Java names are case-sensitive, so
     * checkBox and checkbox are separate fields with different values, and using one in place of
     * the other still compiles.
     */
    public static final int checkBox = 2131361904;
    public static final int check_ipo;
    public static final int checkbox = 2131361906;
    public static final int checked = 2131361907;
    public static final int chronometer = 2131361908;
    public static final int clip_horizontal = 2131361909;
    public static final int clip_vertical = 2131361910;
    public static final int collapseActionView = 2131361911;
    public static final int constraint_layout = 2131361912;
    public static final int constraint_name;
    public static final int constraint_price;
    /**
     * container, container_buy_sell and container_message are assigned 2131361915 to 2131361917 in
     * the static block. content follows in place at 2131361918 because "conta" sorts before
     * "conte".
     */
    public static final int container;
    public static final int container_buy_sell;
    public static final int container_message;
    public static final int content = 2131361918;
    public static final int contentPanel = 2131361919;
    public static final int coordinator = 2131361920;
    public static final int coordinatorLayout = 2131361921;
    public static final int custom = 2131361922;
    public static final int customPanel = 2131361923;
    public static final int dark = 2131361924;
    public static final int decor_content_parent = 2131361925;
    public static final int default_activity_button = 2131361926;
    public static final int design_bottom_sheet = 2131361927;
    public static final int design_menu_item_action_area = 2131361928;
    public static final int design_menu_item_action_area_stub = 2131361929;
    public static final int design_menu_item_text = 2131361930;
    public static final int design_navigation_view = 2131361931;
    public static final int dialog_button = 2131361932;
    public static final int dimensions = 2131361933;
    public static final int direct = 2131361934;
    public static final int disableHome = 2131361935;
    public static final int divider = 2131361936;
    /**
     * drawer_layout gets 2131361937 in the static block, one above divider at 2131361936.
     * edit_email through edit_phone follow as blank finals too, and edit_query at 2131361943 is
     * the only in-place value inside that run of edit_ names.
     */
    public static final int drawer_layout;
    public static final int edit_email;
    public static final int edit_invite_code;
    public static final int edit_message;
    public static final int edit_name;
    public static final int edit_phone;
    public static final int edit_query = 2131361943;
    public static final int edit_question;
    public static final int edit_register_phone;
    public static final int edit_register_sms;
    public static final int edit_value;
    public static final int end = 2131361948;
    public static final int end_padder = 2131361949;
    public static final int enterAlways = 2131361950;
    public static final int enterAlwaysCollapsed = 2131361951;
    /**
     * error and error_watcher take 2131361952 and 2131361953 in the static block. A shorter name
     * sorts before any longer name it prefixes, which is also why container comes before
     * container_buy_sell.
     */
    public static final int error;
    public static final int error_watcher;
    public static final int exitUntilCollapsed = 2131361954;
    public static final int expand_activities_button = 2131361955;
    public static final int expanded_menu = 2131361956;
    public static final int fab = 2131361957;
    public static final int fab_new_signal;
    public static final int fill = 2131361959;
    public static final int fill_horizontal = 2131361960;
    public static final int fill_vertical = 2131361961;
    public static final int filled = 2131361962;
    public static final int fixed = 2131361963;
    public static final int forever = 2131361964;
    public static final int frame_fullscreen = 2131361965;
    public static final int ghost_view = 2131361966;
    public static final int gone = 2131361967;
    public static final int group_divider = 2131361968;
    public static final int groups = 2131361969;
    /**
     * guideline through guideline7 hold 2131361970 to 2131361976. There is no guideline1, so the
     * digit at the end of a name is not an offset from guideline's value: guideline2 is
     * 2131361971, one above guideline, not two.
     */
    public static final int guideline = 2131361970;
    public static final int guideline2 = 2131361971;
    public static final int guideline3 = 2131361972;
    public static final int guideline4 = 2131361973;
    public static final int guideline5 = 2131361974;
    public static final int guideline6 = 2131361975;
    public static final int guideline7 = 2131361976;
    public static final int guideline_buy;
    public static final int guideline_buy_volume;
    public static final int guideline_half;
    /**
     * guideline_left (2131361980) keeps its value in place, while its neighbours guideline_half
     * (2131361979) and guideline_negative (2131361981) are assigned in the static block. The two
     * kinds are interleaved freely, so a name's prefix does not tell whether the field is a
     * compile-time constant.
     */
    public static final int guideline_left = 2131361980;
    public static final int guideline_negative;
    public static final int guideline_positive;
    public static final int guideline_price_final;
    public static final int guideline_price_high;
    public static final int guideline_price_last;
    public static final int guideline_price_low;
    /**
     * guideline_price_max and guideline_price_min (2131361987, 2131361988) are in place.
     * guideline_price_high and guideline_price_low sort earlier, since 'h' and 'l' come before
     * 'm', and get 2131361984 and 2131361986 from the static block.
     */
    public static final int guideline_price_max = 2131361987;
    public static final int guideline_price_min = 2131361988;
    public static final int guideline_right = 2131361989;
    public static final int guideline_sell;
    public static final int guideline_sell_volume;
    public static final int home = 2131361992;
    public static final int homeAsUp = 2131361993;
    public static final int ic_badge = 2131361994;
    public static final int ic_main_icon = 2131361995;
    public static final int icon = 2131361996;
    public static final int icon_group = 2131361997;
    public static final int icon_only = 2131361998;
    public static final int ifRoom = 2131361999;
    public static final int image = 2131362000;
    public static final int imageView = 2131362001;
    public static final int imageView2 = 2131362002;
    public static final int imageView3 = 2131362003;
    public static final int imageView5 = 2131362004;
    public static final int imageView6 = 2131362005;
    /**
     * img (2131362006) sorts before img_arrow and every other img_ name because it is their
     * prefix. The static block gives it the slot right after imageView6 at 2131362005.
     */
    public static final int img;
    public static final int img_arrow;
    public static final int img_bar = 2131362008;
    public static final int img_buy_disable;
    public static final int img_buy_header = 2131362010;
    public static final int img_buy_volume = 2131362011;
    public static final int img_close;
    public static final int img_delete;
    public static final int img_divider;
    public static final int img_down;
    public static final int img_email;
    public static final int img_hint_base_volume;
    public static final int img_history;
    public static final int img_horizontal = 2131362019;
    public static final int img_icon = 2131362020;
    public static final int img_indicator_price_high;
    public static final int img_indicator_price_low;
    public static final int img_instagram;
    public static final int img_left;
    public static final int img_line_price_first;
    public static final int img_line_price_max;
    public static final int img_line_price_min;
    public static final int img_negative = 2131362028;
    public static final int img_pointer_price_final;
    public static final int img_pointer_price_last;
    public static final int img_positive = 2131362031;
    public static final int img_right;
    public static final int img_sell_disable;
    public static final int img_sell_header = 2131362034;
    public static final int img_sell_volume = 2131362035;
    public static final int img_share;
    public static final int img_status;
    public static final int img_up;
    public static final int include_ind;
    public static final int include_ins;
    public static final int include_instrument_more_info;
    public static final int include_toolbar = 2131362042;
    public static final int info = 2131362043;
    public static final int invisible = 2131362044;
    public static final int italic = 2131362045;
    public static final int item_segment_tv = 2131362046;
    public static final int item_touch_helper_previous_elevation = 2131362047;
    public static final int labeled = 2131362048;
    public static final int largeLabel = 2131362049;
    public static final int left = 2131362050;
    public static final int light = 2131362051;
    public static final int limit;
    /**
     * line1 and line3 are 2131362053 and 2131362054 with no line2 between them. As with the
     * guidelines, a digit in a name does not map to a step in value.
     */
    public static final int line1 = 2131362053;
    public static final int line3 = 2131362054;
    public static final int linearLayout = 2131362055;
    public static final int linearLayout2 = 2131362056;
    public static final int linear_answer;
    public static final int linear_buttons = 2131362058;
    public static final int linear_buy_sell_table;
    public static final int linear_buy_sell_table_more;
    public static final int linear_changes = 2131362061;
    public static final int linear_efficiency;
    public static final int linear_faq_new;
    public static final int linear_faq_question;
    public static final int linear_links;
    public static final int linear_max_diff;
    public static final int linear_max_volume;
    public static final int linear_more_info;
    public static final int linear_options;
    public static final int linear_price = 2131362070;
    public static final int linear_prices = 2131362071;
    public static final int linear_question;
    public static final int linear_queue_gone;
    public static final int linear_res_sup;
    public static final int linear_ressup_days;
    public static final int linear_ressup_type;
    public static final int linear_signals = 2131362077;
    public static final int linear_tags;
    public static final int listMode = 2131362079;
    public static final int list_item = 2131362080;
    public static final int loading;
    public static final int masked = 2131362082;
    public static final int media_actions = 2131362083;
    public static final int menu_group_1 = 2131362084;
    public static final int menu_group_2 = 2131362085;
    public static final int message = 2131362086;
    public static final int middle = 2131362087;
    public static final int mini = 2131362088;
    public static final int mobile_navigation = 2131362089;
    public static final int mtrl_child_content_container = 2131362090;
    public static final int mtrl_internal_children_alpha_tag = 2131362091;
    public static final int multiply = 2131362092;
    public static final int my_toolbar = 2131362093;
    public static final int nav_controller_view_tag = 2131362094;
    public static final int nav_host_fragment = 2131362095;
    public static final int nav_view = 2131362096;
    /**
     * The navigation_ names form one unbroken in-place run, from navigation_about at 2131362097 to
     * navigation_signals at 2131362117. That is 21 values, each a compile-time constant that can
     * serve as a switch case label.
     */
    public static final int navigation_about = 2131362097;
    public static final int navigation_buy_signals = 2131362098;
    public static final int navigation_contact = 2131362099;
    public static final int navigation_faq = 2131362100;
    public static final int navigation_general_signals = 2131362101;
    public static final int navigation_header_container = 2131362102;
    public static final int navigation_home = 2131362103;
    public static final int navigation_inbox = 2131362104;
    public static final int navigation_instrument = 2131362105;
    public static final int navigation_invite = 2131362106;
    public static final int navigation_logout = 2131362107;
    public static final int navigation_membership = 2131362108;
    public static final int navigation_my_signals = 2131362109;
    public static final int navigation_new_signal = 2131362110;
    public static final int navigation_pattern = 2131362111;
    public static final int navigation_rate = 2131362112;
    public static final int navigation_register = 2131362113;
    public static final int navigation_ressup = 2131362114;
    public static final int navigation_search = 2131362115;
    public static final int navigation_share = 2131362116;
    public static final int navigation_signals = 2131362117;
    public static final int never = 2131362118;
    public static final int none = 2131362119;
    public static final int normal = 2131362120;
    public static final int notif_badge = 2131362121;
    public static final int notification_background = 2131362122;
    public static final int notification_main_column = 2131362123;
    public static final int notification_main_column_container = 2131362124;
    public static final int off = 2131362125;
    public static final int on = 2131362126;
    public static final int outline = 2131362127;
    public static final int packed = 2131362128;
    public static final int parallax = 2131362129;
    public static final int parent = 2131362130;
    public static final int parentPanel = 2131362131;
    public static final int parent_matrix = 2131362132;
    public static final int percent = 2131362133;
    public static final int photo_view;
    public static final int picker_month;
    public static final int picker_year;
    public static final int pickers = 2131362137;
    public static final int pin = 2131362138;
    public static final int progress = 2131362139;
    public static final int progress_circular = 2131362140;
    public static final int progress_horizontal = 2131362141;
    public static final int progress_instrument;
    public static final int progress_overlay = 2131362143;
    public static final int progress_phone;
    public static final int progress_refresh;
    public static final int progress_sms;
    public static final int radio = 2131362147;
    public static final int recycler_buy_signal;
    public static final int recycler_faq;
    /**
     * recycler_general_signals holds 2131362150 in place. It sits between recycler_faq
     * (2131362149) and recycler_general_signals_category (2131362151), both assigned in the static
     * block, and again the shorter name precedes the longer one it prefixes.
     */
    public static final int recycler_general_signals = 2131362150;
    public static final int recycler_general_signals_category;
    public static final int recycler_inbox;
    public static final int recycler_membership_packages;
    public static final int recycler_my_signals;
    public static final int recycler_pattern;
    public static final int recycler_search_result;
    public static final int recycler_watcher;
    public static final int relative_full;
    public static final int right = 2131362159;
    public static final int right_icon = 2131362160;
    public static final int right_side = 2131362161;
    public static final int save_image_matrix = 2131362162;
    public static final int save_non_transition_alpha = 2131362163;
    public static final int save_scale_type = 2131362164;
    public static final int screen = 2131362165;
    public static final int scroll = 2131362166;
    public static final int scrollIndicatorDown = 2131362167;
    public static final int scrollIndicatorUp = 2131362168;
    public static final int scrollView = 2131362169;
    public static final int scroll_faq;
    public static final int scroll_instrument;
    public static final int scrollable = 2131362172;
    public static final int search_badge = 2131362173;
    public static final int search_bar = 2131362174;
    public static final int search_button = 2131362175;
    public static final int search_close_btn = 2131362176;
    public static final int search_edit_frame = 2131362177;
    public static final int search_go_btn = 2131362178;
    /**
     * search_index is the only blank final among the search_ names. It takes 2131362179 in the
     * static block, between search_go_btn at 2131362178 and search_mag_icon at 2131362180.
     */
    public static final int search_index;
    public static final int search_mag_icon = 2131362180;
    public static final int search_plate = 2131362181;
    public static final int search_src_text = 2131362182;
    public static final int search_voice_btn = 2131362183;
    /**
     * The six segmented_ fields, from segmented_chart_type to segmented_time, take 2131362184 to
     * 2131362189 in the static block. select_dialog_listview resumes the in-place values at
     * 2131362190.
     */
    public static final int segmented_chart_type;
    public static final int segmented_inbox;
    public static final int segmented_ressup_days;
    public static final int segmented_ressup_type;
    public static final int segmented_signal_type;
    public static final int segmented_time;
    public static final int select_dialog_listview = 2131362190;
    public static final int selected = 2131362191;
    public static final int shortcut = 2131362192;
    public static final int showCustom = 2131362193;
    public static final int showHome = 2131362194;
    public static final int showTitle = 2131362195;
    public static final int side_nav_view;
    public static final int smallLabel = 2131362197;
    public static final int snackbar_action = 2131362198;
    public static final int snackbar_text = 2131362199;
    public static final int snap = 2131362200;
    public static final int snapMargins = 2131362201;
    public static final int spacer = 2131362202;
    public static final int spinner_indicator_type;
    public static final int spinner_pattern;
    public static final int spinner_value_type;
    public static final int splash_animation = 2131362206;
    public static final int split_action_bar = 2131362207;
    public static final int spread = 2131362208;
    public static final int spread_inside = 2131362209;
    public static final int src_atop = 2131362210;
    public static final int src_in = 2131362211;
    public static final int src_over = 2131362212;
    public static final int standard = 2131362213;
    public static final int start = 2131362214;
    public static final int status_bar_latest_event_content = 2131362215;
    public static final int stretch = 2131362216;
    public static final int submenuarrow = 2131362217;
    public static final int submit_area = 2131362218;
    public static final int swiperefresh;
    public static final int tabMode = 2131362220;
    public static final int tabs;
    public static final int tag_accessibility_actions = 2131362222;
    public static final int tag_accessibility_clickable_spans = 2131362223;
    public static final int tag_accessibility_heading = 2131362224;
    public static final int tag_accessibility_pane_title = 2131362225;
    public static final int tag_screen_reader_focusable = 2131362226;
    public static final int tag_transition_group = 2131362227;
    public static final int tag_unhandled_key_event_manager = 2131362228;
    public static final int tag_unhandled_key_listeners = 2131362229;
    /**
     * text and text2 (2131362230, 2131362231) precede textSpacerNoButtons because '2' (50) sorts
     * before 'S' (83). Uppercase 'S' in turn sorts before any lowercase letter, so all the
     * textS... and textV... names come before textinput_counter.
     */
    public static final int text = 2131362230;
    public static final int text2 = 2131362231;
    public static final int textSpacerNoButtons = 2131362232;
    public static final int textSpacerNoTitle = 2131362233;
    public static final int textStart = 2131362234;
    public static final int textView = 2131362235;
    /**
     * The textView names sort as text: textView10 to textView16 take 2131362236 to 2131362242.
     * textView18 follows at 2131362243 because there is no textView17. textView2 comes only after
     * that, at 2131362244, and the run ends with textView9 at 2131362251.
     */
    public static final int textView10 = 2131362236;
    public static final int textView11 = 2131362237;
    public static final int textView12 = 2131362238;
    public static final int textView13 = 2131362239;
    public static final int textView14 = 2131362240;
    public static final int textView15 = 2131362241;
    public static final int textView16 = 2131362242;
    public static final int textView18 = 2131362243;
    public static final int textView2 = 2131362244;
    public static final int textView3 = 2131362245;
    public static final int textView4 = 2131362246;
    public static final int textView5 = 2131362247;
    public static final int textView6 = 2131362248;
    public static final int textView7 = 2131362249;
    public static final int textView8 = 2131362250;
    public static final int textView9 = 2131362251;
    /**
     * text_input_password_toggle (2131362252) comes after every textView name because '_' (95) is
     * above uppercase 'V' (86). It still comes before textinput_counter (2131362253) because '_'
     * is below lowercase 'i' (105).
     */
    public static final int text_input_password_toggle = 2131362252;
    public static final int textinput_counter = 2131362253;
    public static final int textinput_error = 2131362254;
    public static final int textinput_helper_text = 2131362255;
    public static final int time = 2131362256;
    public static final int title = 2131362257;
    public static final int titleDividerNoCustom = 2131362258;
    public static final int title_template = 2131362259;
    public static final int top = 2131362260;
    public static final int topPanel = 2131362261;
    public static final int touch_outside = 2131362262;
    public static final int transition_current_scene = 2131362263;
    public static final int transition_layout_save = 2131362264;
    public static final int transition_position = 2131362265;
    public static final int transition_scene_layoutid_cache = 2131362266;
    public static final int transition_transform = 2131362267;
    public static final int tv_text = 2131362268;
    /**
     * txt_about_1 to txt_about_3 hold 2131362269 to 2131362271 in place. The long run of txt_
     * fields assigned in the static block begins right after, with txt_answer at 2131362272.
     */
    public static final int txt_about_1 = 2131362269;
    public static final int txt_about_2 = 2131362270;
    public static final int txt_about_3 = 2131362271;
    public static final int txt_answer;
    public static final int txt_avg_vol;
    public static final int txt_base_vol;
    public static final int txt_bazar;
    public static final int txt_buy;
    public static final int txt_buy_count;
    public static final int txt_buy_count_ind_ins;
    public static final int txt_buy_count_percent_ind_ins;
    public static final int txt_buy_price;
    public static final int txt_buy_price_percent;
    public static final int txt_buy_sell_table_more;
    public static final int txt_buy_volume;
    public static final int txt_buy_volume_ind_ins;
    public static final int txt_buy_volume_percent_ind_ins;
    public static final int txt_close = 2131362286;
    public static final int txt_contact = 2131362287;
    public static final int txt_content = 2131362288;
    public static final int txt_count;
    public static final int txt_date;
    public static final int txt_datetime;
    public static final int txt_desc;
    public static final int txt_discount = 2131362293;
    public static final int txt_empty;
    public static final int txt_empty_watcher;
    public static final int txt_eps;
    public static final int txt_fdate;
    public static final int txt_float_per;
    public static final int txt_fname;
    public static final int txt_fp;
    public static final int txt_fp_percent;
    public static final int txt_gpe;
    /**
     * The seven txt_header_ fields take 2131362303 to 2131362309 in place. The plain names they
     * resemble, such as txt_avg_vol (2131362273) and txt_pe (2131362337), get their values from
     * the static block. Each header form and its plain form are separate fields with unrelated
     * values.
     */
    public static final int txt_header_avg_vol = 2131362303;
    public static final int txt_header_eps = 2131362304;
    public static final int txt_header_fdate = 2131362305;
    public static final int txt_header_float_per = 2131362306;
    public static final int txt_header_gpe = 2131362307;
    public static final int txt_header_pe = 2131362308;
    public static final int txt_header_price = 2131362309;
    public static final int txt_high = 2131362310;
    public static final int txt_instrument;
    public static final int txt_invite_code;
    public static final int txt_last_update;
    public static final int txt_limit;
    public static final int txt_low = 2131362315;
    public static final int txt_ltp;
    public static final int txt_ltp_percent;
    public static final int txt_md_finaltrade;
    public static final int txt_md_lasttrade;
    public static final int txt_md_no_seller;
    public static final int txt_membership_date;
    public static final int txt_message;
    public static final int txt_mv_avgvolume;
    public static final int txt_mv_multi;
    public static final int txt_mv_percent;
    public static final int txt_mv_price;
    public static final int txt_mv_volume;
    public static final int txt_name;
    public static final int txt_nav_header_title = 2131362329;
    public static final int txt_negative;
    public static final int txt_no_ressup;
    public static final int txt_not_seen;
    public static final int txt_open = 2131362333;
    public static final int txt_overall_index;
    public static final int txt_overall_index_change;
    public static final int txt_overall_index_percent;
    public static final int txt_pe;
    public static final int txt_percent = 2131362338;
    public static final int txt_positive;
    public static final int txt_price;
    public static final int txt_price_current;
    public static final int txt_price_final;
    /**
     * txt_price_final_2 holds 2131362343 in place, between txt_price_final (2131362342) and
     * txt_price_final_percent (2131362344), which are both static-block fields. txt_price_last_2
     * repeats the pattern at 2131362347. Each _2 form and its base name are distinct fields, one
     * value apart.
     */
    public static final int txt_price_final_2 = 2131362343;
    public static final int txt_price_final_percent;
    public static final int txt_price_first;
    public static final int txt_price_last;
    public static final int txt_price_last_2 = 2131362347;
    public static final int txt_price_last_percent;
    public static final int txt_price_max;
    public static final int txt_price_min;
    public static final int txt_price_old = 2131362351;
    public static final int txt_profit_current;
    public static final int txt_profit_max;
    public static final int txt_profit_min;
    public static final int txt_qg_queuetype;
    public static final int txt_qg_volume;
    public static final int txt_question;
    public static final int txt_ressup;
    public static final int txt_ressup_chart;
    public static final int txt_sell;
    public static final int txt_sell_count;
    public static final int txt_sell_count_ind_ins;
    public static final int txt_sell_count_percent_ind_ins;
    public static final int txt_sell_price;
    public static final int txt_sell_price_percent;
    public static final int txt_sell_volume;
    public static final int txt_sell_volume_ind_ins;
    public static final int txt_sell_volume_percent_ind_ins;
    public static final int txt_signals_more = 2131362369;
    public static final int txt_spinner = 2131362370;
    public static final int txt_sr_days;
    public static final int txt_sr_price;
    public static final int txt_sr_price_header;
    public static final int txt_status;
    public static final int txt_subtype;
    public static final int txt_supporter_name;
    public static final int txt_supporter_title;
    public static final int txt_title;
    public static final int txt_title_ind_ins;
    public static final int txt_trial;
    public static final int txt_ttn;
    public static final int txt_ttv;
    public static final int txt_type;
    public static final int txt_username;
    public static final int txt_value;
    public static final int txt_value_type;
    public static final int txt_version;
    /**
     * txt_vol keeps 2131362388 in place, between txt_version (2131362387) and txt_vote_down_count
     * (2131362389). 'l' sorts before 't', so vol precedes vote.
     */
    public static final int txt_vol = 2131362388;
    public static final int txt_vote_down_count;
    public static final int txt_vote_up_count;
    public static final int txt_website;
    /**
     * txt_x and txt_y (2131362392, 2131362393) are in place and sort after txt_website
     * (2131362391) because 'x' follows 'w'. unchecked continues at 2131362394, the first name past
     * the txt_ group.
     */
    public static final int txt_x = 2131362392;
    public static final int txt_y = 2131362393;
    public static final int unchecked = 2131362394;
    public static final int uniform = 2131362395;
    public static final int unlabeled = 2131362396;
    public static final int up = 2131362397;
    public static final int useLogo = 2131362398;
    /**
     * From view_line at 2131362399 to vote_answer at 2131362405, the two kinds alternate. Only
     * view_offset_helper (2131362400) and visible (2131362403) are in place; the other five take
     * their values from the static block.
     */
    public static final int view_line;
    public static final int view_offset_helper = 2131362400;
    public static final int view_pager;
    public static final int view_prices;
    public static final int visible = 2131362403;
    public static final int vote;
    public static final int vote_answer;
    public static final int wide = 2131362406;
    public static final int withText = 2131362407;
    public static final int wrap = 2131362408;
    /**
     * This is the last field, 2131362409, which is 2131361792 plus 617, so the list spans 618
     * values. A name sorting after this one would take 2131362410. A name sorting earlier needs
     * the renumbering described on the class.
     */
    public static final int wrap_content = 2131362409;

    static {
        // The block runs once, when the class is initialized, before any other class can read
        // these fields. Java requires each blank final declared above to be assigned exactly once
        // here, so leaving one out or assigning one twice is a compile error. Assignments follow
        // declaration order, so each value can be checked against its list neighbours:
        // btn_cancel's 2131361867 is one below btn_close's 2131361868.
        btn_cancel = 2131361867;
        btn_confirm = 2131361869;
        btn_create_signal = 2131361870;
        btn_date = 2131361871;
        btn_delete = 2131361872;
        btn_edit = 2131361873;
        btn_faq_new = 2131361874;
        btn_faq_send = 2131361875;
        btn_indicator_price_high_hide = 2131361876;
        btn_indicator_price_low_hide = 2131361877;
        btn_invite = 2131361878;
        btn_invite_copy = 2131361879;
        btn_invite_send = 2131361880;
        btn_more = 2131361881;
        btn_old_signals = 2131361882;
        btn_patterns = 2131361883;
        btn_purchase = 2131361884;
        btn_register_phone = 2131361885;
        btn_register_sms = 2131361886;
        btn_ressup = 2131361887;
        btn_retry = 2131361888;
        btn_search_pattern = 2131361889;
        btn_send = 2131361890;
        // card_chart (2131361895), card_ind_ins (2131361897) and card_sms (2131361898) surround
        // the in-place card_current_membership at 2131361896. The block skips that value because
        // the declaration already fixes it.
        card_chart = 2131361895;
        card_ind_ins = 2131361897;
        card_sms = 2131361898;
        chart = 2131361903;
        check_ipo = 2131361905;
        constraint_name = 2131361913;
        constraint_price = 2131361914;
        container = 2131361915;
        container_buy_sell = 2131361916;
        container_message = 2131361917;
        drawer_layout = 2131361937;
        edit_email = 2131361938;
        edit_invite_code = 2131361939;
        edit_message = 2131361940;
        edit_name = 2131361941;
        edit_phone = 2131361942;
        edit_question = 2131361944;
        edit_register_phone = 2131361945;
        edit_register_sms = 2131361946;
        edit_value = 2131361947;
        error = 2131361952;
        error_watcher = 2131361953;
        fab_new_signal = 2131361958;
        guideline_buy = 2131361977;
        guideline_buy_volume = 2131361978;
        guideline_half = 2131361979;
        guideline_negative = 2131361981;
        guideline_positive = 2131361982;
        guideline_price_final = 2131361983;
        guideline_price_high = 2131361984;
        guideline_price_last = 2131361985;
        guideline_price_low = 2131361986;
        guideline_sell = 2131361990;
        guideline_sell_volume = 2131361991;
        // The img_ assignments skip 2131362008, 2131362010, 2131362011, 2131362019, 2131362020,
        // 2131362028, 2131362031, 2131362034 and 2131362035. Those are the values held in place by
        // img_bar, img_buy_header, img_buy_volume, img_horizontal, img_icon, img_negative,
        // img_positive, img_sell_header and img_sell_volume.
        img = 2131362006;
        img_arrow = 2131362007;
        img_buy_disable = 2131362009;
        img_close = 2131362012;
        img_delete = 2131362013;
        img_divider = 2131362014;
        img_down = 2131362015;
        img_email = 2131362016;
        img_hint_base_volume = 2131362017;
        img_history = 2131362018;
        img_indicator_price_high = 2131362021;
        img_indicator_price_low = 2131362022;
        img_instagram = 2131362023;
        img_left = 2131362024;
        img_line_price_first = 2131362025;
        img_line_price_max = 2131362026;
        img_line_price_min = 2131362027;
        img_pointer_price_final = 2131362029;
        img_pointer_price_last = 2131362030;
        img_right = 2131362032;
        img_sell_disable = 2131362033;
        img_share = 2131362036;
        img_status = 2131362037;
        img_up = 2131362038;
        include_ind = 2131362039;
        include_ins = 2131362040;
        include_instrument_more_info = 2131362041;
        // limit gets 2131362052, one above light (2131362051) and one below line1 (2131362053),
        // because 'm' sorts before 'n'.
        limit = 2131362052;
        linear_answer = 2131362057;
        linear_buy_sell_table = 2131362059;
        linear_buy_sell_table_more = 2131362060;
        linear_efficiency = 2131362062;
        linear_faq_new = 2131362063;
        linear_faq_question = 2131362064;
        linear_links = 2131362065;
        linear_max_diff = 2131362066;
        linear_max_volume = 2131362067;
        linear_more_info = 2131362068;
        linear_options = 2131362069;
        linear_question = 2131362072;
        linear_queue_gone = 2131362073;
        linear_res_sup = 2131362074;
        linear_ressup_days = 2131362075;
        linear_ressup_type = 2131362076;
        linear_tags = 2131362078;
        loading = 2131362081;
        photo_view = 2131362134;
        picker_month = 2131362135;
        picker_year = 2131362136;
        progress_instrument = 2131362142;
        progress_phone = 2131362144;
        progress_refresh = 2131362145;
        progress_sms = 2131362146;
        // The recycler_ assignments skip 2131362150, which recycler_general_signals holds in
        // place, so the block's values jump from 2131362149 to 2131362151 at that point.
        recycler_buy_signal = 2131362148;
        recycler_faq = 2131362149;
        recycler_general_signals_category = 2131362151;
        recycler_inbox = 2131362152;
        recycler_membership_packages = 2131362153;
        recycler_my_signals = 2131362154;
        recycler_pattern = 2131362155;
        recycler_search_result = 2131362156;
        recycler_watcher = 2131362157;
        relative_full = 2131362158;
        scroll_faq = 2131362170;
        scroll_instrument = 2131362171;
        search_index = 2131362179;
        segmented_chart_type = 2131362184;
        segmented_inbox = 2131362185;
        segmented_ressup_days = 2131362186;
        segmented_ressup_type = 2131362187;
        segmented_signal_type = 2131362188;
        segmented_time = 2131362189;
        side_nav_view = 2131362196;
        spinner_indicator_type = 2131362203;
        spinner_pattern = 2131362204;
        spinner_value_type = 2131362205;
        swiperefresh = 2131362219;
        tabs = 2131362221;
        // The txt_ assignments are the largest part of the block, and each gap in their values
        // matches an in-place txt_ field. For example, 2131362286 to 2131362288 belong to
        // txt_close, txt_contact and txt_content, so txt_count resumes at 2131362289.
        txt_answer = 2131362272;
        txt_avg_vol = 2131362273;
        txt_base_vol = 2131362274;
        txt_bazar = 2131362275;
        txt_buy = 2131362276;
        txt_buy_count = 2131362277;
        txt_buy_count_ind_ins = 2131362278;
        txt_buy_count_percent_ind_ins = 2131362279;
        txt_buy_price = 2131362280;
        txt_buy_price_percent = 2131362281;
        txt_buy_sell_table_more = 2131362282;
        txt_buy_volume = 2131362283;
        txt_buy_volume_ind_ins = 2131362284;
        txt_buy_volume_percent_ind_ins = 2131362285;
        txt_count = 2131362289;
        txt_date = 2131362290;
        txt_datetime = 2131362291;
        txt_desc = 2131362292;
        txt_empty = 2131362294;
        txt_empty_watcher = 2131362295;
        txt_eps = 2131362296;
        txt_fdate = 2131362297;
        txt_float_per = 2131362298;
        txt_fname = 2131362299;
        txt_fp = 2131362300;
        txt_fp_percent = 2131362301;
        txt_gpe = 2131362302;
        txt_instrument = 2131362311;
        txt_invite_code = 2131362312;
        txt_last_update = 2131362313;
        txt_limit = 2131362314;
        txt_ltp = 2131362316;
        txt_ltp_percent = 2131362317;
        txt_md_finaltrade = 2131362318;
        txt_md_lasttrade = 2131362319;
        txt_md_no_seller = 2131362320;
        txt_membership_date = 2131362321;
        txt_message = 2131362322;
        txt_mv_avgvolume = 2131362323;
        txt_mv_multi = 2131362324;
        txt_mv_percent = 2131362325;
        txt_mv_price = 2131362326;
        txt_mv_volume = 2131362327;
        // txt_name (2131362328) is followed in value by txt_nav_header_title at 2131362329, which
        // is in place, so txt_negative continues at 2131362330.
        txt_name = 2131362328;
        txt_negative = 2131362330;
        txt_no_ressup = 2131362331;
        txt_not_seen = 2131362332;
        txt_overall_index = 2131362334;
        txt_overall_index_change = 2131362335;
        txt_overall_index_percent = 2131362336;
        txt_pe = 2131362337;
        txt_positive = 2131362339;
        txt_price = 2131362340;
        txt_price_current = 2131362341;
        txt_price_final = 2131362342;
        txt_price_final_percent = 2131362344;
        txt_price_first = 2131362345;
        txt_price_last = 2131362346;
        txt_price_last_percent = 2131362348;
        txt_price_max = 2131362349;
        txt_price_min = 2131362350;
        txt_profit_current = 2131362352;
        txt_profit_max = 2131362353;
        txt_profit_min = 2131362354;
        txt_qg_queuetype = 2131362355;
        txt_qg_volume = 2131362356;
        txt_question = 2131362357;
        txt_ressup = 2131362358;
        txt_ressup_chart = 2131362359;
        txt_sell = 2131362360;
        txt_sell_count = 2131362361;
        txt_sell_count_ind_ins = 2131362362;
        txt_sell_count_percent_ind_ins = 2131362363;
        txt_sell_price = 2131362364;
        txt_sell_price_percent = 2131362365;
        txt_sell_volume = 2131362366;
        txt_sell_volume_ind_ins = 2131362367;
        txt_sell_volume_percent_ind_ins = 2131362368;
        // txt_sr_days resumes at 2131362371 because txt_signals_more and txt_spinner take
        // 2131362369 and 2131362370 in place.
        txt_sr_days = 2131362371;
        txt_sr_price = 2131362372;
        txt_sr_price_header = 2131362373;
        txt_status = 2131362374;
        txt_subtype = 2131362375;
        txt_supporter_name = 2131362376;
        txt_supporter_title = 2131362377;
        txt_title = 2131362378;
        txt_title_ind_ins = 2131362379;
        txt_trial = 2131362380;
        txt_ttn = 2131362381;
        txt_ttv = 2131362382;
        txt_type = 2131362383;
        txt_username = 2131362384;
        txt_value = 2131362385;
        txt_value_type = 2131362386;
        txt_version = 2131362387;
        txt_vote_down_count = 2131362389;
        txt_vote_up_count = 2131362390;
        txt_website = 2131362391;
        // The final assignments jump over view_offset_helper (2131362400) and visible
        // (2131362403). wide, withText, wrap and wrap_content are all in place, so vote_answer at
        // 2131362405 is the highest value this block sets.
        view_line = 2131362399;
        view_pager = 2131362401;
        view_prices = 2131362402;
        vote = 2131362404;
        vote_answer = 2131362405;
    }
}
