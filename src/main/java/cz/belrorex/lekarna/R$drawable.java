/*
 * Holds the int resource ids of the app's drawables as public static fields, with no methods, so
 * all behaviour lies in callers that pass these numbers to Android APIs taking a drawable id. The
 * fields are not final, so they are not compile-time constants. None can be a switch case label,
 * and an assignment at run time changes the id that every later reader in the process sees. Every
 * value starts with 0x7f07, and the values rise down the list in the same order as the names sort
 * by character code.
 */
package cz.belrorex.lekarna;

/**
 * Final stops subclassing, and every member is static, so no instance is needed to read an id.
 */
public final class R$drawable {
  public static int benu_logo_login = 0x7f070089;

  public static int benu_plus_card_full = 0x7f07008a;

  public static int benu_plus_logo = 0x7f07008b;

  public static int card_half = 0x7f070094;

  public static int home_logo = 0x7f0700b0;

  /**
   * '2' has a lower character code than 'a', so ic_2plus1 (0x7f0700b1) sorts and numbers one place
   * before ic_about (0x7f0700b2).
   */
  public static int ic_2plus1 = 0x7f0700b1;

  public static int ic_about = 0x7f0700b2;

  public static int ic_about_conditions = 0x7f0700b3;

  public static int ic_about_contact = 0x7f0700b4;

  public static int ic_about_libraries = 0x7f0700b5;

  public static int ic_about_rate = 0x7f0700b6;

  public static int ic_about_sales_terms = 0x7f0700b7;

  public static int ic_about_security = 0x7f0700b8;

  /**
   * Ids are not dense: ic_alert_circle at 0x7f0700bb is three above ic_about_security at
   * 0x7f0700b8. Code must name each id and never reach one by adding an offset to another.
   */
  public static int ic_alert_circle = 0x7f0700bb;

  public static int ic_alzheimer = 0x7f0700bc;

  public static int ic_arrow_right = 0x7f0700bd;

  public static int ic_availability_category = 0x7f0700be;

  public static int ic_award = 0x7f0700bf;

  public static int ic_back_left_arrow = 0x7f0700c0;

  public static int ic_benu_akadamia = 0x7f0700c1;

  public static int ic_benu_card_appbar = 0x7f0700c2;

  public static int ic_benu_fallback = 0x7f0700c3;

  public static int ic_benu_purchase = 0x7f0700c4;

  public static int ic_bezbarierovy_pristup = 0x7f0700c5;

  public static int ic_calendar = 0x7f0700c6;

  public static int ic_camera = 0x7f0700cd;

  public static int ic_cancel = 0x7f0700cf;

  public static int ic_cart_multiaction_discount = 0x7f0700d0;

  public static int ic_celebration_img = 0x7f0700d1;

  /**
   * A name that is a prefix of another sorts first, so ic_checkbox (0x7f0700d2) sits just above
   * ic_checkbox_empty (0x7f0700d3). The pairs ic_heart and ic_heart_full, and ic_radio and
   * ic_radio_empty, follow the same rule.
   */
  public static int ic_checkbox = 0x7f0700d2;

  public static int ic_checkbox_empty = 0x7f0700d3;

  public static int ic_chevron_down = 0x7f0700d4;

  public static int ic_chevron_left = 0x7f0700d5;

  public static int ic_chevron_right_gray = 0x7f0700d6;

  public static int ic_cipek = 0x7f0700d7;

  public static int ic_clear_search = 0x7f0700d8;

  public static int ic_coins = 0x7f0700da;

  public static int ic_connectivity = 0x7f0700db;

  public static int ic_contact_other = 0x7f0700dc;

  public static int ic_contact_phone = 0x7f0700dd;

  public static int ic_contact_poradna = 0x7f0700de;

  public static int ic_cream_placeholder = 0x7f0700df;

  public static int ic_current_position = 0x7f0700e0;

  public static int ic_dermokosmetika = 0x7f0700e1;

  public static int ic_discount_coupon = 0x7f0700e2;

  public static int ic_download = 0x7f0700e3;

  public static int ic_drop = 0x7f0700e4;

  public static int ic_drugs_placeholder = 0x7f0700e5;

  public static int ic_empty_coupons = 0x7f0700e6;

  public static int ic_empty_star_badge = 0x7f0700e7;

  /**
   * The six ic_erp_ fields take consecutive ids 0x7f0700e8 to 0x7f0700ed in name order, so their
   * numeric order is available, gallery, manual, not_available, scan, sms.
   */
  public static int ic_erp_available = 0x7f0700e8;

  public static int ic_erp_gallery = 0x7f0700e9;

  public static int ic_erp_manual = 0x7f0700ea;

  public static int ic_erp_not_available = 0x7f0700eb;

  public static int ic_erp_scan = 0x7f0700ec;

  public static int ic_erp_sms = 0x7f0700ed;

  public static int ic_error_circle = 0x7f0700ee;

  public static int ic_expiration = 0x7f0700ef;

  public static int ic_eye = 0x7f0700f0;

  public static int ic_fallback_image = 0x7f0700f1;

  public static int ic_favorite_category = 0x7f0700f2;

  public static int ic_gift = 0x7f0700f5;

  public static int ic_globe = 0x7f0700f6;

  public static int ic_green_close = 0x7f0700f7;

  public static int ic_heart = 0x7f0700f8;

  public static int ic_heart_full = 0x7f0700f9;

  public static int ic_homeopatie = 0x7f0700fa;

  public static int ic_info = 0x7f0700fb;

  public static int ic_info_badge = 0x7f0700fc;

  public static int ic_inhalator = 0x7f0700fd;

  public static int ic_injection = 0x7f0700fe;

  public static int ic_jumping_pin = 0x7f0700ff;

  public static int ic_lekove_poradenstvi = 0x7f070102;

  public static int ic_loader = 0x7f070103;

  public static int ic_location = 0x7f070104;

  public static int ic_mail = 0x7f07010b;

  public static int ic_medicine = 0x7f07010d;

  public static int ic_medicine_default = 0x7f07010e;

  public static int ic_medicine_group = 0x7f07010f;

  /**
   * The eight ic_menu_ fields run without a gap from 0x7f070110 (about) to 0x7f070117
   * (prevention).
   */
  public static int ic_menu_about = 0x7f070110;

  public static int ic_menu_benu_plus = 0x7f070111;

  public static int ic_menu_complaint = 0x7f070112;

  public static int ic_menu_order_history = 0x7f070113;

  public static int ic_menu_password_change = 0x7f070114;

  public static int ic_menu_personal_info = 0x7f070115;

  public static int ic_menu_pill_calendar = 0x7f070116;

  public static int ic_menu_prevention = 0x7f070117;

  public static int ic_mereni_cholesterol = 0x7f070118;

  public static int ic_mereni_cukru = 0x7f070119;

  public static int ic_mereni_tlaku = 0x7f07011a;

  public static int ic_monitor = 0x7f07011b;

  /**
   * ic_multiaction_check precedes ic_multiaction_checkmark by the prefix rule, giving 0x7f070120
   * and 0x7f070121, while ic_monitor just above sits five lower at 0x7f07011b.
   */
  public static int ic_multiaction_check = 0x7f070120;

  public static int ic_multiaction_checkmark = 0x7f070121;

  public static int ic_multiaction_tag = 0x7f070122;

  public static int ic_new = 0x7f070123;

  public static int ic_nonstop = 0x7f070124;

  public static int ic_nose_tablet = 0x7f070125;

  public static int ic_notification_icon = 0x7f070126;

  public static int ic_odvykani_koureni = 0x7f070127;

  public static int ic_oilment = 0x7f070128;

  public static int ic_pack = 0x7f070129;

  public static int ic_percent = 0x7f07012c;

  public static int ic_perscription_capsule = 0x7f07012d;

  public static int ic_phone = 0x7f07012e;

  public static int ic_pill_placeholder = 0x7f07012f;

  public static int ic_pin = 0x7f070130;

  public static int ic_plaster = 0x7f070131;

  public static int ic_prescription_failure = 0x7f070132;

  public static int ic_prescription_success = 0x7f070133;

  public static int ic_prevention_arrow = 0x7f070134;

  public static int ic_prevention_category = 0x7f070135;

  public static int ic_priprava_leku = 0x7f070136;

  public static int ic_product_availible = 0x7f070137;

  public static int ic_product_delivery = 0x7f070138;

  public static int ic_product_filter = 0x7f070139;

  public static int ic_product_filter_empty = 0x7f07013a;

  public static int ic_quantity_minus = 0x7f07013b;

  public static int ic_quantity_plus = 0x7f07013c;

  public static int ic_radio = 0x7f07013e;

  public static int ic_radio_empty = 0x7f07013f;

  public static int ic_rotate_ccw = 0x7f070141;

  public static int ic_search = 0x7f070142;

  public static int ic_share = 0x7f070144;

  public static int ic_shopping_bag = 0x7f070145;

  public static int ic_sirup = 0x7f070146;

  public static int ic_small_fallback_image = 0x7f070147;

  /**
   * The three sms illustrations are consecutive, 0x7f070148 to 0x7f07014a, so the digit n in the
   * name matches 0x7f070147 + n. That holds for these values alone and is no rule a caller may
   * build on.
   */
  public static int ic_sms_illustration_1 = 0x7f070148;

  public static int ic_sms_illustration_2 = 0x7f070149;

  public static int ic_sms_illustration_3 = 0x7f07014a;

  public static int ic_sort = 0x7f07014b;

  /**
   * The star fields number in name order empty, full, half (0x7f07014d to 0x7f07014f), so their
   * numeric order is alphabetical rather than any order of filling.
   */
  public static int ic_star_empty = 0x7f07014d;

  public static int ic_star_full = 0x7f07014e;

  public static int ic_star_half = 0x7f07014f;

  public static int ic_store_credit_card = 0x7f070150;

  public static int ic_store_identifaction = 0x7f070151;

  public static int ic_store_money = 0x7f070152;

  /**
   * '_' has a lower character code than 'l', so the five ic_tab_ fields (0x7f070153 to 0x7f070157)
   * come before ic_tablet at 0x7f070158.
   */
  public static int ic_tab_cart = 0x7f070153;

  public static int ic_tab_categories = 0x7f070154;

  public static int ic_tab_home = 0x7f070155;

  public static int ic_tab_map = 0x7f070156;

  public static int ic_tab_recipe = 0x7f070157;

  public static int ic_tablet = 0x7f070158;

  public static int ic_thumbs_up = 0x7f070159;

  public static int ic_trash = 0x7f07015a;

  public static int ic_truck = 0x7f07015b;

  public static int ic_user = 0x7f07015c;

  public static int ic_veterina = 0x7f07015d;

  public static int ic_warning_circle = 0x7f07015f;

  public static int ic_zdrava_vyziva = 0x7f070161;

  public static int ic_zdravotni_obuv = 0x7f070162;

  public static int ic_zdravotni_potreby = 0x7f070163;

  public static int illustration_erecept = 0x7f070164;

  public static int illustration_favourite = 0x7f070165;

  public static int illustration_payment = 0x7f070166;

  public static int illustration_points_transforming = 0x7f070167;

  public static int illustration_support = 0x7f070168;

  public static int img_cart = 0x7f070169;

  public static int img_failed = 0x7f07016a;

  public static int img_home_discounts = 0x7f07016b;

  public static int img_home_erecept = 0x7f07016c;

  public static int img_mail = 0x7f07016d;

  public static int img_notification_request = 0x7f07016e;

  public static int img_order_confirmed = 0x7f07016f;

  public static int img_orders = 0x7f070170;

  public static int img_reservation_info = 0x7f070171;

  public static int img_search = 0x7f070172;

  public static int img_success = 0x7f070173;

  /**
   * img_walkthrough1 to img_walkthrough5 take consecutive ids 0x7f070174 to 0x7f070178, one per
   * numbered step.
   */
  public static int img_walkthrough1 = 0x7f070174;

  public static int img_walkthrough2 = 0x7f070175;

  public static int img_walkthrough3 = 0x7f070176;

  public static int img_walkthrough4 = 0x7f070177;

  public static int img_walkthrough5 = 0x7f070178;

  /**
   * minus_sign at 0x7f07018e lies 22 above img_walkthrough5 at 0x7f070178, another jump that rules
   * out computing ids by offset.
   */
  public static int minus_sign = 0x7f07018e;

  public static int payment_error = 0x7f0701a7;

  public static int plus_sign = 0x7f0701b0;

  public static int scanner = 0x7f0701b1;

  /**
   * scanner (0x7f0701b1) comes before scanner_foreground (0x7f0701b2) under the prefix rule, and
   * the two ids are independent of each other.
   */
  public static int scanner_foreground = 0x7f0701b2;

  public static int sukl_animal = 0x7f0701b4;

  /**
   * sukl_human holds the largest value in the class, 0x7f0701b5.
   */
  public static int sukl_human = 0x7f0701b5;
}
