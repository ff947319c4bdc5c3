/*
 * Holds int resource ids for the app's strings as public static fields, with no methods. These are
 * ids of the kind Android string lookups such as Resources.getString(int) accept. The fields are
 * not final, so none can be a switch case label, and any run-time assignment changes the id for
 * every later reader. Every value starts with 0x7f11, and values rise down the list as the names
 * sort by character code, with gaps between some neighbours. Count forms come as separate fields,
 * one per form, so picking one for a given number is left to the caller.
 */
package cz.belrorex.lekarna;

/**
 * Final, with only static members. Nothing here ties one field to another, so each id must be
 * named on its own.
 */
public final class R$string {
  /**
   * The nine about_ fields run without a gap from 0x7f11001c to 0x7f110024, in name order from
   * benu_plus_btn to used_libraries_btn.
   */
  public static int about_benu_plus_btn = 0x7f11001c;

  public static int about_conditions_btn = 0x7f11001d;

  public static int about_contact = 0x7f11001e;

  public static int about_made_by = 0x7f11001f;

  public static int about_rate_btn = 0x7f110020;

  public static int about_sales_terms = 0x7f110021;

  public static int about_security = 0x7f110022;

  public static int about_title = 0x7f110023;

  public static int about_used_libraries_btn = 0x7f110024;

  /**
   * account_activation_ has five ids, 0x7f110025 to 0x7f110029, with title last because 't'
   * follows 'd', 'e', 'l' and 'o'.
   */
  public static int account_activation_desc = 0x7f110025;

  public static int account_activation_email_btn = 0x7f110026;

  public static int account_activation_login = 0x7f110027;

  public static int account_activation_other_device = 0x7f110028;

  public static int account_activation_title = 0x7f110029;

  /**
   * Twelve account_delete_ ids follow without a gap from 0x7f11002a. request_sent_desc,
   * request_sent_desc_btn and request_sent_title (0x7f110032 to 0x7f110034) fall between
   * request_desc and request_title because 's' sorts between 'd' and 't'.
   */
  public static int account_delete_final_dialog_desc = 0x7f11002a;

  public static int account_delete_final_dialog_title = 0x7f11002b;

  public static int account_delete_final_negative_btn = 0x7f11002c;

  public static int account_delete_final_positive_btn = 0x7f11002d;

  public static int account_delete_final_positive_desc = 0x7f11002e;

  public static int account_delete_final_positive_title = 0x7f11002f;

  public static int account_delete_request_btn = 0x7f110030;

  public static int account_delete_request_desc = 0x7f110031;

  public static int account_delete_request_sent_desc = 0x7f110032;

  public static int account_delete_request_sent_desc_btn = 0x7f110033;

  public static int account_delete_request_sent_title = 0x7f110034;

  public static int account_delete_request_title = 0x7f110035;

  /**
   * activation_card_button at 0x7f110037 is two above account_delete_request_title at 0x7f110035,
   * one of many gaps, so ids cannot be derived by counting fields.
   */
  public static int activation_card_button = 0x7f110037;

  public static int activation_card_description = 0x7f110038;

  public static int activation_card_title = 0x7f110039;

  public static int activation_failed = 0x7f11003a;

  public static int activation_finishing = 0x7f11003b;

  public static int activation_open_email = 0x7f11003d;

  public static int activation_text = 0x7f11003e;

  public static int activation_title = 0x7f11003f;

  /**
   * A tab label and its icon are unrelated numbers, for example appbar_cart 0x7f110043 against the
   * drawable ic_tab_cart 0x7f070153, so labels and icons can only be paired by name.
   * appbar_erecipe and appbar_pharmacies have no ic_tab_ drawable with the same suffix.
   */
  public static int appbar_cart = 0x7f110043;

  public static int appbar_categories = 0x7f110044;

  public static int appbar_erecipe = 0x7f110045;

  public static int appbar_home = 0x7f110046;

  public static int appbar_pharmacies = 0x7f110047;

  /**
   * autologout_message (0x7f110049) precedes autologout_title (0x7f11004a) by name, the same
   * message-before-title order seen in several pairs below.
   */
  public static int autologout_message = 0x7f110049;

  public static int autologout_title = 0x7f11004a;

  /**
   * The four barcode_scanner_ ids run 0x7f11004b to 0x7f11004e, with code_fail first by name.
   */
  public static int barcode_scanner_code_fail = 0x7f11004b;

  public static int barcode_scanner_search = 0x7f11004c;

  public static int barcode_scanner_subtitle = 0x7f11004d;

  public static int barcode_scanner_toolbar = 0x7f11004e;

  /**
   * beforecart_title (0x7f110052) is a prefix of beforecart_title_product_unavailible and of that
   * name plus _description, so the three take 0x7f110052, 0x7f110053 and 0x7f110054 in that order.
   */
  public static int beforecart_dismiss_btn = 0x7f11004f;

  public static int beforecart_free = 0x7f110050;

  public static int beforecart_navigate_cart_btn = 0x7f110051;

  public static int beforecart_title = 0x7f110052;

  public static int beforecart_title_product_unavailible = 0x7f110053;

  public static int beforecart_title_product_unavailible_description = 0x7f110054;

  /**
   * The six benu_card_detail_ ids run 0x7f110055 to 0x7f11005a, and the next field,
   * benu_plus_pairing_failure_btn, jumps seven to 0x7f110061.
   */
  public static int benu_card_detail_not_paired_btn_create = 0x7f110055;

  public static int benu_card_detail_not_paired_btn_pair = 0x7f110056;

  public static int benu_card_detail_not_paired_dialog_message = 0x7f110057;

  public static int benu_card_detail_not_paired_dialog_title = 0x7f110058;

  public static int benu_card_detail_not_paired_title = 0x7f110059;

  public static int benu_card_detail_paired_btn_close = 0x7f11005a;

  /**
   * The pairing outcome texts are five distinct ids, 0x7f110061 to 0x7f110065, with the three
   * failure fields first because 'f' precedes 's'.
   */
  public static int benu_plus_pairing_failure_btn = 0x7f110061;

  public static int benu_plus_pairing_failure_description = 0x7f110062;

  public static int benu_plus_pairing_failure_title = 0x7f110063;

  public static int benu_plus_pairing_success_description = 0x7f110064;

  public static int benu_plus_pairing_success_title = 0x7f110065;

  /**
   * benu_purchases_ has five ids, and between list_title at 0x7f110068 and quantity at 0x7f11006c
   * the values skip by four.
   */
  public static int benu_purchases_empty_dsc = 0x7f110066;

  public static int benu_purchases_empty_title = 0x7f110067;

  public static int benu_purchases_list_title = 0x7f110068;

  public static int benu_purchases_quantity = 0x7f11006c;

  public static int benu_purchases_title = 0x7f11006d;

  /**
   * The eighteen branch_attribute_cat fields run without a gap from 0x7f110070 to 0x7f110081.
   * Ordering is by character code, not case-blind: catMedPrepare (0x7f11007b) comes before
   * catMedicalSupplies (0x7f11007c) because 'P' (0x50) is lower than 'i' (0x69).
   */
  public static int branch_attribute_catAcademy = 0x7f110070;

  public static int branch_attribute_catAlzheimer = 0x7f110071;

  public static int branch_attribute_catBezbarier = 0x7f110072;

  public static int branch_attribute_catBloodPressure = 0x7f110073;

  public static int branch_attribute_catCholesterol = 0x7f110074;

  public static int branch_attribute_catDermo = 0x7f110075;

  public static int branch_attribute_catDiabetes = 0x7f110076;

  public static int branch_attribute_catGiveUpSmoke = 0x7f110077;

  public static int branch_attribute_catHealthFood = 0x7f110078;

  public static int branch_attribute_catHomeo = 0x7f110079;

  public static int branch_attribute_catMedConsul = 0x7f11007a;

  public static int branch_attribute_catMedPrepare = 0x7f11007b;

  public static int branch_attribute_catMedicalSupplies = 0x7f11007c;

  public static int branch_attribute_catNonStop = 0x7f11007d;

  public static int branch_attribute_catPraxis = 0x7f11007e;

  public static int branch_attribute_catShoes = 0x7f11007f;

  public static int branch_attribute_catVeterinary = 0x7f110080;

  public static int branch_attribute_catVeterinaryConsul = 0x7f110081;

  /**
   * calenda_detail_unilimited sorts ahead of every calendar_ field because '_' (0x5f) is lower
   * than 'r' (0x72). It therefore takes 0x7f110082, one below calendar_alert_cancel.
   */
  public static int calenda_detail_unilimited = 0x7f110082;

  public static int calendar_alert_cancel = 0x7f110083;

  public static int calendar_alert_confirm = 0x7f110084;

  public static int calendar_alert_text = 0x7f110085;

  public static int calendar_alert_title = 0x7f110086;

  /**
   * calendar_detail_ has eight ids from 0x7f110087 to 0x7f11008f. today sits at 0x7f11008c and
   * usage_from at 0x7f11008e, so values skip even within one group.
   */
  public static int calendar_detail_add_time_and_dosage = 0x7f110087;

  public static int calendar_detail_batching = 0x7f110088;

  public static int calendar_detail_category = 0x7f110089;

  public static int calendar_detail_every_day = 0x7f11008a;

  public static int calendar_detail_frequency_title = 0x7f11008b;

  public static int calendar_detail_today = 0x7f11008c;

  public static int calendar_detail_usage_from = 0x7f11008e;

  public static int calendar_detail_usage_to = 0x7f11008f;

  /**
   * calendar_edit_, with nothing after the final underscore, is a prefix of every other
   * calendar_edit_ name. It sorts first and takes 0x7f110090, one below calendar_edit_add_new.
   */
  public static int calendar_edit_ = 0x7f110090;

  public static int calendar_edit_add_new = 0x7f110091;

  public static int calendar_edit_alarm = 0x7f110092;

  public static int calendar_edit_alarm_subtitle = 0x7f110093;

  public static int calendar_edit_amount = 0x7f110094;

  public static int calendar_edit_category_use = 0x7f110095;

  public static int calendar_edit_days = 0x7f110096;

  public static int calendar_edit_display_name = 0x7f110097;

  public static int calendar_edit_done = 0x7f110098;

  public static int calendar_edit_dosage_placeholder = 0x7f110099;

  public static int calendar_edit_dosage_title = 0x7f11009a;

  public static int calendar_edit_edit = 0x7f11009b;

  public static int calendar_edit_evening = 0x7f11009c;

  public static int calendar_edit_fill_title = 0x7f11009d;

  public static int calendar_edit_first_use = 0x7f11009e;

  /**
   * calendar_edit_hours at 0x7f1100a0 follows calendar_edit_first_use at 0x7f11009e, a skip of
   * two.
   */
  public static int calendar_edit_hours = 0x7f1100a0;

  public static int calendar_edit_lunch = 0x7f1100a1;

  public static int calendar_edit_morning = 0x7f1100a2;

  public static int calendar_edit_next_hour = 0x7f1100a3;

  public static int calendar_edit_non_period_usage = 0x7f1100a4;

  public static int calendar_edit_note = 0x7f1100a5;

  public static int calendar_edit_notify = 0x7f1100a6;

  public static int calendar_edit_notify_refill = 0x7f1100a7;

  public static int calendar_edit_notify_refill_date = 0x7f1100a8;

  /**
   * null_values and same_values are separate ids, 0x7f1100a9 and 0x7f1100ab, with
   * calendar_edit_period_usage between them by name.
   */
  public static int calendar_edit_null_values = 0x7f1100a9;

  public static int calendar_edit_period_usage = 0x7f1100aa;

  public static int calendar_edit_same_values = 0x7f1100ab;

  public static int calendar_edit_save = 0x7f1100ac;

  public static int calendar_edit_style_subtitle = 0x7f1100ad;

  public static int calendar_edit_style_title = 0x7f1100ae;

  public static int calendar_edit_take_from = 0x7f1100af;

  public static int calendar_edit_take_to = 0x7f1100b0;

  public static int calendar_edit_usage = 0x7f1100b1;

  public static int calendar_not_title = 0x7f1100b2;

  public static int calendar_not_title_usage = 0x7f1100b3;

  /**
   * The seven calendar_perm_ ids run 0x7f1100b4 to 0x7f1100ba, and title comes before
   * title_description by the prefix rule.
   */
  public static int calendar_perm_description1 = 0x7f1100b4;

  public static int calendar_perm_dialog = 0x7f1100b5;

  public static int calendar_perm_search = 0x7f1100b6;

  public static int calendar_perm_settings = 0x7f1100b7;

  public static int calendar_perm_subtitle1 = 0x7f1100b8;

  public static int calendar_perm_title = 0x7f1100b9;

  public static int calendar_perm_title_description = 0x7f1100ba;

  /**
   * calendar_search_ takes five consecutive ids, 0x7f1100bb to 0x7f1100bf.
   */
  public static int calendar_search_continue = 0x7f1100bb;

  public static int calendar_search_empty = 0x7f1100bc;

  public static int calendar_search_placeholder = 0x7f1100bd;

  public static int calendar_search_subtitle = 0x7f1100be;

  public static int calendar_search_title = 0x7f1100bf;

  /**
   * The eleven cart_add_coupon_ ids run without a gap from 0x7f1100c7 to 0x7f1100d1. applied
   * precedes apply because at the fifth letter 'i' is lower than 'y'.
   */
  public static int cart_add_coupon_applied = 0x7f1100c7;

  public static int cart_add_coupon_apply = 0x7f1100c8;

  public static int cart_add_coupon_btn = 0x7f1100c9;

  public static int cart_add_coupon_description = 0x7f1100ca;

  public static int cart_add_coupon_failed = 0x7f1100cb;

  public static int cart_add_coupon_input_label = 0x7f1100cc;

  public static int cart_add_coupon_scanner_description = 0x7f1100cd;

  public static int cart_add_coupon_scanner_dismiss_btn = 0x7f1100ce;

  public static int cart_add_coupon_scanner_title = 0x7f1100cf;

  public static int cart_add_coupon_submit_btn = 0x7f1100d0;

  public static int cart_add_coupon_title = 0x7f1100d1;

  /**
   * cart_benu_express_ has nine consecutive ids, 0x7f1100d2 to 0x7f1100da. tomorrow comes first
   * because 't' precedes 'z', so every zip_ field follows it.
   */
  public static int cart_benu_express_tomorrow = 0x7f1100d2;

  public static int cart_benu_express_zip_description = 0x7f1100d3;

  public static int cart_benu_express_zip_input = 0x7f1100d4;

  public static int cart_benu_express_zip_slot_description = 0x7f1100d5;

  public static int cart_benu_express_zip_slot_submit_btn = 0x7f1100d6;

  public static int cart_benu_express_zip_slot_wrong_zip = 0x7f1100d7;

  public static int cart_benu_express_zip_submit_btn = 0x7f1100d8;

  public static int cart_benu_express_zip_title = 0x7f1100d9;

  public static int cart_benu_express_zip_unknown_error = 0x7f1100da;

  /**
   * The 29 cart_contact_info_ ids run without a gap from 0x7f1100db to 0x7f1100f7, with benu_plus
   * and its two input_ variants first.
   */
  public static int cart_contact_info_benu_plus = 0x7f1100db;

  public static int cart_contact_info_benu_plus_input_hint = 0x7f1100dc;

  public static int cart_contact_info_benu_plus_input_label = 0x7f1100dd;

  public static int cart_contact_info_city = 0x7f1100de;

  public static int cart_contact_info_company = 0x7f1100df;

  public static int cart_contact_info_company_id = 0x7f1100e0;

  public static int cart_contact_info_company_id_vat = 0x7f1100e1;

  public static int cart_contact_info_company_switch = 0x7f1100e2;

  public static int cart_contact_info_different_delivery_address = 0x7f1100e3;

  public static int cart_contact_info_email = 0x7f1100e4;

  public static int cart_contact_info_first_name = 0x7f1100e5;

  /**
   * gdpr_info1, gdpr_info1_otc, gdpr_info2, gdpr_info2_otc and gdpr_info3 take 0x7f1100e6 to
   * 0x7f1100ea, so each _otc variant sits just after its base name.
   */
  public static int cart_contact_info_gdpr_info1 = 0x7f1100e6;

  public static int cart_contact_info_gdpr_info1_otc = 0x7f1100e7;

  public static int cart_contact_info_gdpr_info2 = 0x7f1100e8;

  public static int cart_contact_info_gdpr_info2_otc = 0x7f1100e9;

  public static int cart_contact_info_gdpr_info3 = 0x7f1100ea;

  public static int cart_contact_info_last_name = 0x7f1100eb;

  public static int cart_contact_info_marketing_click = 0x7f1100ec;

  public static int cart_contact_info_marketing_info = 0x7f1100ed;

  public static int cart_contact_info_marketing_info_check = 0x7f1100ee;

  public static int cart_contact_info_marketing_info_clickable = 0x7f1100ef;

  public static int cart_contact_info_marketing_info_modal_title = 0x7f1100f0;

  public static int cart_contact_info_phone = 0x7f1100f1;

  public static int cart_contact_info_street = 0x7f1100f2;

  /**
   * The three submit labels, order, pay and reserve, are distinct ids 0x7f1100f3 to 0x7f1100f5,
   * and choosing among them is left to the caller.
   */
  public static int cart_contact_info_submit_order = 0x7f1100f3;

  public static int cart_contact_info_submit_pay = 0x7f1100f4;

  public static int cart_contact_info_submit_reserve = 0x7f1100f5;

  public static int cart_contact_info_title = 0x7f1100f6;

  public static int cart_contact_info_zip = 0x7f1100f7;

  public static int cart_coupon_title = 0x7f1100f8;

  /**
   * The four cart_delivery_change_ ids sit at 0x7f1100f9 to 0x7f1100fc, and
   * cart_delivery_method_title skips to 0x7f1100fe.
   */
  public static int cart_delivery_change_order_message = 0x7f1100f9;

  public static int cart_delivery_change_order_title = 0x7f1100fa;

  public static int cart_delivery_change_reservation_message = 0x7f1100fb;

  public static int cart_delivery_change_reservation_title = 0x7f1100fc;

  public static int cart_delivery_method_title = 0x7f1100fe;

  public static int cart_delivery_order = 0x7f1100ff;

  public static int cart_delivery_reservation = 0x7f110100;

  /**
   * The four cart_empty_ ids are consecutive, 0x7f110101 to 0x7f110104.
   */
  public static int cart_empty_button = 0x7f110101;

  public static int cart_empty_message = 0x7f110102;

  public static int cart_empty_refresh_cart_button = 0x7f110103;

  public static int cart_empty_title = 0x7f110104;

  public static int cart_multiaction_gift_free = 0x7f110106;

  public static int cart_payment_method_title = 0x7f110109;

  /**
   * Sixteen cart_places_ ids run without a gap from 0x7f11010a to 0x7f110119.
   * open_hours_with_break (0x7f110117) precedes open_hours_without_break (0x7f110118) because '_'
   * is lower than 'o'.
   */
  public static int cart_places_available_pay_methods = 0x7f11010a;

  public static int cart_places_closed = 0x7f11010b;

  public static int cart_places_distance = 0x7f11010c;

  public static int cart_places_empty_description = 0x7f11010d;

  public static int cart_places_empty_title = 0x7f11010e;

  public static int cart_places_error_find_nearest = 0x7f11010f;

  public static int cart_places_error_find_nearest_description = 0x7f110110;

  public static int cart_places_eshop_checkout = 0x7f110111;

  public static int cart_places_faster_checkout = 0x7f110112;

  public static int cart_places_favorite = 0x7f110113;

  public static int cart_places_find_nearest_btn = 0x7f110114;

  public static int cart_places_input_label = 0x7f110115;

  public static int cart_places_location_loading = 0x7f110116;

  public static int cart_places_open_hours_with_break = 0x7f110117;

  public static int cart_places_open_hours_without_break = 0x7f110118;

  public static int cart_places_submit_btn = 0x7f110119;

  public static int cart_scanner_no_permission_btn = 0x7f11011a;

  public static int cart_scanner_no_permission_description = 0x7f11011b;

  public static int cart_scanner_no_permission_title = 0x7f11011c;

  public static int cart_summary_delivery = 0x7f11011d;

  /**
   * cart_summary_title at 0x7f11011f is two above cart_summary_delivery at 0x7f11011d. cart_title
   * at 0x7f110122 follows all cart_summary_ fields because 's' precedes 't'.
   */
  public static int cart_summary_title = 0x7f11011f;

  public static int cart_summary_total_price = 0x7f110120;

  public static int cart_summary_total_product_price = 0x7f110121;

  public static int cart_title = 0x7f110122;

  public static int cart_unknown_error = 0x7f110123;

  public static int change_password_finish_button = 0x7f110124;

  public static int change_password_new = 0x7f110125;

  public static int change_password_new_repeat = 0x7f110126;

  public static int change_password_old = 0x7f110127;

  /**
   * change_password_title at 0x7f11012a is three above change_password_old at 0x7f110127.
   */
  public static int change_password_title = 0x7f11012a;

  /**
   * The contact_us_ fields take 0x7f110145 to 0x7f110147, and contacts_us_opening follows at
   * 0x7f110148 because '_' (0x5f) is lower than 's' (0x73) at the eighth character.
   */
  public static int contact_us_consultations = 0x7f110145;

  public static int contact_us_more_contacts = 0x7f110146;

  public static int contact_us_title = 0x7f110147;

  public static int contacts_us_opening = 0x7f110148;

  /**
   * coupon_detail_ holds five consecutive ids from 0x7f110149. After them come coupon_ean_close,
   * coupon_show_ean and then the coupons_ fields, all one apart up to 0x7f110155.
   */
  public static int coupon_detail_code_copied = 0x7f110149;

  public static int coupon_detail_code_copied_info = 0x7f11014a;

  public static int coupon_detail_code_copy_btn = 0x7f11014b;

  public static int coupon_detail_title = 0x7f11014c;

  public static int coupon_detail_valid_to = 0x7f11014d;

  public static int coupon_ean_close = 0x7f11014e;

  public static int coupon_show_ean = 0x7f11014f;

  /**
   * The badge text for zero has its own id, coupons_discount_badge_zero at 0x7f110151, one above
   * coupons_discount_badge, and the caller picks between the two.
   */
  public static int coupons_discount_badge = 0x7f110150;

  public static int coupons_discount_badge_zero = 0x7f110151;

  public static int coupons_discount_detail_btn = 0x7f110152;

  public static int coupons_discount_empty_desc = 0x7f110153;

  public static int coupons_discount_empty_title = 0x7f110154;

  public static int coupons_discount_title = 0x7f110155;

  /**
   * dlg_favorite_need_login_ holds three consecutive ids, 0x7f11015a to 0x7f11015c.
   */
  public static int dlg_favorite_need_login_btn_positive = 0x7f11015a;

  public static int dlg_favorite_need_login_subtitle = 0x7f11015b;

  public static int dlg_favorite_need_login_title = 0x7f11015c;

  /**
   * The eleven error_ ids are not consecutive: they skip 0x7f110170, 0x7f110174, 0x7f110176 and
   * 0x7f110179, so each message must be referenced by its own field.
   */
  public static int error_browser = 0x7f11016d;

  public static int error_email = 0x7f11016e;

  public static int error_generic = 0x7f11016f;

  public static int error_invalid_format = 0x7f110171;

  public static int error_invalid_zip = 0x7f110172;

  public static int error_mandatory = 0x7f110173;

  public static int error_no_internet = 0x7f110175;

  public static int error_offline = 0x7f110177;

  public static int error_password_mismatch = 0x7f110178;

  public static int error_phone = 0x7f11017a;

  public static int error_phone_format_invalid = 0x7f11017b;

  /**
   * favorite_products_ has four consecutive ids, 0x7f110180 to 0x7f110183.
   */
  public static int favorite_products_empty_btn = 0x7f110180;

  public static int favorite_products_empty_message = 0x7f110181;

  public static int favorite_products_empty_title = 0x7f110182;

  public static int favorite_products_screen_title = 0x7f110183;

  /**
   * full_screen_error_ has three consecutive ids, 0x7f110187 to 0x7f110189.
   */
  public static int full_screen_error_btn = 0x7f110187;

  public static int full_screen_error_text = 0x7f110188;

  public static int full_screen_error_title = 0x7f110189;

  public static int generic_after_tomorrow = 0x7f11018c;

  /**
   * Month names are in name order, not calendar order: january is 0x7f110191, one above february
   * at 0x7f110190. generic_price_zero (0x7f110197) sits between october and september, so a month
   * table must list each field by name.
   */
  public static int generic_april = 0x7f11018d;

  public static int generic_august = 0x7f11018e;

  public static int generic_december = 0x7f11018f;

  public static int generic_february = 0x7f110190;

  public static int generic_january = 0x7f110191;

  public static int generic_june = 0x7f110192;

  public static int generic_march = 0x7f110193;

  public static int generic_may = 0x7f110194;

  public static int generic_november = 0x7f110195;

  public static int generic_october = 0x7f110196;

  public static int generic_price_zero = 0x7f110197;

  public static int generic_september = 0x7f110198;

  public static int generic_today = 0x7f110199;

  public static int generic_tomorrow = 0x7f11019a;

  /**
   * July is held by generil_july, which sorts after generic_tomorrow and takes 0x7f11019b. A
   * lookup over fields starting generic_ would find only eleven months.
   */
  public static int generil_july = 0x7f11019b;

  /**
   * The six global_ ids run without a gap from 0x7f11019c to 0x7f1101a1.
   */
  public static int global_again = 0x7f11019c;

  public static int global_cancel = 0x7f11019d;

  public static int global_continue = 0x7f11019e;

  public static int global_ok = 0x7f11019f;

  public static int global_try_again = 0x7f1101a0;

  public static int global_understand = 0x7f1101a1;

  /**
   * home_autocomplete_ has seven ids, and after categories at 0x7f1101a8 the values skip to
   * product_not_availible at 0x7f1101ad.
   */
  public static int home_autocomplete_brands = 0x7f1101a7;

  public static int home_autocomplete_categories = 0x7f1101a8;

  public static int home_autocomplete_product_not_availible = 0x7f1101ad;

  public static int home_autocomplete_products = 0x7f1101ae;

  public static int home_autocomplete_search = 0x7f1101af;

  public static int home_autocomplete_show_all = 0x7f1101b0;

  public static int home_autocomplete_suggested = 0x7f1101b1;

  /**
   * home_benu_card_ has four consecutive ids, 0x7f1101b2 to 0x7f1101b5. The paired title comes
   * after the three not_paired fields because 'n' precedes 'p'.
   */
  public static int home_benu_card_not_paired_btn_get = 0x7f1101b2;

  public static int home_benu_card_not_paired_desc = 0x7f1101b3;

  public static int home_benu_card_not_paired_title = 0x7f1101b4;

  public static int home_benu_card_paired_title = 0x7f1101b5;

  public static int home_coupons_btn_all = 0x7f1101b7;

  public static int home_coupons_title = 0x7f1101b8;

  public static int home_coupons_validity = 0x7f1101b9;

  public static int home_discounts_subtitle = 0x7f1101ba;

  public static int home_discounts_title = 0x7f1101bb;

  public static int home_erp_subtitle = 0x7f1101bc;

  public static int home_erp_title = 0x7f1101bd;

  public static int home_products_bestsellers = 0x7f1101be;

  public static int home_products_newest = 0x7f1101bf;

  /**
   * home_search_hint is a prefix of home_search_hint_name, so they take 0x7f1101c0 and 0x7f1101c1
   * in that order.
   */
  public static int home_search_hint = 0x7f1101c0;

  public static int home_search_hint_name = 0x7f1101c1;

  public static int home_sukl_web_title = 0x7f1101c2;

  /**
   * Count forms here are three fields named few, many and one, with ids 0x7f1101c3 to 0x7f1101c5
   * in name order. Nothing links them, so the caller must choose the form for a given count. The
   * unit_ fields near the end use few, one and other instead.
   */
  public static int home_waiting_orders_few = 0x7f1101c3;

  public static int home_waiting_orders_many = 0x7f1101c4;

  public static int home_waiting_orders_one = 0x7f1101c5;

  /**
   * login_card_ holds six ids from 0x7f1101de, and login_check_ adds five more up to 0x7f1101e8.
   * All are one apart through login_title at 0x7f1101ec.
   */
  public static int login_card_alert_desc = 0x7f1101de;

  public static int login_card_alert_login = 0x7f1101df;

  public static int login_card_alert_title = 0x7f1101e0;

  public static int login_card_desc = 0x7f1101e1;

  public static int login_card_email_hint = 0x7f1101e2;

  public static int login_card_title = 0x7f1101e3;

  public static int login_check_email = 0x7f1101e4;

  public static int login_check_error = 0x7f1101e5;

  public static int login_check_message = 0x7f1101e6;

  public static int login_check_or = 0x7f1101e7;

  public static int login_check_skip = 0x7f1101e8;

  public static int login_error = 0x7f1101e9;

  public static int login_forgotten_password_btn = 0x7f1101ea;

  public static int login_password_input_placeholder = 0x7f1101eb;

  public static int login_title = 0x7f1101ec;

  /**
   * medication_calendar_ holds eleven consecutive ids, 0x7f110210 to 0x7f11021a.
   * medicaton_calendar_subtitle follows at 0x7f11021b because 'i' is lower than 'o' at the eighth
   * character.
   */
  public static int medication_calendar_drug_few = 0x7f110210;

  public static int medication_calendar_drug_many = 0x7f110211;

  public static int medication_calendar_drug_one = 0x7f110212;

  public static int medication_calendar_group_title = 0x7f110213;

  public static int medication_calendar_new_drug = 0x7f110214;

  public static int medication_calendar_no_drug = 0x7f110215;

  public static int medication_calendar_refill_warning = 0x7f110216;

  public static int medication_calendar_tab1 = 0x7f110217;

  public static int medication_calendar_tab2 = 0x7f110218;

  public static int medication_calendar_title = 0x7f110219;

  public static int medication_calendar_toolbar = 0x7f11021a;

  public static int medicaton_calendar_subtitle = 0x7f11021b;

  /**
   * The twelve medicine_calendar_dose_category_ ids run without a gap from cps at 0x7f11021c to
   * ung at 0x7f110227. default sits second by name, at 0x7f11021d.
   */
  public static int medicine_calendar_dose_category_cps = 0x7f11021c;

  public static int medicine_calendar_dose_category_default = 0x7f11021d;

  public static int medicine_calendar_dose_category_emp = 0x7f11021e;

  public static int medicine_calendar_dose_category_gra = 0x7f11021f;

  public static int medicine_calendar_dose_category_gtt = 0x7f110220;

  public static int medicine_calendar_dose_category_inh = 0x7f110221;

  public static int medicine_calendar_dose_category_inj = 0x7f110222;

  public static int medicine_calendar_dose_category_nas = 0x7f110223;

  public static int medicine_calendar_dose_category_sir = 0x7f110224;

  public static int medicine_calendar_dose_category_sup = 0x7f110225;

  public static int medicine_calendar_dose_category_tbl = 0x7f110226;

  public static int medicine_calendar_dose_category_ung = 0x7f110227;

  /**
   * medicine_calendar_every_ and medicine_calendar_hour_ each give a few, many, one triple, ids
   * 0x7f110235 to 0x7f11023a. medicine_day_ adds another at 0x7f11023c to 0x7f11023e.
   */
  public static int medicine_calendar_every_few = 0x7f110235;

  public static int medicine_calendar_every_many = 0x7f110236;

  public static int medicine_calendar_every_one = 0x7f110237;

  public static int medicine_calendar_hour_few = 0x7f110238;

  public static int medicine_calendar_hour_many = 0x7f110239;

  public static int medicine_calendar_hour_one = 0x7f11023a;

  public static int medicine_day_few = 0x7f11023c;

  public static int medicine_day_many = 0x7f11023d;

  public static int medicine_day_one = 0x7f11023e;

  /**
   * medicine_detail_refill_text sorts before medicine_detail_refill_text1 by the prefix rule, so
   * they take 0x7f110240 and 0x7f110241.
   */
  public static int medicine_detail_refill_text = 0x7f110240;

  public static int medicine_detail_refill_text1 = 0x7f110241;

  public static int medicine_detail_refill_title = 0x7f110242;

  /**
   * medicine_item_ has fourteen ids from 0x7f110246 to 0x7f110255, with gaps at 0x7f110251 and
   * 0x7f110253.
   */
  public static int medicine_item_delete = 0x7f110246;

  public static int medicine_item_delete_confirm = 0x7f110247;

  public static int medicine_item_during_day = 0x7f110248;

  public static int medicine_item_edit = 0x7f110249;

  public static int medicine_item_from = 0x7f11024a;

  public static int medicine_item_leaflet = 0x7f11024b;

  /**
   * The three medicine_item_menu_ ids are consecutive, 0x7f11024c to 0x7f11024e, matching the
   * digit in each name by order only.
   */
  public static int medicine_item_menu_1 = 0x7f11024c;

  public static int medicine_item_menu_2 = 0x7f11024d;

  public static int medicine_item_menu_3 = 0x7f11024e;

  public static int medicine_item_name = 0x7f11024f;

  public static int medicine_item_note = 0x7f110250;

  public static int medicine_item_refill_notification_title = 0x7f110252;

  public static int medicine_item_unlimited = 0x7f110254;

  public static int medicine_item_usage = 0x7f110255;

  /**
   * missing_password_ (0x7f11025d to 0x7f11025f) is followed without a gap by the month_ few,
   * many, one triple at 0x7f110260 to 0x7f110262.
   */
  public static int missing_password_open_mail = 0x7f11025d;

  public static int missing_password_text = 0x7f11025e;

  public static int missing_password_title = 0x7f11025f;

  public static int month_few = 0x7f110260;

  public static int month_many = 0x7f110261;

  public static int month_one = 0x7f110262;

  /**
   * multiaction_ has nine ids from 0x7f110288 to 0x7f110293, skipping 0x7f11028c, 0x7f11028d and
   * 0x7f110290. multication_navigate_cart_btn follows at 0x7f110294 because 'a' precedes 'c' at
   * the sixth character.
   */
  public static int multiaction_celebration_btn = 0x7f110288;

  public static int multiaction_celebration_description = 0x7f110289;

  public static int multiaction_celebration_title = 0x7f11028a;

  public static int multiaction_exact_discount = 0x7f11028b;

  public static int multiaction_free_badge = 0x7f11028e;

  public static int multiaction_gift_badge = 0x7f11028f;

  public static int multiaction_info_title = 0x7f110291;

  public static int multiaction_precart_gift = 0x7f110292;

  public static int multiaction_title = 0x7f110293;

  public static int multication_navigate_cart_btn = 0x7f110294;

  public static int news_toolbar_no_new = 0x7f110296;

  public static int news_toolbar_title = 0x7f110297;

  /**
   * notification_permission_ (0x7f110299 to 0x7f11029c) comes before the
   * notifications_channel_name_ fields because '_' is lower than 's'. Within the channels, news at
   * 0x7f1102a1 is two above default at 0x7f11029f.
   */
  public static int notification_permission_allow_btn = 0x7f110299;

  public static int notification_permission_description = 0x7f11029a;

  public static int notification_permission_later_btn = 0x7f11029b;

  public static int notification_permission_title = 0x7f11029c;

  public static int notifications_channel_name_calendar = 0x7f11029d;

  public static int notifications_channel_name_coupons = 0x7f11029e;

  public static int notifications_channel_name_default = 0x7f11029f;

  public static int notifications_channel_name_news = 0x7f1102a1;

  /**
   * order_button_cancel_title at 0x7f1102a4 precedes every order_detail_ field because 'b'
   * precedes 'd'.
   */
  public static int order_button_cancel_title = 0x7f1102a4;

  public static int order_detail_contact_info_title = 0x7f1102a5;

  public static int order_detail_date = 0x7f1102a6;

  public static int order_detail_date_today = 0x7f1102a7;

  public static int order_detail_delivery_title = 0x7f1102a8;

  /**
   * The four download button labels are separate ids. download_failed_btn and download_invoice_btn
   * (0x7f1102a9, 0x7f1102aa) come before downloaded_btn and downloading_btn (0x7f1102ab,
   * 0x7f1102ac) because '_' is lower than 'e'. The caller chooses the label for each state.
   */
  public static int order_detail_download_failed_btn = 0x7f1102a9;

  public static int order_detail_download_invoice_btn = 0x7f1102aa;

  public static int order_detail_downloaded_btn = 0x7f1102ab;

  public static int order_detail_downloading_btn = 0x7f1102ac;

  public static int order_detail_gift_price = 0x7f1102ad;

  public static int order_detail_items_title = 0x7f1102ae;

  /**
   * Order and reservation numbers use different ids: order_detail_order_number at 0x7f1102b0 and
   * order_detail_reservation_number at 0x7f1102b9.
   */
  public static int order_detail_order_number = 0x7f1102b0;

  public static int order_detail_payment_method = 0x7f1102b1;

  public static int order_detail_pick_up = 0x7f1102b2;

  public static int order_detail_price_free = 0x7f1102b3;

  public static int order_detail_price_reclamation = 0x7f1102b4;

  public static int order_detail_qrcode_desc = 0x7f1102b5;

  public static int order_detail_reservation_number = 0x7f1102b9;

  public static int order_detail_summary_price = 0x7f1102ba;

  public static int order_detail_summary_price_payed = 0x7f1102bb;

  public static int order_detail_summary_title = 0x7f1102bc;

  public static int order_detail_title = 0x7f1102bd;

  /**
   * The eight order_dialog_ ids are consecutive, 0x7f1102bf to 0x7f1102c6, with the cancel_ ones
   * first.
   */
  public static int order_dialog_cancel_desc = 0x7f1102bf;

  public static int order_dialog_cancel_success_desc = 0x7f1102c0;

  public static int order_dialog_cancel_success_title = 0x7f1102c1;

  public static int order_dialog_cancel_title = 0x7f1102c2;

  public static int order_dialog_extend_confirm_btn = 0x7f1102c3;

  public static int order_dialog_extend_success_desc = 0x7f1102c4;

  public static int order_dialog_extend_success_title = 0x7f1102c5;

  public static int order_dialog_extend_title = 0x7f1102c6;

  /**
   * order_history_ has nine ids from 0x7f1102c9 to 0x7f1102d4, skipping 0x7f1102cc, 0x7f1102ce and
   * 0x7f1102d3.
   */
  public static int order_history_empty_list_button = 0x7f1102c9;

  public static int order_history_empty_list_desc = 0x7f1102ca;

  public static int order_history_empty_list_title = 0x7f1102cb;

  public static int order_history_item_extend_reservation = 0x7f1102cd;

  public static int order_history_item_order_number = 0x7f1102cf;

  public static int order_history_item_pickup = 0x7f1102d0;

  public static int order_history_item_repeat_order = 0x7f1102d1;

  public static int order_history_item_reservation_number = 0x7f1102d2;

  public static int order_history_title = 0x7f1102d4;

  /**
   * order_thank_screen_ has seven consecutive ids, 0x7f1102d5 to 0x7f1102db. description_part1 and
   * description_part2 are separate strings at 0x7f1102d5 and 0x7f1102d6.
   */
  public static int order_thank_screen_description_part1 = 0x7f1102d5;

  public static int order_thank_screen_description_part2 = 0x7f1102d6;

  public static int order_thank_screen_go_home_btn = 0x7f1102d7;

  public static int order_thank_screen_go_order_detail_btn = 0x7f1102d8;

  public static int order_thank_screen_otc_message = 0x7f1102d9;

  public static int order_thank_screen_otc_title = 0x7f1102da;

  public static int order_thank_screen_title = 0x7f1102db;

  /**
   * The eight payment_ ids run without a gap from 0x7f1102e1 to 0x7f1102e8.
   * payment_errot_back_home comes after payment_error_title because 'r' is lower than 't' at the
   * thirteenth character.
   */
  public static int payment_error_action = 0x7f1102e1;

  public static int payment_error_text = 0x7f1102e2;

  public static int payment_error_title = 0x7f1102e3;

  public static int payment_errot_back_home = 0x7f1102e4;

  public static int payment_merchant = 0x7f1102e5;

  public static int payment_progress = 0x7f1102e6;

  public static int payment_title = 0x7f1102e7;

  public static int payment_unvailable = 0x7f1102e8;

  /**
   * permission_ holds three consecutive ids, 0x7f1102ec to 0x7f1102ee, followed at once by the
   * personal_info_ fields.
   */
  public static int permission_settings = 0x7f1102ec;

  public static int permission_text = 0x7f1102ed;

  public static int permission_title = 0x7f1102ee;

  /**
   * The nineteen personal_info_ ids run without a gap from 0x7f1102ef to 0x7f110301. unsaved_msg,
   * unsaved_save and unsaved_title take 0x7f1102fe to 0x7f110300.
   */
  public static int personal_info_billing_section = 0x7f1102ef;

  public static int personal_info_city_input = 0x7f1102f0;

  public static int personal_info_consents_section = 0x7f1102f1;

  public static int personal_info_contact_section = 0x7f1102f2;

  public static int personal_info_delete_account_btn = 0x7f1102f3;

  public static int personal_info_delivery_section = 0x7f1102f4;

  public static int personal_info_input_firstname = 0x7f1102f5;

  public static int personal_info_input_lastname = 0x7f1102f6;

  public static int personal_info_marketing_consent = 0x7f1102f7;

  public static int personal_info_name_section = 0x7f1102f8;

  public static int personal_info_personal_consent = 0x7f1102f9;

  public static int personal_info_phone_input = 0x7f1102fa;

  public static int personal_info_save_btn = 0x7f1102fb;

  public static int personal_info_street_input = 0x7f1102fc;

  public static int personal_info_title = 0x7f1102fd;

  public static int personal_info_unsaved_msg = 0x7f1102fe;

  public static int personal_info_unsaved_save = 0x7f1102ff;

  public static int personal_info_unsaved_title = 0x7f110300;

  public static int personal_info_zip_input = 0x7f110301;

  /**
   * pharmacy_detail_ has six consecutive ids, 0x7f110302 to 0x7f110307, and pharmacy_filter_ then
   * skips to 0x7f110309.
   */
  public static int pharmacy_detail_about = 0x7f110302;

  public static int pharmacy_detail_contact_title = 0x7f110303;

  public static int pharmacy_detail_empty = 0x7f110304;

  public static int pharmacy_detail_navigate = 0x7f110305;

  public static int pharmacy_detail_pharmacist_title = 0x7f110306;

  public static int pharmacy_detail_title = 0x7f110307;

  public static int pharmacy_filter_filter = 0x7f110309;

  public static int pharmacy_filter_reset = 0x7f11030a;

  public static int pharmacy_location_button = 0x7f11030b;

  public static int pharmacy_location_text = 0x7f11030c;

  public static int pharmacy_location_title = 0x7f11030d;

  public static int pharmacy_open_hours = 0x7f11030e;

  public static int pharmacy_open_hours_open = 0x7f11030f;

  public static int pharmacy_search = 0x7f110310;

  /**
   * pharmavy_open_hours_closed sits at 0x7f110311, after pharmacy_search, because 'v' follows 'c'.
   * It is not among the pharmacy_open_hours fields at 0x7f11030e and 0x7f11030f.
   */
  public static int pharmavy_open_hours_closed = 0x7f110311;

  /**
   * points_transforming_ holds two consecutive ids, 0x7f110312 and 0x7f110313.
   */
  public static int points_transforming_description = 0x7f110312;

  public static int points_transforming_title = 0x7f110313;

  public static int prescription_button_add = 0x7f110315;

  public static int prescription_button_map = 0x7f110316;

  public static int prescription_button_showQrCode = 0x7f110317;

  /**
   * Ordering is by character code even inside camel-case names. The
   * prescription_clipboardWalkthrough_ fields (0x7f11031c to 0x7f110320) come before
   * prescription_clipboard_button_add (0x7f110321) because 'W' (0x57) is lower than '_' (0x5f).
   */
  public static int prescription_clipboardWalkthrough_button_openMessages = 0x7f11031c;

  public static int prescription_clipboardWalkthrough_firstStep_title = 0x7f11031d;

  public static int prescription_clipboardWalkthrough_secondStep_title = 0x7f11031e;

  public static int prescription_clipboardWalkthrough_thirdStep_title = 0x7f11031f;

  public static int prescription_clipboardWalkthrough_title = 0x7f110320;

  public static int prescription_clipboard_button_add = 0x7f110321;

  public static int prescription_clipboard_code_title = 0x7f110322;

  public static int prescription_clipboard_date_title = 0x7f110323;

  public static int prescription_clipboard_error_messaging_app = 0x7f110325;

  /**
   * prescription_credentials_ has ten ids from 0x7f110327 to 0x7f110331, skipping 0x7f110330.
   * phone_format precedes phone_format_error by the prefix rule.
   */
  public static int prescription_credentials_button_continue = 0x7f110327;

  public static int prescription_credentials_link_text = 0x7f110328;

  public static int prescription_credentials_link_url = 0x7f110329;

  public static int prescription_credentials_message = 0x7f11032a;

  public static int prescription_credentials_phone_format = 0x7f11032b;

  public static int prescription_credentials_phone_format_error = 0x7f11032c;

  public static int prescription_credentials_textField_firstName = 0x7f11032d;

  public static int prescription_credentials_textField_lastName = 0x7f11032e;

  public static int prescription_credentials_textField_phone = 0x7f11032f;

  public static int prescription_credentials_title = 0x7f110331;

  public static int prescription_empty_description = 0x7f110333;

  /**
   * The eleven prescription_erp_ ids are consecutive, 0x7f110334 to 0x7f11033e.
   */
  public static int prescription_erp_cancel_message = 0x7f110334;

  public static int prescription_erp_cancel_no = 0x7f110335;

  public static int prescription_erp_cancel_title = 0x7f110336;

  public static int prescription_erp_cancel_yes = 0x7f110337;

  public static int prescription_erp_cant_confirm = 0x7f110338;

  public static int prescription_erp_ondemand_message = 0x7f110339;

  public static int prescription_erp_ondemand_title = 0x7f11033a;

  public static int prescription_erp_select = 0x7f11033b;

  public static int prescription_erp_select_other = 0x7f11033c;

  public static int prescription_erp_unknown_message = 0x7f11033d;

  public static int prescription_erp_unknown_title = 0x7f11033e;

  public static int prescription_gallery_error_message = 0x7f11033f;

  public static int prescription_gallery_error_title = 0x7f110340;

  public static int prescription_item_barcode_title = 0x7f110341;

  public static int prescription_manualCode_button_confirm = 0x7f110342;

  public static int prescription_manualCode_description = 0x7f110343;

  public static int prescription_manualCode_inputField_title = 0x7f110346;

  public static int prescription_meds_idividual = 0x7f110348;

  public static int prescription_meds_quantity = 0x7f110349;

  /**
   * The four prescription_menu_ strings (gallery, manualCode, scan and sms, at 0x7f11034a to
   * 0x7f11034d) and the drawables ic_erp_gallery, ic_erp_manual, ic_erp_scan and ic_erp_sms are
   * unrelated numbers. A menu entry's label and icon can only be paired by name.
   */
  public static int prescription_menu_gallery = 0x7f11034a;

  public static int prescription_menu_manualCode = 0x7f11034b;

  public static int prescription_menu_scan = 0x7f11034c;

  public static int prescription_menu_sms = 0x7f11034d;

  /**
   * desc sorts before name, so the channel description id 0x7f11034e is one below the channel name
   * id 0x7f11034f. The transaction_ pair near the end follows the same pattern.
   */
  public static int prescription_notification_channel_desc = 0x7f11034e;

  public static int prescription_notification_channel_name = 0x7f11034f;

  public static int prescription_pharmacy_search_button_confirm = 0x7f110350;

  public static int prescription_pharmacy_search_placeholder = 0x7f110351;

  /**
   * The five prescription_pharmacy_status_ ids are consecutive, from error at 0x7f110358 through
   * storage at 0x7f11035c, in name order.
   */
  public static int prescription_pharmacy_status_error = 0x7f110358;

  public static int prescription_pharmacy_status_loading = 0x7f110359;

  public static int prescription_pharmacy_status_pharmacy = 0x7f11035a;

  public static int prescription_pharmacy_status_request = 0x7f11035b;

  public static int prescription_pharmacy_status_storage = 0x7f11035c;

  public static int prescription_pharmacy_title = 0x7f11035d;

  public static int prescription_qrCode_title = 0x7f11035e;

  /**
   * The three reservationState_ ids follow the name order accepted, readyForPickUp, sent
   * (0x7f11035f to 0x7f110361), so comparing them numerically says nothing beyond that order. They
   * precede the reservation_ fields because 'S' (0x53) is lower than '_' (0x5f).
   */
  public static int prescription_reservationState_accepted = 0x7f11035f;

  public static int prescription_reservationState_readyForPickUp = 0x7f110360;

  public static int prescription_reservationState_sent = 0x7f110361;

  /**
   * reservationSummary_ has ten ids from 0x7f110362 to 0x7f11036c, skipping 0x7f110369.
   * header_all_fail and header_partial_fail are separate ids at 0x7f110364 and 0x7f110365.
   */
  public static int prescription_reservationSummary_button_retry = 0x7f110362;

  public static int prescription_reservationSummary_button_show = 0x7f110363;

  public static int prescription_reservationSummary_header_all_fail = 0x7f110364;

  public static int prescription_reservationSummary_header_partial_fail = 0x7f110365;

  public static int prescription_reservationSummary_on_request_subtitle = 0x7f110366;

  public static int prescription_reservationSummary_section_reserved_title = 0x7f110367;

  public static int prescription_reservationSummary_section_unreserved_title = 0x7f110368;

  public static int prescription_reservationSummary_success_subtitle = 0x7f11036a;

  public static int prescription_reservationSummary_success_title = 0x7f11036b;

  public static int prescription_reservationSummary_title = 0x7f11036c;

  public static int prescription_reservation_button_addPrescription = 0x7f11036d;

  public static int prescription_reservation_button_choosePharmacy = 0x7f11036e;

  /**
   * cancel_message_more (0x7f11036f) and cancel_message_one (0x7f110370) are two separate fields,
   * and the caller chooses between them.
   */
  public static int prescription_reservation_cancel_message_more = 0x7f11036f;

  public static int prescription_reservation_cancel_message_one = 0x7f110370;

  public static int prescription_reservation_cancel_no = 0x7f110371;

  public static int prescription_reservation_cancel_title = 0x7f110372;

  public static int prescription_reservation_cancel_yes = 0x7f110373;

  public static int prescription_reservation_expiration = 0x7f110374;

  public static int prescription_reservation_pickup = 0x7f110375;

  /**
   * prescription_scanner_title at 0x7f110379 is two above prescription_scanner_error_message at
   * 0x7f110377, and prescription_title follows at 0x7f11037a.
   */
  public static int prescription_scanner_error_message = 0x7f110377;

  public static int prescription_scanner_title = 0x7f110379;

  public static int prescription_title = 0x7f11037a;

  public static int product_card_cart_number = 0x7f11037c;

  /**
   * The 27 product_detail_ ids run without a gap from 0x7f11037d to 0x7f110397. The
   * advantage_pack_ fields sit second to fourth because 'ad' sorts after 'ab'.
   */
  public static int product_detail_about = 0x7f11037d;

  public static int product_detail_advantage_pack_discount = 0x7f11037e;

  public static int product_detail_advantage_pack_title = 0x7f11037f;

  public static int product_detail_advantage_pack_unit_price = 0x7f110380;

  public static int product_detail_buy_btn = 0x7f110381;

  public static int product_detail_contraindication = 0x7f110382;

  public static int product_detail_delivery_options = 0x7f110383;

  public static int product_detail_delivery_options_footer = 0x7f110384;

  public static int product_detail_delivery_options_from = 0x7f110385;

  /**
   * description_show_less (0x7f110386) and description_show_more (0x7f110387) are two ids, and
   * which one is shown is left to the caller.
   */
  public static int product_detail_description_show_less = 0x7f110386;

  public static int product_detail_description_show_more = 0x7f110387;

  public static int product_detail_dosage = 0x7f110388;

  public static int product_detail_empty_reviews = 0x7f110389;

  public static int product_detail_info = 0x7f11038a;

  public static int product_detail_ingredients = 0x7f11038b;

  public static int product_detail_number_of_reviews = 0x7f11038c;

  /**
   * otc_available_more precedes otc_available_one by name, at 0x7f11038d and 0x7f11038e.
   */
  public static int product_detail_otc_available_more = 0x7f11038d;

  public static int product_detail_otc_available_one = 0x7f11038e;

  public static int product_detail_otc_info_message = 0x7f11038f;

  public static int product_detail_otc_info_title = 0x7f110390;

  public static int product_detail_quantity = 0x7f110391;

  public static int product_detail_reviews_description = 0x7f110392;

  public static int product_detail_reviews_list_title = 0x7f110393;

  public static int product_detail_reviews_show_all_btn = 0x7f110394;

  public static int product_detail_reviews_title = 0x7f110395;

  public static int product_detail_similar_products = 0x7f110396;

  public static int product_detail_unit_price = 0x7f110397;

  /**
   * product_detial_leaflet and product_detial_sukl_parameter (0x7f110399, 0x7f11039a) come after
   * every product_detail_ field because 'a' is lower than 'i' at the twelfth character.
   */
  public static int product_detial_leaflet = 0x7f110399;

  public static int product_detial_sukl_parameter = 0x7f11039a;

  /**
   * product_filter_ has seventeen ids from 0x7f11039b to 0x7f1103b0, with one jump of six from
   * product_line at 0x7f1103a5 to reset at 0x7f1103ab.
   */
  public static int product_filter_atc = 0x7f11039b;

  public static int product_filter_brand = 0x7f11039c;

  public static int product_filter_delete_btn = 0x7f11039d;

  public static int product_filter_destination = 0x7f11039e;

  public static int product_filter_for = 0x7f11039f;

  public static int product_filter_form = 0x7f1103a0;

  public static int product_filter_full_search_placeholder = 0x7f1103a1;

  public static int product_filter_item_type = 0x7f1103a2;

  public static int product_filter_load_more = 0x7f1103a3;

  public static int product_filter_producer = 0x7f1103a4;

  public static int product_filter_product_line = 0x7f1103a5;

  public static int product_filter_reset = 0x7f1103ab;

  public static int product_filter_submit_count = 0x7f1103ac;

  public static int product_filter_tags = 0x7f1103ad;

  public static int product_filter_title = 0x7f1103ae;

  public static int product_filter_usage = 0x7f1103af;

  public static int product_filter_volume = 0x7f1103b0;

  /**
   * The twelve product_flag_ ids run without a gap from 0x7f1103b1 to 0x7f1103bc. 2plus_1free
   * comes first because '2' is lower than any letter.
   */
  public static int product_flag_2plus_1free = 0x7f1103b1;

  public static int product_flag_action = 0x7f1103b2;

  public static int product_flag_advantage_pack = 0x7f1103b3;

  public static int product_flag_clearence = 0x7f1103b4;

  public static int product_flag_delivery = 0x7f1103b5;

  public static int product_flag_expiration = 0x7f1103b6;

  public static int product_flag_gift = 0x7f1103b7;

  public static int product_flag_new = 0x7f1103b8;

  public static int product_flag_recommended = 0x7f1103b9;

  public static int product_flag_sale = 0x7f1103ba;

  public static int product_flag_tip = 0x7f1103bb;

  public static int product_flag_tv = 0x7f1103bc;

  public static int product_item_add = 0x7f1103bd;

  public static int product_item_buy = 0x7f1103be;

  public static int product_item_not_avail = 0x7f1103bf;

  public static int product_list_show_all = 0x7f1103c0;

  public static int product_list_show_less = 0x7f1103c1;

  /**
   * The five sort options take consecutive ids 0x7f1103c2 to 0x7f1103c6 in name order, so
   * sort_default lands third at 0x7f1103c4. sort_modal_title then skips to 0x7f1103c8.
   */
  public static int product_list_sort_bestseller = 0x7f1103c2;

  public static int product_list_sort_cheapest = 0x7f1103c3;

  public static int product_list_sort_default = 0x7f1103c4;

  public static int product_list_sort_expensive = 0x7f1103c5;

  public static int product_list_sort_favourite = 0x7f1103c6;

  public static int product_list_sort_modal_title = 0x7f1103c8;

  /**
   * product_quantity_ gives a few, many, one triple at 0x7f1103c9 to 0x7f1103cb.
   */
  public static int product_quantity_few = 0x7f1103c9;

  public static int product_quantity_many = 0x7f1103ca;

  public static int product_quantity_one = 0x7f1103cb;

  /**
   * profile_header_ (0x7f1103ce to 0x7f1103d1) and profile_logout_ (0x7f1103d2 to 0x7f1103d5)
   * follow one another without a gap.
   */
  public static int profile_header_error_btn = 0x7f1103ce;

  public static int profile_header_error_text = 0x7f1103cf;

  public static int profile_header_logged_out_text = 0x7f1103d0;

  public static int profile_header_login_btn = 0x7f1103d1;

  public static int profile_logout_btn = 0x7f1103d2;

  public static int profile_logout_confirm = 0x7f1103d3;

  public static int profile_logout_text = 0x7f1103d4;

  public static int profile_logout_title = 0x7f1103d5;

  /**
   * The eight profile_menu_ button ids (0x7f1103d6 to 0x7f1103dd) and the eight ic_menu_ drawables
   * sort into the same relative order. The numbers are unrelated, though (0x7f1103d6 against
   * 0x7f070110 for the first), so each button must be paired with its icon by name.
   */
  public static int profile_menu_about_app_btn = 0x7f1103d6;

  public static int profile_menu_benu_plus_btn = 0x7f1103d7;

  public static int profile_menu_order_complaint_btn = 0x7f1103d8;

  public static int profile_menu_order_history_btn = 0x7f1103d9;

  public static int profile_menu_password_change_btn = 0x7f1103da;

  public static int profile_menu_personal_info_btn = 0x7f1103db;

  public static int profile_menu_pill_calendar_btn = 0x7f1103dc;

  public static int profile_menu_prevention_btn = 0x7f1103dd;

  public static int profile_menu_title = 0x7f1103de;

  /**
   * profile_points_ gives a few, many, one triple at 0x7f1103df to 0x7f1103e1, with
   * transfer_in_progress right after at 0x7f1103e2.
   */
  public static int profile_points_few = 0x7f1103df;

  public static int profile_points_many = 0x7f1103e0;

  public static int profile_points_one = 0x7f1103e1;

  public static int profile_points_transfer_in_progress = 0x7f1103e2;

  public static int profile_successful_pass_change_description = 0x7f1103e3;

  public static int profile_successful_pass_change_title = 0x7f1103e4;

  /**
   * registraion_missing_password takes 0x7f1103e8, ahead of every registration_ field, because 'i'
   * is lower than 't' at the ninth character.
   */
  public static int registraion_missing_password = 0x7f1103e8;

  public static int registration_another_things = 0x7f1103e9;

  /**
   * registration_card_ has 23 ids from 0x7f1103ea to 0x7f110405, skipping 0x7f1103ee, 0x7f1103f5,
   * 0x7f1103f6, 0x7f1103f8 and 0x7f1103f9.
   */
  public static int registration_card_address = 0x7f1103ea;

  public static int registration_card_birth = 0x7f1103eb;

  public static int registration_card_city = 0x7f1103ec;

  public static int registration_card_communication = 0x7f1103ed;

  public static int registration_card_email = 0x7f1103ef;

  public static int registration_card_email_phone = 0x7f1103f0;

  public static int registration_card_failure_button = 0x7f1103f1;

  public static int registration_card_failure_message = 0x7f1103f2;

  public static int registration_card_failure_title = 0x7f1103f3;

  public static int registration_card_failure_try_again = 0x7f1103f4;

  public static int registration_card_gdpr2 = 0x7f1103f7;

  public static int registration_card_last_step = 0x7f1103fa;

  /**
   * registration_card_man (0x7f1103fb) and registration_card_woman (0x7f110404) are nine apart,
   * because the two options sort far from each other by name.
   */
  public static int registration_card_man = 0x7f1103fb;

  public static int registration_card_message = 0x7f1103fc;

  public static int registration_card_phone = 0x7f1103fd;

  public static int registration_card_sex = 0x7f1103fe;

  public static int registration_card_street = 0x7f1103ff;

  public static int registration_card_success_button = 0x7f110400;

  public static int registration_card_success_message = 0x7f110401;

  public static int registration_card_success_title = 0x7f110402;

  public static int registration_card_title = 0x7f110403;

  public static int registration_card_woman = 0x7f110404;

  public static int registration_card_zip = 0x7f110405;

  /**
   * registration_failed (0x7f110407) precedes the three registration_failure_ ids (0x7f110408 to
   * 0x7f11040a) because 'd' is lower than 'u'.
   */
  public static int registration_failed = 0x7f110407;

  public static int registration_failure_continue = 0x7f110408;

  public static int registration_failure_message = 0x7f110409;

  public static int registration_failure_title = 0x7f11040a;

  public static int registration_firstname = 0x7f11040b;

  /**
   * registration_gdpr_ has twelve ids from 0x7f11040c to 0x7f110418, skipping 0x7f110411. The
   * modal_personalized_ pair comes before modal_text and modal_title because 'p' precedes 't'.
   */
  public static int registration_gdpr_check1 = 0x7f11040c;

  public static int registration_gdpr_check2 = 0x7f11040d;

  public static int registration_gdpr_check3 = 0x7f11040e;

  public static int registration_gdpr_full_info = 0x7f11040f;

  public static int registration_gdpr_full_info_modal = 0x7f110410;

  public static int registration_gdpr_info_part1 = 0x7f110412;

  public static int registration_gdpr_info_part2 = 0x7f110413;

  public static int registration_gdpr_message = 0x7f110414;

  public static int registration_gdpr_modal_personalized_text = 0x7f110415;

  public static int registration_gdpr_modal_personalized_title = 0x7f110416;

  public static int registration_gdpr_modal_text = 0x7f110417;

  public static int registration_gdpr_modal_title = 0x7f110418;

  public static int registration_lastname = 0x7f110419;

  public static int registration_password = 0x7f11041a;

  public static int registration_password_hint = 0x7f11041b;

  public static int registration_password_repeat = 0x7f11041c;

  public static int registration_success_button = 0x7f11041d;

  public static int registration_success_message = 0x7f11041e;

  public static int registration_success_title = 0x7f11041f;

  public static int registration_text = 0x7f110420;

  public static int registration_title = 0x7f110421;

  public static int registration_unknown_email = 0x7f110422;

  /**
   * reset_password_ has ten ids from 0x7f110426 to 0x7f110431, skipping 0x7f110428 and 0x7f11042b.
   * new_password, new_repeat and new_text are consecutive at 0x7f11042c to 0x7f11042e.
   */
  public static int reset_password_check_mail = 0x7f110426;

  public static int reset_password_dialog_logout = 0x7f110427;

  public static int reset_password_forgotten_title = 0x7f110429;

  public static int reset_password_instructions = 0x7f11042a;

  public static int reset_password_new_password = 0x7f11042c;

  public static int reset_password_new_repeat = 0x7f11042d;

  public static int reset_password_new_text = 0x7f11042e;

  public static int reset_password_open_mail = 0x7f11042f;

  public static int reset_password_submit = 0x7f110430;

  public static int reset_password_text = 0x7f110431;

  public static int router_loading_text = 0x7f110433;

  public static int search_done = 0x7f110434;

  public static int search_drug_availability = 0x7f110435;

  /**
   * The search_empty_filter_ fields (0x7f110436 to 0x7f110438) come before search_empty_message
   * and search_empty_title because 'f' is lower than 'm' and 't'.
   */
  public static int search_empty_filter_button = 0x7f110436;

  public static int search_empty_filter_message = 0x7f110437;

  public static int search_empty_filter_title = 0x7f110438;

  public static int search_empty_message = 0x7f110439;

  public static int search_empty_title = 0x7f11043a;

  public static int search_results_for = 0x7f11043c;

  public static int search_show_all = 0x7f11043d;

  /**
   * set_password_ has four ids, and title at 0x7f110446 is two above success_title at 0x7f110444.
   */
  public static int set_password_success_login = 0x7f110442;

  public static int set_password_success_text = 0x7f110443;

  public static int set_password_success_title = 0x7f110444;

  public static int set_password_title = 0x7f110446;

  /**
   * transaction_notification_channel_desc and _name take 0x7f11044d and 0x7f11044e, desc first, as
   * with the prescription channel pair.
   */
  public static int transaction_notification_channel_desc = 0x7f11044d;

  public static int transaction_notification_channel_name = 0x7f11044e;

  /**
   * unit_ holds thirteen few, one, other triples plus unit_ml: 40 fields from 0x7f11044f to
   * 0x7f110486. Each triple is consecutive, but gaps between triples vary. The smallest is one,
   * from unit_spoon_other 0x7f110476 to unit_spoon_small_few 0x7f110477. The largest is six, from
   * unit_inhl_other 0x7f11045d to unit_measure_few 0x7f110463.
   */
  public static int unit_capsule_few = 0x7f11044f;

  public static int unit_capsule_one = 0x7f110450;

  public static int unit_capsule_other = 0x7f110451;

  public static int unit_default_few = 0x7f110453;

  public static int unit_default_one = 0x7f110454;

  public static int unit_default_other = 0x7f110455;

  public static int unit_drop_few = 0x7f110457;

  public static int unit_drop_one = 0x7f110458;

  public static int unit_drop_other = 0x7f110459;

  public static int unit_inhl_few = 0x7f11045b;

  public static int unit_inhl_one = 0x7f11045c;

  public static int unit_inhl_other = 0x7f11045d;

  public static int unit_measure_few = 0x7f110463;

  public static int unit_measure_one = 0x7f110464;

  public static int unit_measure_other = 0x7f110465;

  /**
   * unit_ml has no count forms, only a single id at 0x7f110467 between the measure and package
   * triples.
   */
  public static int unit_ml = 0x7f110467;

  public static int unit_package_few = 0x7f110468;

  public static int unit_package_one = 0x7f110469;

  public static int unit_package_other = 0x7f11046a;

  public static int unit_pill_few = 0x7f11046c;

  public static int unit_pill_one = 0x7f11046d;

  public static int unit_pill_other = 0x7f11046e;

  public static int unit_plaster_few = 0x7f110470;

  public static int unit_plaster_one = 0x7f110471;

  public static int unit_plaster_other = 0x7f110472;

  public static int unit_spoon_few = 0x7f110474;

  public static int unit_spoon_one = 0x7f110475;

  public static int unit_spoon_other = 0x7f110476;

  /**
   * unit_spoon_small_ follows the whole unit_spoon_ triple because few, one and other are each
   * lower than small at the first differing character.
   */
  public static int unit_spoon_small_few = 0x7f110477;

  public static int unit_spoon_small_one = 0x7f110478;

  public static int unit_spoon_small_other = 0x7f110479;

  public static int unit_spray_few = 0x7f11047c;

  public static int unit_spray_one = 0x7f11047d;

  public static int unit_spray_other = 0x7f11047e;

  public static int unit_sup_few = 0x7f110480;

  public static int unit_sup_one = 0x7f110481;

  public static int unit_sup_other = 0x7f110482;

  public static int unit_unit_few = 0x7f110484;

  public static int unit_unit_one = 0x7f110485;

  public static int unit_unit_other = 0x7f110486;

  /**
   * walkthrough_btn_begin at 0x7f110488 precedes the items and titles. For n from 1 to 5,
   * walkthrough_item_n is 0x7f110488 + n and walkthrough_title_n is 0x7f11048d + n, a relation of
   * these values only.
   */
  public static int walkthrough_btn_begin = 0x7f110488;

  public static int walkthrough_item_1 = 0x7f110489;

  public static int walkthrough_item_2 = 0x7f11048a;

  public static int walkthrough_item_3 = 0x7f11048b;

  public static int walkthrough_item_4 = 0x7f11048c;

  public static int walkthrough_item_5 = 0x7f11048d;

  public static int walkthrough_title_1 = 0x7f11048e;

  public static int walkthrough_title_2 = 0x7f11048f;

  public static int walkthrough_title_3 = 0x7f110490;

  public static int walkthrough_title_4 = 0x7f110491;

  public static int walkthrough_title_5 = 0x7f110492;

  /**
   * The fourteen week_day_ ids run without a gap from 0x7f110494 to 0x7f1104a1 in name order, so
   * friday is first and each short name sits just below its _full form. A Monday-based table must
   * name every field rather than add offsets.
   */
  public static int week_day_friday = 0x7f110494;

  public static int week_day_friday_full = 0x7f110495;

  public static int week_day_monday = 0x7f110496;

  public static int week_day_monday_full = 0x7f110497;

  public static int week_day_saturday = 0x7f110498;

  public static int week_day_saturday_full = 0x7f110499;

  public static int week_day_sunday = 0x7f11049a;

  public static int week_day_sunday_full = 0x7f11049b;

  public static int week_day_thursday = 0x7f11049c;

  public static int week_day_thursday_full = 0x7f11049d;

  public static int week_day_tuesday = 0x7f11049e;

  public static int week_day_tuesday_full = 0x7f11049f;

  public static int week_day_wednesday = 0x7f1104a0;

  public static int week_day_wednesday_full = 0x7f1104a1;

  /**
   * week_ gives the last few, many, one triple, and week_one at 0x7f1104a4 is the largest value in
   * the class.
   */
  public static int week_few = 0x7f1104a2;

  public static int week_many = 0x7f1104a3;

  public static int week_one = 0x7f1104a4;
}
