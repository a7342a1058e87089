package com.zalroria.sample_app;

public final class R {
  private R() {}

  public static final class array {
    public static int homepage_entries = 0x7f030000;

    public static int homepage_values = 0x7f030001;

    private array() {}
  }

  public static final class color {
    public static int black = 0x7f060021;

    public static int colorPrimary = 0x7f06002e;

    public static int ic_launcher_background = 0x7f060070;

    public static int purple_200 = 0x7f0602eb;

    public static int purple_500 = 0x7f0602ec;

    public static int purple_700 = 0x7f0602ed;

    public static int teal_200 = 0x7f0602fa;

    public static int teal_700 = 0x7f0602fb;

    public static int white = 0x7f0602fe;

    private color() {}
  }

  public static final class dimen {
    public static int fab_margin = 0x7f07009d;

    public static int margin_item = 0x7f070217;

    public static int margin_low = 0x7f070218;

    public static int margin_medium = 0x7f070219;

    private dimen() {}
  }

  public static final class drawable {
    public static int baseline_bug_report = 0x7f080079;

    public static int baseline_keyboard_voice = 0x7f08007a;

    public static int baseline_language = 0x7f08007b;

    public static int baseline_new_chat = 0x7f08007c;

    public static int baseline_send = 0x7f08007d;

    public static int baseline_sun = 0x7f08007e;

    public static int baseline_voice_over_off = 0x7f080080;

    public static int ic_baseline_delete = 0x7f0800b1;

    public static int ic_baseline_refresh = 0x7f0800b2;

    public static int ic_baseline_settings = 0x7f0800b3;

    public static int ic_launcher_foreground = 0x7f0800c0;

    public static int ic_qr_scn = 0x7f0800cc;

    public static int outline_android_wifi = 0x7f080118;

    public static int outline_arrow_drop_up = 0x7f080119;

    public static int outline_bug_report = 0x7f08011a;

    public static int outline_expand = 0x7f08011b;

    public static int outline_hide = 0x7f08011c;

    public static int outline_local_convenience_store = 0x7f08011d;

    public static int outline_logout = 0x7f08011e;

    public static int outline_menu = 0x7f08011f;

    public static int outline_music_note = 0x7f080120;

    public static int outline_refresh = 0x7f080121;

    public static int outline_tts = 0x7f080122;

    private drawable() {}
  }

  public static final class id {
    public static int action_bug_report = 0x7f09003a;

    public static int action_settings = 0x7f090044;

    public static int appbar = 0x7f090056;

    public static int btn_copy = 0x7f09006e;

    public static int btn_lang_en = 0x7f090071;

    public static int btn_lang_vi = 0x7f090072;

    public static int button_hide_secondpage = 0x7f090076;

    public static int button_refresh_secondpage = 0x7f090077;

    public static int button_send = 0x7f090078;

    public static int button_settings = 0x7f090079;

    public static int button_swich_lang = 0x7f09007a;

    public static int button_tts = 0x7f09007b;

    public static int button_voice_2 = 0x7f09007c;

    public static int card_setup = 0x7f090080;

    public static int collapsing_layout = 0x7f090097;

    public static int context_admin = 0x7f0900a0;

    public static int context_ai_help = 0x7f0900a1;

    public static int context_options = 0x7f0900a2;

    public static int fragment_settings = 0x7f0900ed;

    public static int icon_newchat = 0x7f090116;

    public static int image_setup_qr = 0x7f09011d;

    public static int item_lang = 0x7f090125;

    public static int layout_language = 0x7f09012b;

    public static int layout_main = 0x7f09012c;

    public static int main = 0x7f090139;

    public static int progress_bar = 0x7f0901a6;

    public static int second_webview = 0x7f0901da;

    public static int textTitleCompact = 0x7f090225;

    public static int text_raw = 0x7f090233;

    public static int text_realtime_speak = 0x7f090234;

    public static int toolbar = 0x7f090240;

    public static int webview = 0x7f09025c;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 0x7f0c001c;

    public static int activity_main_item_lang = 0x7f0c001d;

    public static int activity_main_item_toolbar = 0x7f0c001e;

    public static int activity_qr_show = 0x7f0c001f;

    public static int activity_settings = 0x7f0c0020;

    public static int activity_user_settings = 0x7f0c0021;

    private layout() {}
  }

  public static final class menu {
    public static int activity_main_context = 0x7f0e0000;

    public static int menu_main = 0x7f0e0003;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;

    private mipmap() {}
  }

  public static final class string {
    public static int action_settings = 0x7f12001b;

    public static int admin_setup = 0x7f12001c;

    public static int ai_help = 0x7f12001d;

    public static int ai_help_info = 0x7f12001e;

    public static int always_using_light_theme = 0x7f12001f;

    public static int app_name = 0x7f120022;

    public static int conf_set_light_theme = 0x7f120051;

    public static int enter_admin_pin = 0x7f120059;

    public static int force_light_theme = 0x7f120062;

    public static int gcm_defaultSenderId = 0x7f120064;

    public static int google_api_key = 0x7f120066;

    public static int google_app_id = 0x7f120067;

    public static int google_crash_reporting_api_key = 0x7f120068;

    public static int google_storage_bucket = 0x7f120069;

    public static int options = 0x7f120125;

    public static int press_volume_down_to_start = 0x7f12012c;

    public static int project_id = 0x7f12012e;

    public static int select_language = 0x7f120136;

    public static int service_desc = 0x7f120138;

    public static int settings = 0x7f120139;

    public static int test_crash = 0x7f120140;

    public static int volume_key_default = 0x7f12014b;

    public static int volume_keys = 0x7f12014c;

    private string() {}
  }

  public static final class style {
    public static int Theme = 0x7f13022e;

    public static int Theme_QR = 0x7f130295;

    public static int Theme_QR_AppBarOverlay = 0x7f130296;

    public static int Theme_QR_PopupOverlay = 0x7f130297;

    public static int arca_dialog = 0x7f13047e;

    private style() {}
  }

  public static final class xml {
    public static int accessibility_service_config = 0x7f150000;

    public static int locales_config = 0x7f150005;

    public static int settings = 0x7f150009;

    public static int user_settings = 0x7f15000a;

    private xml() {}
  }
}
