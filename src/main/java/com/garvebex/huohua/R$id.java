/*
 * Maps each view identifier name to one fixed int, for layouts and code that look views up or
 * compare them by id; the class holds no behavior and no mutable state, and needs no call order.
 * The values rise by exactly one per field in character-code order of the names, from 2131296256
 * for ALT to 2131297411 for zxing_container. That makes 1156 consecutive values with no gaps and
 * no duplicates. Every field is static final with a literal initializer, so it is a constant
 * variable that other classes copy when they are compiled, rather than reading it here at run
 * time.
 */
package com.garvebex.huohua;

/**
 * Declared final with only a private constructor, so no subclass or instance can exist and every
 * use goes through the class name. Because each field is a constant variable, a read such as
 * R$id.webView resolves to the literal value inside the reading class. Under the language's
 * initialization rules, such a read does not trigger initialization of this class. As a
 * consequence, a class that reads one of these values keeps the number it was compiled with until
 * that class is compiled again.
 */
public final class R$id {
  /**
   * Lowest value in the class, 2131296256, which is 0x7F090000 with its low 16 bits all zero.
   * Every later field equals this base plus its zero-based position in the sorted name list. For
   * example, CTRL is at position 7, so its value is 2131296256 + 7 = 2131296263, as written below.
   */
  public static final int ALT = 2131296256;
  
  /**
   * Names are ordered by character code, not alphabetically ignoring case. Uppercase letters (65
   * to 90) come before the underscore (95), which comes before lowercase letters (97 to 122). That
   * is why the all-caps and capital-initial names fill the first 22 values. BOTTOM_END precedes
   * BOTTOM_START because 'E' is below 'S' at the first character where the two names differ.
   */
  public static final int BOTTOM_END = 2131296257;
  
  public static final int BOTTOM_START = 2131296258;
  
  /**
   * BaseQuickAdapter_databinding_support comes after BOTTOM_START, not before it, because at the
   * second character 'a' (97) is compared with 'O' (79) and the uppercase letter is lower. The
   * four BaseQuickAdapter_ names then sort among themselves on the letter after the underscore.
   * Dragging follows databinding because 'r' is above 'a' at the second letter of that word.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296259;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296260;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296261;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296262;
  
  /**
   * Every field is a constant variable of type int, so any of them may appear as a case label in a
   * switch, for instance switch (view.getId()) { case R$id.CTRL: ... }. All 1156 values differ, so
   * no two such labels can collide, and matching is plain int equality with no reference to the
   * field name.
   */
  public static final int CTRL = 2131296263;
  
  /**
   * ExerciseWebView (2131296264) and the lowercase webView (2131297395) are unrelated fields 1131
   * apart. The capital first letter alone places this one in the uppercase block near the start. A
   * lookup by one of them never matches a view that carries the other, because the comparison is
   * on the int only.
   */
  public static final int ExerciseWebView = 2131296264;
  
  public static final int FUNCTION = 2131296265;
  
  public static final int FrameLayout1 = 2131296266;
  
  /**
   * LDNetDiagno is at offset 11 (2131296267 − 2131296256) because its initial 'L' falls between
   * the 'F' of FrameLayout1 and the 'M' of META. Its value and position are all the code shows
   * about it.
   */
  public static final int LDNetDiagno = 2131296267;
  
  public static final int META = 2131296268;
  
  public static final int NO_DEBUG = 2131296269;
  
  public static final int SHIFT = 2131296270;
  
  public static final int SHOW_ALL = 2131296271;
  
  public static final int SHOW_PATH = 2131296272;
  
  public static final int SHOW_PROGRESS = 2131296273;
  
  public static final int SYM = 2131296274;
  
  /**
   * SpeedTest comes after SYM because at the second character 'Y' (89) is lower than 'p' (112).
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS come before SYM since 'H' is below 'Y'. SpeedTest
   * (2131296275) and the lowercase speed (2131297113) are different ids, 838 apart.
   */
  public static final int SpeedTest = 2131296275;
  
  public static final int TOP_END = 2131296276;
  
  public static final int TOP_START = 2131296277;
  
  /**
   * Names that start with an underscore take offsets 22 to 25 (2131296278 to 2131296281). They sit
   * after every uppercase-initial name and before every lowercase-initial one, because 95 lies
   * between 90 and 97. Within the four, _text_next_page precedes _text_page because 'n' is below
   * 'p'.
   */
  public static final int _text_next_page = 2131296278;
  
  public static final int _text_page = 2131296279;
  
  public static final int _text_top_next_page = 2131296280;
  
  public static final int _text_top_page = 2131296281;
  
  /**
   * accelerate is the first lowercase-initial name, at offset 26 (0x1A), which gives 0x7F09001A.
   * It precedes accessibility_action_clickable_span because the two names share "acce" and then
   * compare 'l' (108) with 's' (115).
   */
  public static final int accelerate = 2131296282;
  
  public static final int accessibility_action_clickable_span = 2131296283;
  
  /**
   * accessibility_custom_action_0 through _31 fill the 32 values 2131296284 to 2131296315, but not
   * in numeric order. The suffix digits compare as characters, so _1 is followed by _10 through
   * _19 before _2 appears.
   */
  public static final int accessibility_custom_action_0 = 2131296284;
  
  public static final int accessibility_custom_action_1 = 2131296285;
  
  public static final int accessibility_custom_action_10 = 2131296286;
  
  public static final int accessibility_custom_action_11 = 2131296287;
  
  public static final int accessibility_custom_action_12 = 2131296288;
  
  public static final int accessibility_custom_action_13 = 2131296289;
  
  public static final int accessibility_custom_action_14 = 2131296290;
  
  public static final int accessibility_custom_action_15 = 2131296291;
  
  public static final int accessibility_custom_action_16 = 2131296292;
  
  public static final int accessibility_custom_action_17 = 2131296293;
  
  public static final int accessibility_custom_action_18 = 2131296294;
  
  public static final int accessibility_custom_action_19 = 2131296295;
  
  /**
   * Because of that character ordering, the id for suffix N cannot be computed as
   * accessibility_custom_action_0 + N. For example, _0 + 2 gives 2131296286, which is _10, while
   * _2 is really 2131296296, twelve above _0. Code that needs these ids by index has to name each
   * field, for example in an array written out in numeric suffix order.
   */
  public static final int accessibility_custom_action_2 = 2131296296;
  
  public static final int accessibility_custom_action_20 = 2131296297;
  
  public static final int accessibility_custom_action_21 = 2131296298;
  
  public static final int accessibility_custom_action_22 = 2131296299;
  
  public static final int accessibility_custom_action_23 = 2131296300;
  
  public static final int accessibility_custom_action_24 = 2131296301;
  
  public static final int accessibility_custom_action_25 = 2131296302;
  
  public static final int accessibility_custom_action_26 = 2131296303;
  
  public static final int accessibility_custom_action_27 = 2131296304;
  
  public static final int accessibility_custom_action_28 = 2131296305;
  
  public static final int accessibility_custom_action_29 = 2131296306;
  
  public static final int accessibility_custom_action_3 = 2131296307;
  
  /**
   * After _3 (2131296307) come _30 and _31 at 2131296308 and 2131296309. Then _4 to _9 run from
   * 2131296310 to 2131296315. Only that last stretch of single-digit suffixes happens to rise one
   * by one with the number.
   */
  public static final int accessibility_custom_action_30 = 2131296308;
  
  public static final int accessibility_custom_action_31 = 2131296309;
  
  public static final int accessibility_custom_action_4 = 2131296310;
  
  public static final int accessibility_custom_action_5 = 2131296311;
  
  public static final int accessibility_custom_action_6 = 2131296312;
  
  public static final int accessibility_custom_action_7 = 2131296313;
  
  public static final int accessibility_custom_action_8 = 2131296314;
  
  public static final int accessibility_custom_action_9 = 2131296315;
  
  public static final int accountItem = 2131296316;
  
  /**
   * A name that is a prefix of another always sorts first. So action_bar (2131296317) precedes
   * action_bar_activity_content, action_bar_container, action_bar_root and the rest of the
   * action_bar_ group. Those then order by the first character after the shared stem.
   */
  public static final int action_bar = 2131296317;
  
  public static final int action_bar_activity_content = 2131296318;
  
  public static final int action_bar_container = 2131296319;
  
  public static final int action_bar_root = 2131296320;
  
  public static final int action_bar_spinner = 2131296321;
  
  public static final int action_bar_subtitle = 2131296322;
  
  public static final int action_bar_title = 2131296323;
  
  public static final int action_container = 2131296324;
  
  public static final int action_context_bar = 2131296325;
  
  public static final int action_divider = 2131296326;
  
  public static final int action_image = 2131296327;
  
  public static final int action_menu_divider = 2131296328;
  
  public static final int action_menu_presenter = 2131296329;
  
  public static final int action_mode_bar = 2131296330;
  
  public static final int action_mode_bar_stub = 2131296331;
  
  public static final int action_mode_close_button = 2131296332;
  
  public static final int action_text = 2131296333;
  
  public static final int actions = 2131296334;
  
  public static final int activity_chooser_view_content = 2131296335;
  
  /**
   * add is at offset 80 (0x50), so its value is 0x7F090050. An offset can be checked against the
   * field's place in the list: each field is one greater than the one before it, with no skipped
   * value anywhere in the class.
   */
  public static final int add = 2131296336;
  
  public static final int address = 2131296337;
  
  public static final int alertTitle = 2131296338;
  
  public static final int aligned = 2131296339;
  
  public static final int all = 2131296340;
  
  public static final int always = 2131296341;
  
  public static final int ampm = 2131296342;
  
  public static final int androidx_compose_ui_view_composition_context = 2131296343;
  
  public static final int anim_duration = 2131296344;
  
  public static final int anim_listener = 2131296345;
  
  public static final int anim_type = 2131296346;
  
  public static final int animateToEnd = 2131296347;
  
  public static final int animateToStart = 2131296348;
  
  public static final int arc = 2131296349;
  
  public static final int arrow_image = 2131296350;
  
  public static final int asConfigured = 2131296351;
  
  public static final int async = 2131296352;
  
  public static final int author = 2131296353;
  
  public static final int auto = 2131296354;
  
  public static final int autoComplete = 2131296355;
  
  public static final int autoCompleteToEnd = 2131296356;
  
  public static final int autoCompleteToStart = 2131296357;
  
  public static final int auto_center = 2131296358;
  
  public static final int autofill_keyboard_accessory_item_label = 2131296359;
  
  public static final int autofill_keyboard_accessory_item_sublabel = 2131296360;
  
  public static final int back = 2131296361;
  
  public static final int badgeView = 2131296362;
  
  public static final int barrier = 2131296363;
  
  public static final int baseline = 2131296364;
  
  public static final int beginOnFirstDraw = 2131296365;
  
  public static final int beginning = 2131296366;
  
  public static final int blocking = 2131296367;
  
  public static final int body = 2131296368;
  
  public static final int bootpage_image = 2131296369;
  
  public static final int bootpage_video = 2131296370;
  
  public static final int borderView = 2131296371;
  
  public static final int bottom = 2131296372;
  
  public static final int bottomLineView = 2131296373;
  
  public static final int bottomTabLayout = 2131296374;
  
  public static final int bounce = 2131296375;
  
  /**
   * btnAliPay through btnWeixinPay (2131296376 to 2131296391) all come before every btn_ name,
   * because the uppercase letter after btn is lower than the underscore. As a result, btnDelete
   * (2131296377) and btn_delete (2131296408) are separate ids 31 apart. btnMore (2131296380) and
   * btn_more (2131296428) are likewise separate, 48 apart.
   */
  public static final int btnAliPay = 2131296376;
  
  public static final int btnDelete = 2131296377;
  
  public static final int btnEbook = 2131296378;
  
  public static final int btnMicrolecture = 2131296379;
  
  public static final int btnMore = 2131296380;
  
  public static final int btnPause = 2131296381;
  
  public static final int btnPay = 2131296382;
  
  public static final int btnPriceLarge = 2131296383;
  
  public static final int btnPriceMiddle = 2131296384;
  
  public static final int btnPriceSmall = 2131296385;
  
  public static final int btnRecommend = 2131296386;
  
  public static final int btnScreen = 2131296387;
  
  public static final int btnSpeed = 2131296388;
  
  public static final int btnSubmit = 2131296389;
  
  public static final int btnUser = 2131296390;
  
  public static final int btnWeixinPay = 2131296391;
  
  /**
   * btn_about_us starts the underscore group of btn names at 2131296392, which runs to
   * btn_zoom_small at 2131296456, 65 values in all. Inside it, shorter stems sort first. So
   * btn_back precedes btn_back_microlecture, and btn_integral precedes btn_integral_arrow_icon,
   * btn_integral_icon and btn_integral_vip.
   */
  public static final int btn_about_us = 2131296392;
  
  public static final int btn_account = 2131296393;
  
  public static final int btn_back = 2131296394;
  
  public static final int btn_back_microlecture = 2131296395;
  
  public static final int btn_beauty = 2131296396;
  
  public static final int btn_begin_diagnosis = 2131296397;
  
  public static final int btn_bill = 2131296398;
  
  public static final int btn_camera = 2131296399;
  
  public static final int btn_cancel = 2131296400;
  
  public static final int btn_cancel_download = 2131296401;
  
  public static final int btn_canvas = 2131296402;
  
  public static final int btn_charge = 2131296403;
  
  public static final int btn_choose = 2131296404;
  
  public static final int btn_clean_cache = 2131296405;
  
  public static final int btn_clear = 2131296406;
  
  public static final int btn_collection = 2131296407;
  
  public static final int btn_delete = 2131296408;
  
  public static final int btn_delete_account = 2131296409;
  
  public static final int btn_drop_play = 2131296410;
  
  public static final int btn_edit = 2131296411;
  
  public static final int btn_end_record = 2131296412;
  
  public static final int btn_endorse = 2131296413;
  
  public static final int btn_enter = 2131296414;
  
  public static final int btn_feedback = 2131296415;
  
  public static final int btn_forget_password = 2131296416;
  
  public static final int btn_full_screen = 2131296417;
  
  public static final int btn_ifly_hide_tools = 2131296418;
  
  public static final int btn_integral = 2131296419;
  
  public static final int btn_integral_arrow_icon = 2131296420;
  
  public static final int btn_integral_icon = 2131296421;
  
  public static final int btn_integral_vip = 2131296422;
  
  public static final int btn_jump_page = 2131296423;
  
  public static final int btn_login = 2131296424;
  
  public static final int btn_login_password = 2131296425;
  
  public static final int btn_logout = 2131296426;
  
  public static final int btn_message = 2131296427;
  
  public static final int btn_more = 2131296428;
  
  public static final int btn_negative = 2131296429;
  
  public static final int btn_next_page = 2131296430;
  
  public static final int btn_ok = 2131296431;
  
  public static final int btn_open_remark = 2131296432;
  
  public static final int btn_password = 2131296433;
  
  public static final int btn_pick_image = 2131296434;
  
  public static final int btn_play_pause = 2131296435;
  
  public static final int btn_play_video = 2131296436;
  
  public static final int btn_positive = 2131296437;
  
  public static final int btn_pre_page = 2131296438;
  
  public static final int btn_quick_login = 2131296439;
  
  public static final int btn_record = 2131296440;
  
  public static final int btn_record_pause = 2131296441;
  
  public static final int btn_record_start = 2131296442;
  
  public static final int btn_record_stop = 2131296443;
  
  public static final int btn_remark = 2131296444;
  
  public static final int btn_save_record = 2131296445;
  
  public static final int btn_search = 2131296446;
  
  public static final int btn_skip = 2131296447;
  
  public static final int btn_solid = 2131296448;
  
  public static final int btn_start_record = 2131296449;
  
  public static final int btn_verified = 2131296450;
  
  public static final int btn_verifyCode = 2131296451;
  
  public static final int btn_vip = 2131296452;
  
  public static final int btn_vip_material_action = 2131296453;
  
  public static final int btn_vip_microlecture_action = 2131296454;
  
  public static final int btn_zoom_big = 2131296455;
  
  public static final int btn_zoom_small = 2131296456;
  
  /**
   * butt follows btn_zoom_small because the second characters 't' and 'u' already differ. The
   * comparison stops at the first differing character and ignores the length of the rest of either
   * name.
   */
  public static final int butt = 2131296457;
  
  public static final int buttonPanel = 2131296458;
  
  public static final int camera = 2131296459;
  
  public static final int cameraContainer = 2131296460;
  
  public static final int cancel = 2131296461;
  
  public static final int cancelDelete = 2131296462;
  
  public static final int cancelSearch = 2131296463;
  
  public static final int cancel_button = 2131296464;
  
  public static final int cancel_login = 2131296465;
  
  public static final int cancel_tv = 2131296466;
  
  public static final int catalog = 2131296467;
  
  public static final int center = 2131296468;
  
  public static final int centerCrop = 2131296469;
  
  public static final int centerInside = 2131296470;
  
  public static final int center_horizontal = 2131296471;
  
  public static final int center_vertical = 2131296472;
  
  public static final int chLog = 2131296473;
  
  public static final int chain = 2131296474;
  
  public static final int chains = 2131296475;
  
  public static final int change_pwd_btn = 2131296476;
  
  public static final int checkPassword = 2131296477;
  
  public static final int checkbox = 2131296478;
  
  public static final int checkbox_knowledge = 2131296479;
  
  public static final int checkbox_press = 2131296480;
  
  public static final int checked = 2131296481;
  
  /**
   * chip, chip1, chip2, chip3 and chip_group take 2131296482 to 2131296486 in that order. The bare
   * stem comes first, then the digit suffixes (codes 49 to 51), then the underscore suffix (95).
   */
  public static final int chip = 2131296482;
  
  public static final int chip1 = 2131296483;
  
  public static final int chip2 = 2131296484;
  
  public static final int chip3 = 2131296485;
  
  public static final int chip_group = 2131296486;
  
  public static final int chronometer = 2131296487;
  
  public static final int circleView = 2131296488;
  
  public static final int circle_center = 2131296489;
  
  public static final int clamp = 2131296490;
  
  public static final int clear_text = 2131296491;
  
  public static final int clip_horizontal = 2131296492;
  
  public static final int clip_vertical = 2131296493;
  
  public static final int clockwise = 2131296494;
  
  public static final int close = 2131296495;
  
  public static final int collapseActionView = 2131296496;
  
  public static final int collect_root = 2131296497;
  
  public static final int color1_button = 2131296498;
  
  public static final int color2_button = 2131296499;
  
  public static final int color3_button = 2131296500;
  
  public static final int color4_button = 2131296501;
  
  public static final int color5_button = 2131296502;
  
  public static final int color6_button = 2131296503;
  
  public static final int color7_button = 2131296504;
  
  public static final int color8_button = 2131296505;
  
  public static final int color_button_swatch = 2131296506;
  
  public static final int color_picker = 2131296507;
  
  public static final int color_picker_advanced = 2131296508;
  
  public static final int color_picker_frame = 2131296509;
  
  public static final int color_picker_simple = 2131296510;
  
  public static final int color_select_button = 2131296511;
  
  /**
   * column is the first field whose offset reaches 256 (2131296512 − 2131296256), so its low 16
   * bits are 0x0100 and its hex form is 0x7F090100. The upper 16 bits stay 0x7F09 for every field
   * from the first to the last.
   */
  public static final int column = 2131296512;
  
  public static final int column_reverse = 2131296513;
  
  public static final int commit = 2131296514;
  
  public static final int componentContent = 2131296515;
  
  public static final int component_progress = 2131296516;
  
  public static final int component_record = 2131296517;
  
  public static final int compose_view_saveable_id_tag = 2131296518;
  
  public static final int compress = 2131296519;
  
  public static final int config_rg = 2131296520;
  
  public static final int confirm_button = 2131296521;
  
  public static final int confirm_password = 2131296522;
  
  public static final int confirm_tv = 2131296523;
  
  public static final int contact_layout = 2131296524;
  
  public static final int contact_method = 2131296525;
  
  public static final int container = 2131296526;
  
  public static final int containerPreview = 2131296527;
  
  public static final int container_player = 2131296528;
  
  public static final int container_verifyCode = 2131296529;
  
  public static final int content = 2131296530;
  
  public static final int contentPanel = 2131296531;
  
  public static final int contiguous = 2131296532;
  
  public static final int coordinator = 2131296533;
  
  public static final int copy_link = 2131296534;
  
  public static final int cos = 2131296535;
  
  public static final int counterclockwise = 2131296536;
  
  public static final int courseFlexboxLayout = 2131296537;
  
  public static final int coursewareContainer = 2131296538;
  
  public static final int coursewareImageCover = 2131296539;
  
  public static final int coursewareTitle = 2131296540;
  
  public static final int coursewareTitleGray = 2131296541;
  
  public static final int coursewareViewCount = 2131296542;
  
  public static final int courseware_player = 2131296543;
  
  public static final int cover_mask = 2131296544;
  
  public static final int credit_cash_bottom_layout = 2131296545;
  
  public static final int custom = 2131296546;
  
  public static final int customPanel = 2131296547;
  
  public static final int custom_text = 2131296548;
  
  public static final int cut = 2131296549;
  
  public static final int dash_line = 2131296550;
  
  public static final int dataBinding = 2131296551;
  
  public static final int date_picker = 2131296552;
  
  public static final int date_picker_actions = 2131296553;
  
  public static final int date_time_suggestion = 2131296554;
  
  public static final int date_time_suggestion_label = 2131296555;
  
  public static final int date_time_suggestion_value = 2131296556;
  
  public static final int decelerate = 2131296557;
  
  public static final int decelerateAndComplete = 2131296558;
  
  public static final int decor_content_parent = 2131296559;
  
  public static final int decrement = 2131296560;
  
  public static final int default_activity_button = 2131296561;
  
  public static final int deleteCourseLayout = 2131296562;
  
  public static final int deleteHistory = 2131296563;
  
  public static final int delete_tv = 2131296564;
  
  public static final int deltaRelative = 2131296565;
  
  public static final int description = 2131296566;
  
  public static final int design_bottom_sheet = 2131296567;
  
  public static final int design_menu_item_action_area = 2131296568;
  
  public static final int design_menu_item_action_area_stub = 2131296569;
  
  public static final int design_menu_item_text = 2131296570;
  
  public static final int design_navigation_view = 2131296571;
  
  public static final int dialog_button = 2131296572;
  
  public static final int dialog_permission_name = 2131296573;
  
  public static final int dialog_permission_name_title = 2131296574;
  
  public static final int dialog_permission_title = 2131296575;
  
  public static final int dialog_progress = 2131296576;
  
  public static final int dialog_sub_title = 2131296577;
  
  public static final int dialog_title = 2131296578;
  
  public static final int dimensions = 2131296579;
  
  public static final int direct = 2131296580;
  
  public static final int disableHome = 2131296581;
  
  public static final int disablePostScroll = 2131296582;
  
  public static final int disableScroll = 2131296583;
  
  public static final int disjoint = 2131296584;
  
  public static final int domainName = 2131296585;
  
  public static final int download_service_notification = 2131296586;
  
  public static final int dragDown = 2131296587;
  
  public static final int dragEnd = 2131296588;
  
  public static final int dragLeft = 2131296589;
  
  public static final int dragRight = 2131296590;
  
  public static final int dragStart = 2131296591;
  
  public static final int dragUp = 2131296592;
  
  public static final int dropdown_editable = 2131296593;
  
  public static final int dropdown_icon = 2131296594;
  
  public static final int dropdown_label = 2131296595;
  
  public static final int dropdown_label_wrapper = 2131296596;
  
  public static final int dropdown_menu = 2131296597;
  
  public static final int dropdown_noneditable = 2131296598;
  
  public static final int dropdown_popup_window = 2131296599;
  
  public static final int dropdown_sublabel = 2131296600;
  
  public static final int dummy_radiobutton = 2131296601;
  
  public static final int easeIn = 2131296602;
  
  public static final int easeInOut = 2131296603;
  
  public static final int easeOut = 2131296604;
  
  public static final int edit = 2131296605;
  
  /**
   * The bare edit (2131296605) precedes editCorrecteCode, and all the camelCase edit names
   * (2131296606 to 2131296613) come before edit_account (2131296614) by the
   * uppercase-before-underscore rule. editSearch (2131296613), edit_search (2131296619) and search
   * (2131297042) are three different ids. A view given one is never found by the others.
   */
  public static final int editCorrecteCode = 2131296606;
  
  public static final int editCorrecteCodeInputLayout = 2131296607;
  
  public static final int editCustomPrice = 2131296608;
  
  public static final int editIdentifyCode = 2131296609;
  
  public static final int editIdentifyCodeInputLayout = 2131296610;
  
  public static final int editNum = 2131296611;
  
  public static final int editNumInputLayout = 2131296612;
  
  public static final int editSearch = 2131296613;
  
  public static final int edit_account = 2131296614;
  
  public static final int edit_nickname = 2131296615;
  
  public static final int edit_password = 2131296616;
  
  public static final int edit_phone = 2131296617;
  
  public static final int edit_query = 2131296618;
  
  public static final int edit_search = 2131296619;
  
  public static final int edit_verifyCode = 2131296620;
  
  public static final int edittext_dropdown_editable = 2131296621;
  
  public static final int edittext_dropdown_noneditable = 2131296622;
  
  public static final int elastic = 2131296623;
  
  public static final int end = 2131296624;
  
  public static final int endToStart = 2131296625;
  
  public static final int endorse = 2131296626;
  
  public static final int enterAlways = 2131296627;
  
  public static final int enterAlwaysCollapsed = 2131296628;
  
  public static final int error_view_img = 2131296629;
  
  public static final int error_view_login = 2131296630;
  
  public static final int error_view_text = 2131296631;
  
  public static final int exerciseClose = 2131296632;
  
  public static final int exitUntilCollapsed = 2131296633;
  
  public static final int expand_activities_button = 2131296634;
  
  public static final int expanded_menu = 2131296635;
  
  public static final int fade = 2131296636;
  
  public static final int feedback_edt = 2131296637;
  
  public static final int fileExplorer = 2131296638;
  
  public static final int file_list_view = 2131296639;
  
  public static final int fill = 2131296640;
  
  public static final int fill_horizontal = 2131296641;
  
  public static final int fill_vertical = 2131296642;
  
  public static final int filled = 2131296643;
  
  /**
   * line, line1, line3, lineView and line_error_verifyCode take five consecutive values,
   * 2131296781 to 2131296785. They show all three character classes in order: digits (48 to 57)
   * first, then uppercase, then the underscore. line3 directly follows line1, one value apart.
   */
  public static final int find_pwd_btn = 2131296644;
  
  public static final int fitCenter = 2131296645;
  
  public static final int fitEnd = 2131296646;
  
  public static final int fitStart = 2131296647;
  
  public static final int fitToContents = 2131296648;
  
  public static final int fitXY = 2131296649;
  
  public static final int fixed = 2131296650;
  
  public static final int fl_upgrade = 2131296651;
  
  public static final int flew_press = 2131296652;
  
  public static final int flew_schoolLevel = 2131296653;
  
  public static final int flew_subject = 2131296654;
  
  public static final int flex_end = 2131296655;
  
  public static final int flex_layout = 2131296656;
  
  public static final int flex_start = 2131296657;
  
  public static final int flip = 2131296658;
  
  public static final int floating = 2131296659;
  
  public static final int forever = 2131296660;
  
  public static final int fragment_container_view_tag = 2131296661;
  
  public static final int frame_circle2_button = 2131296662;
  
  public static final int frame_circle_button = 2131296663;
  
  public static final int frame_cross_button = 2131296664;
  
  public static final int frame_cross_circle2_button = 2131296665;
  
  public static final int frame_cross_circle_button = 2131296666;
  
  public static final int frame_cross_quarter_button = 2131296667;
  
  public static final int frame_frame_button = 2131296668;
  
  public static final int frame_layout = 2131296669;
  
  public static final int frame_type_circle = 2131296670;
  
  public static final int frame_type_circle2 = 2131296671;
  
  public static final int frame_type_cross_circle = 2131296672;
  
  public static final int frame_type_cross_circle2 = 2131296673;
  
  public static final int frame_type_cross_full = 2131296674;
  
  public static final int frame_type_cross_quarter = 2131296675;
  
  public static final int frame_type_frame = 2131296676;
  
  public static final int frame_type_none = 2131296677;
  
  public static final int friend_list = 2131296678;
  
  public static final int friends = 2131296679;
  
  public static final int full_agency_title = 2131296680;
  
  public static final int full_btn_negative = 2131296681;
  
  public static final int full_btn_solid = 2131296682;
  
  public static final int full_screen = 2131296683;
  
  public static final int fullscreen_header = 2131296684;
  
  public static final int ghost_view = 2131296685;
  
  public static final int ghost_view_holder = 2131296686;
  
  public static final int gone = 2131296687;
  
  public static final int gradient = 2131296688;
  
  public static final int gradient_border = 2131296689;
  
  public static final int graph = 2131296690;
  
  public static final int graph_wrap = 2131296691;
  
  public static final int group = 2131296692;
  
  public static final int group_divider = 2131296693;
  
  public static final int group_list = 2131296694;
  
  public static final int groups = 2131296695;
  
  public static final int guideline = 2131296696;
  
  public static final int guidelineCenter = 2131296697;
  
  /**
   * handwriter (2131296698) and handwriterStub (2131296699) are adjacent because the shorter name
   * sorts first and nothing else shares the stem. Names that differ only by a suffix are not
   * always adjacent, though. action_bar and action_bar_root are separated by six other action_bar_
   * entries.
   */
  public static final int handwriter = 2131296698;
  
  public static final int handwriterStub = 2131296699;
  
  public static final int head_image = 2131296700;
  
  public static final int header_title = 2131296701;
  
  public static final int hide_in_inspector_tag = 2131296702;
  
  public static final int hideable = 2131296703;
  
  public static final int home = 2131296704;
  
  public static final int homeAsUp = 2131296705;
  
  public static final int honorRequest = 2131296706;
  
  public static final int hour = 2131296707;
  
  public static final int icon = 2131296708;
  
  public static final int icon_group = 2131296709;
  
  public static final int icon_video_play = 2131296710;
  
  public static final int icon_view = 2131296711;
  
  public static final int ifRoom = 2131296712;
  
  public static final int ignore = 2131296713;
  
  public static final int ignoreRequest = 2131296714;
  
  public static final int ijkVideoView = 2131296715;
  
  public static final int image = 2131296716;
  
  public static final int imageContainer = 2131296717;
  
  public static final int image_avatar = 2131296718;
  
  public static final int image_cover = 2131296719;
  
  public static final int image_delete = 2131296720;
  
  public static final int image_page = 2131296721;
  
  public static final int image_pause = 2131296722;
  
  public static final int image_pay_type = 2131296723;
  
  public static final int image_qrcode = 2131296724;
  
  public static final int image_vip = 2131296725;
  
  public static final int imgEbook = 2131296726;
  
  public static final int imgIdentifyCode = 2131296727;
  
  public static final int imgLoading = 2131296728;
  
  public static final int imgMicrolecture = 2131296729;
  
  public static final int imgRecommend = 2131296730;
  
  public static final int imgUser = 2131296731;
  
  public static final int img_blue = 2131296732;
  
  public static final int img_cover = 2131296733;
  
  public static final int img_gold = 2131296734;
  
  public static final int img_green = 2131296735;
  
  public static final int img_guide_player_courseware_left = 2131296736;
  
  public static final int img_header = 2131296737;
  
  public static final int img_mask = 2131296738;
  
  public static final int img_more = 2131296739;
  
  public static final int img_notice = 2131296740;
  
  public static final int img_red = 2131296741;
  
  public static final int img_screenshot = 2131296742;
  
  public static final int img_un_upload = 2131296743;
  
  public static final int img_vip_material_icon = 2131296744;
  
  public static final int img_vip_microlecture_icon = 2131296745;
  
  public static final int img_whiteBoard = 2131296746;
  
  /**
   * imgae (2131296747) sorts after img_whiteBoard because '_' (95) is below 'a' (97). image
   * (2131296716) sits 31 values earlier, since 'a' at the third character precedes 'g'. The two
   * are separate fields whose values never match.
   */
  public static final int imgae = 2131296747;
  
  public static final int increment = 2131296748;
  
  public static final int indeterminateBar = 2131296749;
  
  public static final int info = 2131296750;
  
  public static final int input = 2131296751;
  
  public static final int inspection_slot_table_set = 2131296752;
  
  public static final int invisible = 2131296753;
  
  public static final int inward = 2131296754;
  
  public static final int italic = 2131296755;
  
  public static final int item_layout = 2131296756;
  
  public static final int item_touch_helper_previous_elevation = 2131296757;
  
  public static final int iv_app_icon = 2131296758;
  
  public static final int iv_detail_back = 2131296759;
  
  public static final int iv_privacy_back = 2131296760;
  
  public static final int jumpToEnd = 2131296761;
  
  public static final int jumpToStart = 2131296762;
  
  public static final int knowledgeFlexboxLayout = 2131296763;
  
  public static final int labeled = 2131296764;
  
  public static final int layout = 2131296765;
  
  public static final int layout_annotation = 2131296766;
  
  public static final int layout_bottom = 2131296767;
  
  public static final int layout_delete = 2131296768;
  
  public static final int layout_image = 2131296769;
  
  public static final int layout_image_page = 2131296770;
  
  public static final int layout_main = 2131296771;
  
  public static final int layout_nav = 2131296772;
  
  public static final int layout_remark = 2131296773;
  
  public static final int layout_root = 2131296774;
  
  public static final int layout_top = 2131296775;
  
  public static final int lc_filter = 2131296776;
  
  public static final int learn_more = 2131296777;
  
  public static final int left = 2131296778;
  
  public static final int leftToRight = 2131296779;
  
  public static final int left_view = 2131296780;
  
  public static final int line = 2131296781;
  
  public static final int line1 = 2131296782;
  
  public static final int line3 = 2131296783;
  
  public static final int lineView = 2131296784;
  
  public static final int line_error_verifyCode = 2131296785;
  
  public static final int line_phone = 2131296786;
  
  public static final int line_pwd = 2131296787;
  
  /**
   * line_verifyCode (2131296788) and line_verifycode (2131296789) differ only in the case of one
   * letter and hold consecutive values, because 'C' (67) ranks below 'c' (99). Java field names
   * are case sensitive, so both exist side by side, and a reference gets the intended value only
   * if its case is exact. A similar near-duplicate pair is verifyCode and verify_code, at
   * 2131297365 and 2131297366.
   */
  public static final int line_verifyCode = 2131296788;
  
  public static final int line_verifycode = 2131296789;
  
  public static final int line_width_seekbar = 2131296790;
  
  public static final int line_width_textview = 2131296791;
  
  public static final int linear = 2131296792;
  
  public static final int link_to_forget_pwd = 2131296793;
  
  public static final int listMode = 2131296794;
  
  public static final int list_item = 2131296795;
  
  public static final int listview = 2131296796;
  
  public static final int live_progress_cancel = 2131296797;
  
  public static final int ll_bottom_operation = 2131296798;
  
  public static final int ll_download = 2131296799;
  
  public static final int ll_subject_root = 2131296800;
  
  public static final int load_more_load_complete_view = 2131296801;
  
  public static final int load_more_load_end_view = 2131296802;
  
  public static final int load_more_load_fail_view = 2131296803;
  
  public static final int load_more_loading_view = 2131296804;
  
  public static final int loading_progress = 2131296805;
  
  public static final int loading_text = 2131296806;
  
  public static final int local_frame = 2131296807;
  
  public static final int login_account = 2131296808;
  
  public static final int login_btn = 2131296809;
  
  public static final int login_pwd = 2131296810;
  
  public static final int login_verifyCode = 2131296811;
  
  public static final int main_text = 2131296812;
  
  public static final int masked = 2131296813;
  
  public static final int material_clock_display = 2131296814;
  
  public static final int material_clock_face = 2131296815;
  
  public static final int material_clock_hand = 2131296816;
  
  public static final int material_clock_period_am_button = 2131296817;
  
  public static final int material_clock_period_pm_button = 2131296818;
  
  public static final int material_clock_period_toggle = 2131296819;
  
  public static final int material_hour_text_input = 2131296820;
  
  public static final int material_hour_tv = 2131296821;
  
  public static final int material_label = 2131296822;
  
  public static final int material_minute_text_input = 2131296823;
  
  public static final int material_minute_tv = 2131296824;
  
  public static final int material_textinput_timepicker = 2131296825;
  
  public static final int material_timepicker_cancel_button = 2131296826;
  
  public static final int material_timepicker_container = 2131296827;
  
  public static final int material_timepicker_edit_text = 2131296828;
  
  public static final int material_timepicker_mode_button = 2131296829;
  
  public static final int material_timepicker_ok_button = 2131296830;
  
  public static final int material_timepicker_view = 2131296831;
  
  public static final int material_value_index = 2131296832;
  
  public static final int matrix = 2131296833;
  
  /**
   * mediaControllerProgress (2131296834), mediaControllerView (2131296835) and
   * mediacontroller_progress (2131296836) fall in that order because 'C' (67) is below 'c' (99).
   * The first and third look alike but are two values apart. The camelCase pair sorts on 'P'
   * before 'V'.
   */
  public static final int mediaControllerProgress = 2131296834;
  
  public static final int mediaControllerView = 2131296835;
  
  public static final int mediacontroller_progress = 2131296836;
  
  public static final int mediastorephotoadapter = 2131296837;
  
  public static final int menu_avatar = 2131296838;
  
  public static final int menu_nickname = 2131296839;
  
  public static final int message = 2131296840;
  
  public static final int message_detail_container = 2131296841;
  
  public static final int message_layout = 2131296842;
  
  public static final int message_tv = 2131296843;
  
  public static final int microlectrueAuthor = 2131296844;
  
  public static final int microlectrueBottomView = 2131296845;
  
  public static final int microlectrueKnowledge = 2131296846;
  
  public static final int microlectrueKnowledgeGray = 2131296847;
  
  public static final int microlectrueName = 2131296848;
  
  public static final int microlectrueProfile = 2131296849;
  
  public static final int microlectrueProfileTitle = 2131296850;
  
  public static final int microlectrueTitleLayout = 2131296851;
  
  public static final int microlectrueViewCount = 2131296852;
  
  public static final int microlectrueViewCountGray = 2131296853;
  
  public static final int microlectureSurfaceView = 2131296854;
  
  public static final int middle = 2131296855;
  
  public static final int milli = 2131296856;
  
  public static final int mini = 2131296857;
  
  public static final int minute = 2131296858;
  
  public static final int mirror = 2131296859;
  
  public static final int month_grid = 2131296860;
  
  public static final int month_navigation_bar = 2131296861;
  
  public static final int month_navigation_fragment_toggle = 2131296862;
  
  public static final int month_navigation_next = 2131296863;
  
  public static final int month_navigation_previous = 2131296864;
  
  public static final int month_title = 2131296865;
  
  public static final int more_colors_button = 2131296866;
  
  public static final int more_colors_button_border = 2131296867;
  
  public static final int motion_base = 2131296868;
  
  public static final int mtrl_anchor_parent = 2131296869;
  
  public static final int mtrl_calendar_day_selector_frame = 2131296870;
  
  public static final int mtrl_calendar_days_of_week = 2131296871;
  
  public static final int mtrl_calendar_frame = 2131296872;
  
  public static final int mtrl_calendar_main_pane = 2131296873;
  
  public static final int mtrl_calendar_months = 2131296874;
  
  public static final int mtrl_calendar_selection_frame = 2131296875;
  
  public static final int mtrl_calendar_text_input_frame = 2131296876;
  
  public static final int mtrl_calendar_year_selector_frame = 2131296877;
  
  public static final int mtrl_card_checked_layer_id = 2131296878;
  
  public static final int mtrl_child_content_container = 2131296879;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296880;
  
  public static final int mtrl_motion_snapshot_view = 2131296881;
  
  public static final int mtrl_picker_fullscreen = 2131296882;
  
  public static final int mtrl_picker_header = 2131296883;
  
  public static final int mtrl_picker_header_selection_text = 2131296884;
  
  public static final int mtrl_picker_header_title_and_selection = 2131296885;
  
  public static final int mtrl_picker_header_toggle = 2131296886;
  
  public static final int mtrl_picker_text_input_date = 2131296887;
  
  public static final int mtrl_picker_text_input_range_end = 2131296888;
  
  public static final int mtrl_picker_text_input_range_start = 2131296889;
  
  public static final int mtrl_picker_title_text = 2131296890;
  
  public static final int mtrl_view_tag_bottom_padding = 2131296891;
  
  public static final int multiply = 2131296892;
  
  public static final int name = 2131296893;
  
  public static final int navigation_bar_item_active_indicator_view = 2131296894;
  
  public static final int navigation_bar_item_icon_container = 2131296895;
  
  public static final int navigation_bar_item_icon_view = 2131296896;
  
  public static final int navigation_bar_item_labels_group = 2131296897;
  
  public static final int navigation_bar_item_large_label_view = 2131296898;
  
  public static final int navigation_bar_item_small_label_view = 2131296899;
  
  public static final int navigation_header_container = 2131296900;
  
  public static final int negative = 2131296901;
  
  public static final int never = 2131296902;
  
  public static final int next_page = 2131296903;
  
  public static final int noScroll = 2131296904;
  
  public static final int no_camera = 2131296905;
  
  public static final int no_result = 2131296906;
  
  public static final int none = 2131296907;
  
  public static final int normal = 2131296908;
  
  public static final int notification_background = 2131296909;
  
  public static final int notification_main_column = 2131296910;
  
  public static final int notification_main_column_container = 2131296911;
  
  public static final int nowrap = 2131296912;
  
  public static final int number = 2131296913;
  
  public static final int off = 2131296914;
  
  public static final int on = 2131296915;
  
  /**
   * onAttachStateChangeListener (2131296916) follows on (2131296915) by the shorter-prefix rule
   * and precedes onDateChanged (2131296917) because 'A' is below 'D'. off (2131296914) comes just
   * before on, since 'f' is below 'n' at the second character.
   */
  public static final int onAttachStateChangeListener = 2131296916;
  
  public static final int onDateChanged = 2131296917;
  
  public static final int outline = 2131296918;
  
  public static final int outward = 2131296919;
  
  public static final int packed = 2131296920;
  
  public static final int parallax = 2131296921;
  
  public static final int parent = 2131296922;
  
  public static final int parentPanel = 2131296923;
  
  public static final int parentRelative = 2131296924;
  
  public static final int parent_matrix = 2131296925;
  
  public static final int password_toggle = 2131296926;
  
  public static final int path = 2131296927;
  
  public static final int pathRelative = 2131296928;
  
  public static final int path_view = 2131296929;
  
  public static final int pause = 2131296930;
  
  public static final int payLayout = 2131296931;
  
  public static final int peekHeight = 2131296932;
  
  public static final int percent = 2131296933;
  
  public static final int permission_list = 2131296934;
  
  public static final int phone = 2131296935;
  
  public static final int pickers = 2131296936;
  
  public static final int pin = 2131296937;
  
  public static final int play = 2131296938;
  
  public static final int player = 2131296939;
  
  public static final int popLocalCoursewareDelete = 2131296940;
  
  public static final int popLocalCoursewareImport = 2131296941;
  
  public static final int popMicrolectrueDelete = 2131296942;
  
  public static final int popMicrolectrueEdit = 2131296943;
  
  public static final int popMicrolectrueShare = 2131296944;
  
  public static final int popMicrolectrueState = 2131296945;
  
  public static final int popShareCopyUrl = 2131296946;
  
  public static final int popSharePrivateMessage = 2131296947;
  
  public static final int popShareQQ = 2131296948;
  
  public static final int popShareQrcode = 2131296949;
  
  public static final int popShareQzone = 2131296950;
  
  public static final int popShareSina = 2131296951;
  
  public static final int popShareWechat = 2131296952;
  
  public static final int popShareWeixinCircle = 2131296953;
  
  public static final int position = 2131296954;
  
  public static final int position_in_year = 2131296955;
  
  public static final int postLayout = 2131296956;
  
  public static final int pre_page = 2131296957;
  
  public static final int preview_image = 2131296958;
  
  public static final int preview_view = 2131296959;
  
  public static final int privacy_webview = 2131296960;
  
  public static final int private_msg = 2131296961;
  
  /**
   * progressBar (2131296962) and progress_bar (2131296963) are consecutive but separate ids.
   * progress_bar_parent follows at 2131296964 because it extends progress_bar. progress_circular
   * comes next at 2131296965 because 'c' is above 'b'.
   */
  public static final int progressBar = 2131296962;
  
  public static final int progress_bar = 2131296963;
  
  public static final int progress_bar_parent = 2131296964;
  
  public static final int progress_circular = 2131296965;
  
  public static final int progress_horizontal = 2131296966;
  
  public static final int protocol_checkbox = 2131296967;
  
  public static final int protocol_layout = 2131296968;
  
  public static final int purchase = 2131296969;
  
  public static final int qq = 2131296970;
  
  public static final int qr_code = 2131296971;
  
  public static final int qzone = 2131296972;
  
  public static final int radial = 2131296973;
  
  public static final int radio = 2131296974;
  
  public static final int ratio = 2131296975;
  
  public static final int rb4G = 2131296976;
  
  public static final int rbWifi = 2131296977;
  
  /**
   * rb4G (2131296976) and rbWifi (2131296977) come before rb_DEV, rb_PROD, rb_STAGE and rb_TEST
   * (2131296978 to 2131296981). The digit '4' (52) ranks below 'W' (87), which ranks below '_'
   * (95). The four underscore names then order by their uppercase suffixes D, P, S, T.
   */
  public static final int rb_DEV = 2131296978;
  
  public static final int rb_PROD = 2131296979;
  
  public static final int rb_STAGE = 2131296980;
  
  public static final int rb_TEST = 2131296981;
  
  public static final int rc_friend = 2131296982;
  
  public static final int record = 2131296983;
  
  public static final int rectangles = 2131296984;
  
  public static final int recyclerView = 2131296985;
  
  public static final int refresh_btn = 2131296986;
  
  public static final int register = 2131296987;
  
  public static final int rel = 2131296988;
  
  public static final int rel_tools = 2131296989;
  
  public static final int remote_lecture_view = 2131296990;
  
  public static final int repeat = 2131296991;
  
  public static final int replay_layout = 2131296992;
  
  public static final int request_verifycode = 2131296993;
  
  public static final int reverseSawtooth = 2131296994;
  
  public static final int rg = 2131296995;
  
  public static final int right = 2131296996;
  
  public static final int rightToLeft = 2131296997;
  
  public static final int right_icon = 2131296998;
  
  public static final int right_layout = 2131296999;
  
  public static final int right_side = 2131297000;
  
  public static final int right_view = 2131297001;
  
  public static final int rl_center_view = 2131297002;
  
  public static final int rl_download_container = 2131297003;
  
  public static final int rl_editIdentifyCode = 2131297004;
  
  public static final int rl_header = 2131297005;
  
  public static final int rl_message_container = 2131297006;
  
  /**
   * rl_tools_blue through rl_tools_whiteBoard occupy the nine values 2131297007 to 2131297015
   * without interruption, ordered by the word after rl_tools_. rl_message_container (2131297006)
   * comes just before them because 'm' is below 't'.
   */
  public static final int rl_tools_blue = 2131297007;
  
  public static final int rl_tools_clear = 2131297008;
  
  public static final int rl_tools_eraser = 2131297009;
  
  public static final int rl_tools_exit = 2131297010;
  
  public static final int rl_tools_gold = 2131297011;
  
  public static final int rl_tools_green = 2131297012;
  
  public static final int rl_tools_red = 2131297013;
  
  public static final int rl_tools_undo = 2131297014;
  
  public static final int rl_tools_whiteBoard = 2131297015;
  
  public static final int root = 2131297016;
  
  public static final int round = 2131297017;
  
  public static final int rounded = 2131297018;
  
  public static final int row = 2131297019;
  
  /**
   * row (2131297019), row_index_key (2131297020) and row_reverse (2131297021) run consecutively.
   * The stem comes first, then the suffixes by their first letter, 'i' before 'r'. row_reverse and
   * column_reverse (2131296513) are unrelated values 506 apart.
   */
  public static final int row_index_key = 2131297020;
  
  public static final int row_reverse = 2131297021;
  
  public static final int rtv_left = 2131297022;
  
  public static final int rtv_right = 2131297023;
  
  public static final int save_non_transition_alpha = 2131297024;
  
  public static final int save_overlay_view = 2131297025;
  
  public static final int sawtooth = 2131297026;
  
  public static final int scale = 2131297027;
  
  public static final int scale_inch = 2131297028;
  
  public static final int scale_mm = 2131297029;
  
  public static final int scale_none = 2131297030;
  
  public static final int scale_type_inch_radiobutton = 2131297031;
  
  public static final int scale_type_mm_radiobutton = 2131297032;
  
  public static final int scale_type_non_radiobutton = 2131297033;
  
  public static final int scale_type_radiogroup = 2131297034;
  
  public static final int schoolLevelFlexboxLayout = 2131297035;
  
  public static final int screen = 2131297036;
  
  public static final int scroll = 2131297037;
  
  public static final int scrollIndicatorDown = 2131297038;
  
  public static final int scrollIndicatorUp = 2131297039;
  
  public static final int scrollView = 2131297040;
  
  public static final int scrollable = 2131297041;
  
  public static final int search = 2131297042;
  
  public static final int searchHistory = 2131297043;
  
  public static final int searchLayout = 2131297044;
  
  public static final int search_badge = 2131297045;
  
  public static final int search_bar = 2131297046;
  
  public static final int search_button = 2131297047;
  
  public static final int search_close_btn = 2131297048;
  
  public static final int search_contact = 2131297049;
  
  public static final int search_edit_frame = 2131297050;
  
  public static final int search_go_btn = 2131297051;
  
  public static final int search_history_layout = 2131297052;
  
  public static final int search_history_list = 2131297053;
  
  public static final int search_history_title = 2131297054;
  
  public static final int search_mag_icon = 2131297055;
  
  public static final int search_plate = 2131297056;
  
  public static final int search_src_text = 2131297057;
  
  public static final int search_suggest_list = 2131297058;
  
  public static final int search_voice_btn = 2131297059;
  
  public static final int second = 2131297060;
  
  public static final int second_colon = 2131297061;
  
  public static final int second_dot = 2131297062;
  
  public static final int seek_bar = 2131297063;
  
  public static final int seekbar = 2131297064;
  
  public static final int seekbar_value_label = 2131297065;
  
  public static final int select = 2131297066;
  
  public static final int selectTitle = 2131297067;
  
  public static final int select_action_menu_copy = 2131297068;
  
  public static final int select_action_menu_cut = 2131297069;
  
  public static final int select_action_menu_paste = 2131297070;
  
  public static final int select_action_menu_select_all = 2131297071;
  
  public static final int select_action_menu_share = 2131297072;
  
  public static final int select_action_menu_text_processing_menus = 2131297073;
  
  public static final int select_action_menu_web_search = 2131297074;
  
  public static final int select_dialog_listview = 2131297075;
  
  public static final int selected = 2131297076;
  
  public static final int selected_color_view = 2131297077;
  
  public static final int selected_color_view_border = 2131297078;
  
  public static final int selection_type = 2131297079;
  
  public static final int send = 2131297080;
  
  public static final int shadowMaskView = 2131297081;
  
  public static final int shortcut = 2131297082;
  
  public static final int showCustom = 2131297083;
  
  public static final int showHome = 2131297084;
  
  public static final int showTitle = 2131297085;
  
  public static final int show_version = 2131297086;
  
  public static final int showcaseView = 2131297087;
  
  public static final int sidebar = 2131297088;
  
  public static final int simple_agency_title = 2131297089;
  
  public static final int simple_btn_negative = 2131297090;
  
  public static final int simple_btn_positive = 2131297091;
  
  public static final int simple_btn_solid = 2131297092;
  
  public static final int simple_btn_vertical_solid = 2131297093;
  
  public static final int sin = 2131297094;
  
  public static final int sina = 2131297095;
  
  public static final int skip = 2131297096;
  
  public static final int skipCollapsed = 2131297097;
  
  public static final int skipStartUpPage = 2131297098;
  
  public static final int slide = 2131297099;
  
  public static final int smart = 2131297100;
  
  public static final int snackbar_action = 2131297101;
  
  public static final int snackbar_text = 2131297102;
  
  public static final int snap = 2131297103;
  
  public static final int snapMargins = 2131297104;
  
  public static final int socialize_image_view = 2131297105;
  
  public static final int socialize_text_view = 2131297106;
  
  public static final int solid = 2131297107;
  
  public static final int solid_line = 2131297108;
  
  public static final int space_around = 2131297109;
  
  public static final int space_between = 2131297110;
  
  public static final int spacer = 2131297111;
  
  public static final int special_effects_controller_view_tag = 2131297112;
  
  public static final int speed = 2131297113;
  
  public static final int speed_RadioGroup = 2131297114;
  
  public static final int speed_fast = 2131297115;
  
  public static final int speed_layout = 2131297116;
  
  public static final int speed_normal = 2131297117;
  
  public static final int speed_slow = 2131297118;
  
  public static final int speed_slow_slow = 2131297119;
  
  public static final int spline = 2131297120;
  
  public static final int split_action_bar = 2131297121;
  
  public static final int spread = 2131297122;
  
  public static final int spread_inside = 2131297123;
  
  public static final int square = 2131297124;
  
  public static final int src_atop = 2131297125;
  
  public static final int src_in = 2131297126;
  
  public static final int src_over = 2131297127;
  
  public static final int standard = 2131297128;
  
  public static final int start = 2131297129;
  
  public static final int startHorizontal = 2131297130;
  
  public static final int startToEnd = 2131297131;
  
  public static final int startVertical = 2131297132;
  
  public static final int staticLayout = 2131297133;
  
  public static final int staticPostLayout = 2131297134;
  
  public static final int stop = 2131297135;
  
  public static final int stretch = 2131297136;
  
  public static final int sub_text = 2131297137;
  
  public static final int submenuarrow = 2131297138;
  
  public static final int submit_area = 2131297139;
  
  public static final int sweep = 2131297140;
  
  public static final int swipeRefreshLayout = 2131297141;
  
  public static final int switchNet = 2131297142;
  
  public static final int tabLayout = 2131297143;
  
  public static final int tabMode = 2131297144;
  
  /**
   * If any of these values is passed as the key to View.setTag(int, Object), it meets the
   * platform's requirement that keys carry a package byte of at least 2. 2131297145 >>> 24 is 127
   * (0x7F), and every field in the class shares that top byte. So no key from here is rejected
   * with IllegalArgumentException on that ground.
   */
  public static final int tag_accessibility_actions = 2131297145;
  
  public static final int tag_accessibility_clickable_spans = 2131297146;
  
  public static final int tag_accessibility_heading = 2131297147;
  
  public static final int tag_accessibility_pane_title = 2131297148;
  
  public static final int tag_on_apply_window_listener = 2131297149;
  
  public static final int tag_on_receive_content_listener = 2131297150;
  
  public static final int tag_on_receive_content_mime_types = 2131297151;
  
  public static final int tag_screen_reader_focusable = 2131297152;
  
  public static final int tag_state_description = 2131297153;
  
  public static final int tag_transition_group = 2131297154;
  
  public static final int tag_unhandled_key_event_manager = 2131297155;
  
  public static final int tag_unhandled_key_listeners = 2131297156;
  
  public static final int tag_window_insets_animation_callback = 2131297157;
  
  public static final int test_checkbox_android_button_tint = 2131297158;
  
  public static final int test_checkbox_app_button_tint = 2131297159;
  
  public static final int test_radiobutton_android_button_tint = 2131297160;
  
  public static final int test_radiobutton_app_button_tint = 2131297161;
  
  /**
   * text (2131297162) and text2 (2131297163) are adjacent because the stem sorts first and '2' is
   * a digit. The camelCase text names, textEbook to textWatcher (2131297164 to 2131297180), then
   * come before the text_ names, which start at text_agency_title (2131297181).
   */
  public static final int text = 2131297162;
  
  public static final int text2 = 2131297163;
  
  public static final int textEbook = 2131297164;
  
  public static final int textEnd = 2131297165;
  
  public static final int textFilter = 2131297166;
  
  public static final int textIP = 2131297167;
  
  public static final int textIndex = 2131297168;
  
  public static final int textMicrolecture = 2131297169;
  
  public static final int textRecommend = 2131297170;
  
  public static final int textSpacerNoButtons = 2131297171;
  
  public static final int textSpacerNoTitle = 2131297172;
  
  public static final int textStart = 2131297173;
  
  public static final int textTop = 2131297174;
  
  public static final int textUpdateTime = 2131297175;
  
  public static final int textUser = 2131297176;
  
  public static final int textVideoError = 2131297177;
  
  public static final int textVideoTime = 2131297178;
  
  /**
   * textView (2131297179) is one of the last camelCase text names because 'V' (86) is among the
   * highest uppercase letters used after text. Only textWatcher (2131297180), with 'W' (87), comes
   * after it before the underscore names begin.
   */
  public static final int textView = 2131297179;
  
  public static final int textWatcher = 2131297180;
  
  public static final int text_agency_title = 2131297181;
  
  public static final int text_balance = 2131297182;
  
  public static final int text_caption = 2131297183;
  
  public static final int text_coin = 2131297184;
  
  public static final int text_consume = 2131297185;
  
  public static final int text_count_down = 2131297186;
  
  public static final int text_credit_large = 2131297187;
  
  public static final int text_credit_large_desc = 2131297188;
  
  public static final int text_credit_middle = 2131297189;
  
  public static final int text_credit_middle_desc = 2131297190;
  
  public static final int text_credit_small = 2131297191;
  
  public static final int text_credit_small_desc = 2131297192;
  
  public static final int text_desc = 2131297193;
  
  public static final int text_duration = 2131297194;
  
  public static final int text_filter_all = 2131297195;
  
  public static final int text_filter_consume = 2131297196;
  
  public static final int text_filter_recharge = 2131297197;
  
  public static final int text_full_caption = 2131297198;
  
  public static final int text_html5test = 2131297199;
  
  public static final int text_huohua = 2131297200;
  
  public static final int text_input_end_icon = 2131297201;
  
  public static final int text_input_error_icon = 2131297202;
  
  public static final int text_input_start_icon = 2131297203;
  
  public static final int text_login_name = 2131297204;
  
  public static final int text_login_tip = 2131297205;
  
  public static final int text_name = 2131297206;
  
  /**
   * text_next_page (2131297207) and text_top_next_page (2131297223) have underscore-led
   * counterparts near the start of the list, _text_next_page (2131296278) and _text_top_next_page
   * (2131296280). The pairs are 929 and 943 apart. next_page (2131296903) is a third, separate
   * value, so a lookup by any one of these names never returns a view that carries another.
   */
  public static final int text_next_page = 2131297207;
  
  public static final int text_nickname = 2131297208;
  
  public static final int text_page = 2131297209;
  
  public static final int text_pay_type = 2131297210;
  
  public static final int text_phone = 2131297211;
  
  public static final int text_position = 2131297212;
  
  public static final int text_qrcode = 2131297213;
  
  public static final int text_remark = 2131297214;
  
  public static final int text_removed = 2131297215;
  
  public static final int text_share = 2131297216;
  
  public static final int text_share_type = 2131297217;
  
  public static final int text_simple_caption = 2131297218;
  
  public static final int text_subTitle = 2131297219;
  
  public static final int text_time = 2131297220;
  
  public static final int text_tip = 2131297221;
  
  public static final int text_title = 2131297222;
  
  public static final int text_top_next_page = 2131297223;
  
  public static final int text_top_page = 2131297224;
  
  public static final int text_top_total_page = 2131297225;
  
  public static final int text_total_page = 2131297226;
  
  public static final int text_type = 2131297227;
  
  public static final int text_upload = 2131297228;
  
  public static final int text_version = 2131297229;
  
  public static final int text_vip_material_subtitle = 2131297230;
  
  public static final int text_vip_material_title = 2131297231;
  
  public static final int text_vip_microlecture_subtitle = 2131297232;
  
  public static final int text_vip_microlecture_title = 2131297233;
  
  public static final int text_wrapper = 2131297234;
  
  public static final int textinput_counter = 2131297235;
  
  public static final int textinput_error = 2131297236;
  
  public static final int textinput_helper_text = 2131297237;
  
  public static final int textinput_placeholder = 2131297238;
  
  public static final int textinput_prefix_text = 2131297239;
  
  public static final int textinput_suffix_text = 2131297240;
  
  public static final int thumbnail = 2131297241;
  
  public static final int time = 2131297242;
  
  public static final int timeLineBar = 2131297243;
  
  public static final int time_picker = 2131297244;
  
  public static final int title = 2131297245;
  
  /**
   * time (2131297242), timeLineBar (2131297243) and time_picker (2131297244) follow the bare-stem,
   * uppercase, underscore order. titleBar (2131297246) and title_bar (2131297248) likewise differ,
   * with titleDividerNoCustom between them. Swapping titleBar for title_bar in a lookup changes
   * the value searched for by two.
   */
  public static final int titleBar = 2131297246;
  
  public static final int titleDividerNoCustom = 2131297247;
  
  public static final int title_bar = 2131297248;
  
  public static final int title_template = 2131297249;
  
  public static final int title_text = 2131297250;
  
  public static final int title_view = 2131297251;
  
  public static final int titleline = 2131297252;
  
  public static final int toast_linear = 2131297253;
  
  public static final int toggle = 2131297254;
  
  public static final int top = 2131297255;
  
  public static final int topPanel = 2131297256;
  
  public static final int top_view = 2131297257;
  
  public static final int touch_outside = 2131297258;
  
  public static final int trade_root = 2131297259;
  
  public static final int transitionToEnd = 2131297260;
  
  public static final int transitionToStart = 2131297261;
  
  public static final int transition_current_scene = 2131297262;
  
  public static final int transition_layout_save = 2131297263;
  
  public static final int transition_position = 2131297264;
  
  public static final int transition_scene_layoutid_cache = 2131297265;
  
  public static final int transition_transform = 2131297266;
  
  public static final int triangle = 2131297267;
  
  /**
   * The twelve tt_appdownloader_ names take 2131297268 to 2131297279 without interruption, since
   * no other name begins with tt_. triangle (2131297267) ends just before them, because 'r' is
   * below 't' at the second character. tv_app_detail follows at 2131297280 because 'v' is above
   * 't' in that same position.
   */
  public static final int tt_appdownloader_action = 2131297268;
  
  public static final int tt_appdownloader_desc = 2131297269;
  
  public static final int tt_appdownloader_download_progress = 2131297270;
  
  public static final int tt_appdownloader_download_progress_new = 2131297271;
  
  public static final int tt_appdownloader_download_size = 2131297272;
  
  public static final int tt_appdownloader_download_status = 2131297273;
  
  public static final int tt_appdownloader_download_success = 2131297274;
  
  public static final int tt_appdownloader_download_success_size = 2131297275;
  
  public static final int tt_appdownloader_download_success_status = 2131297276;
  
  public static final int tt_appdownloader_download_text = 2131297277;
  
  public static final int tt_appdownloader_icon = 2131297278;
  
  public static final int tt_appdownloader_root = 2131297279;
  
  public static final int tv_app_detail = 2131297280;
  
  public static final int tv_app_developer = 2131297281;
  
  public static final int tv_app_name = 2131297282;
  
  public static final int tv_app_privacy = 2131297283;
  
  public static final int tv_app_version = 2131297284;
  
  public static final int tv_dialog_content = 2131297285;
  
  public static final int tv_dialog_title = 2131297286;
  
  public static final int tv_empty = 2131297287;
  
  public static final int tv_give_up = 2131297288;
  
  public static final int tv_permission_description = 2131297289;
  
  public static final int tv_permission_title = 2131297290;
  
  public static final int tv_prompt = 2131297291;
  
  /**
   * txtBalance (2131297292) and text_balance (2131297182) are separate fields 110 apart. The
   * camelCase txt names (2131297292 to 2131297302) come before the txt_ names that start with
   * txt_album (2131297303), by the uppercase-before-underscore rule.
   */
  public static final int txtBalance = 2131297292;
  
  public static final int txtDBFork = 2131297293;
  
  public static final int txtDeviceId = 2131297294;
  
  public static final int txtHuohua = 2131297295;
  
  public static final int txtHuohuaCredit = 2131297296;
  
  public static final int txtInfo = 2131297297;
  
  public static final int txtMac = 2131297298;
  
  public static final int txtPay = 2131297299;
  
  public static final int txtPayPrice = 2131297300;
  
  public static final int txtPrice = 2131297301;
  
  public static final int txtVersion = 2131297302;
  
  public static final int txt_album = 2131297303;
  
  public static final int txt_book_author = 2131297304;
  
  public static final int txt_book_name = 2131297305;
  
  public static final int txt_camera = 2131297306;
  
  public static final int txt_cancel = 2131297307;
  
  public static final int txt_clear = 2131297308;
  
  public static final int txt_data_mb = 2131297309;
  
  public static final int txt_ebook_install = 2131297310;
  
  public static final int txt_error = 2131297311;
  
  public static final int txt_knowledge = 2131297312;
  
  public static final int txt_local = 2131297313;
  
  public static final int txt_ok = 2131297314;
  
  public static final int txt_press = 2131297315;
  
  public static final int txt_privacy_protocol = 2131297316;
  
  public static final int txt_progress = 2131297317;
  
  public static final int txt_register_protocol = 2131297318;
  
  public static final int txt_schoolLevel = 2131297319;
  
  public static final int txt_textbook_install = 2131297320;
  
  public static final int txt_textbook_name = 2131297321;
  
  public static final int txt_textbook_press = 2131297322;
  
  public static final int txt_title = 2131297323;
  
  public static final int txt_un_upload = 2131297324;
  
  public static final int txt_upload = 2131297325;
  
  public static final int txt_user_privacy_protocol = 2131297326;
  
  public static final int txt_wait_download = 2131297327;
  
  /**
   * The umeng_ names form one contiguous run of fourteen values, 2131297328 to 2131297341, placed
   * after the txt_ names because 'u' follows 't'. Within the run, umeng_socialize_follow precedes
   * umeng_socialize_follow_check by the shorter-prefix rule. umeng_share_btn and umeng_share_icon
   * sort on 'b' before 'i'.
   */
  public static final int umeng_back = 2131297328;
  
  public static final int umeng_del = 2131297329;
  
  public static final int umeng_image_edge = 2131297330;
  
  public static final int umeng_share_btn = 2131297331;
  
  public static final int umeng_share_icon = 2131297332;
  
  public static final int umeng_socialize_follow = 2131297333;
  
  public static final int umeng_socialize_follow_check = 2131297334;
  
  public static final int umeng_socialize_share_bottom_area = 2131297335;
  
  public static final int umeng_socialize_share_edittext = 2131297336;
  
  public static final int umeng_socialize_share_titlebar = 2131297337;
  
  public static final int umeng_socialize_share_word_num = 2131297338;
  
  public static final int umeng_socialize_titlebar = 2131297339;
  
  public static final int umeng_title = 2131297340;
  
  public static final int umeng_web_title = 2131297341;
  
  public static final int unchecked = 2131297342;
  
  public static final int uniform = 2131297343;
  
  public static final int unlabeled = 2131297344;
  
  public static final int up = 2131297345;
  
  public static final int update = 2131297346;
  
  public static final int update_version = 2131297347;
  
  /**
   * The ten upush_notification_ names fill 2131297348 to 2131297357. They come after
   * update_version because, after the shared "up", the third characters compare 'd' below 'u'.
   * Inside the run, upush_notification_content precedes upush_notification_content_layout by the
   * shorter-prefix rule.
   */
  public static final int upush_notification_app_name = 2131297348;
  
  public static final int upush_notification_banner = 2131297349;
  
  public static final int upush_notification_content = 2131297350;
  
  public static final int upush_notification_content_layout = 2131297351;
  
  public static final int upush_notification_date = 2131297352;
  
  public static final int upush_notification_large_iv = 2131297353;
  
  public static final int upush_notification_shade_iv = 2131297354;
  
  public static final int upush_notification_small_icon = 2131297355;
  
  public static final int upush_notification_title = 2131297356;
  
  public static final int upush_notification_top_layout = 2131297357;
  
  public static final int useLogo = 2131297358;
  
  public static final int userInfoView = 2131297359;
  
  public static final int userProfileView = 2131297360;
  
  public static final int utvBottomIconView = 2131297361;
  
  public static final int utvLeftIconView = 2131297362;
  
  public static final int utvRightIconView = 2131297363;
  
  public static final int utvTopIconView = 2131297364;
  
  public static final int verifyCode = 2131297365;
  
  public static final int verify_code = 2131297366;
  
  public static final int version = 2131297367;
  
  public static final int video = 2131297368;
  
  public static final int videoErrorView = 2131297369;
  
  public static final int videoTrimmerView = 2131297370;
  
  public static final int videoView_container = 2131297371;
  
  public static final int video_loader = 2131297372;
  
  public static final int viewErrorLayout = 2131297373;
  
  /**
   * viewPager (2131297374) and viewpager (2131297389) are 15 apart. The view_line_,
   * view_offset_helper and view_tree_ names sit between them, because '_' (95) lies between 'P'
   * (80) and 'p' (112). Either one can be mistaken for the other, and the wrong case gives a
   * different view lookup.
   */
  public static final int viewPager = 2131297374;
  
  public static final int viewStubErrorView = 2131297375;
  
  public static final int view_line_about_us = 2131297376;
  
  public static final int view_line_account = 2131297377;
  
  public static final int view_line_cache = 2131297378;
  
  public static final int view_line_favorite = 2131297379;
  
  public static final int view_line_integral = 2131297380;
  
  public static final int view_line_microlecture = 2131297381;
  
  public static final int view_line_verified = 2131297382;
  
  public static final int view_line_vip = 2131297383;
  
  public static final int view_offset_helper = 2131297384;
  
  public static final int view_tree_lifecycle_owner = 2131297385;
  
  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297386;
  
  public static final int view_tree_saved_state_registry_owner = 2131297387;
  
  public static final int view_tree_view_model_store_owner = 2131297388;
  
  public static final int viewpager = 2131297389;
  
  public static final int vip_card_material = 2131297390;
  
  public static final int vip_card_microlecture = 2131297391;
  
  public static final int visible = 2131297392;
  
  public static final int visible_removing_fragment_view_tag = 2131297393;
  
  public static final int webUrlEdit = 2131297394;
  
  /**
   * webView (2131297395), webViewContainer, webViewPlayer, webView_container, webView_link and
   * webView_microlecture_container run consecutively to 2131297400. The bare stem comes first,
   * then the uppercase continuations, then the underscore ones. webViewContainer (2131297396) and
   * webView_container (2131297398) are two apart.
   */
  public static final int webView = 2131297395;
  
  public static final int webViewContainer = 2131297396;
  
  public static final int webViewPlayer = 2131297397;
  
  public static final int webView_container = 2131297398;
  
  public static final int webView_link = 2131297399;
  
  public static final int webView_microlecture_container = 2131297400;
  
  public static final int wechat = 2131297401;
  
  public static final int withText = 2131297402;
  
  public static final int withinBounds = 2131297403;
  
  public static final int wrap = 2131297404;
  
  public static final int wrap_content = 2131297405;
  
  public static final int wrap_reverse = 2131297406;
  
  public static final int wrapped_composition_tag = 2131297407;
  
  public static final int wxcircle = 2131297408;
  
  public static final int year = 2131297409;
  
  public static final int zero_corner_chip = 2131297410;
  
  /**
   * The last and highest value, 2131297411, which is 0x7F090483, offset 1155 from ALT. That gives
   * 1156 fields. It is 16186236 below Integer.MAX_VALUE, so every value here is positive and
   * nonzero. None of them can equal 0, which resource APIs treat as no resource, or -1, the
   * platform's View.NO_ID.
   */
  public static final int zxing_container = 2131297411;
  
  /**
   * Private and empty: its only effect is to stop Java from adding a public default constructor,
   * so new R$id() does not compile outside this class. Nothing in the class creates an instance
   * either, so all access is through the static fields.
   */
  private R$id() {}
}
