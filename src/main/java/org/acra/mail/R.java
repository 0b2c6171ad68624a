package org.acra.mail;

public final class R {
  private R() {}

  public static final class attr {
    public static final int font = 0x7f030107;
    public static final int fontProviderAuthority = 0x7f030109;
    public static final int fontProviderCerts = 0x7f03010a;
    public static final int fontProviderFetchStrategy = 0x7f03010b;
    public static final int fontProviderFetchTimeout = 0x7f03010c;
    public static final int fontProviderPackage = 0x7f03010d;
    public static final int fontProviderQuery = 0x7f03010e;
    public static final int fontStyle = 0x7f03010f;
    public static final int fontWeight = 0x7f030111;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0501ea;
    public static final int notification_icon_bg_color = 0x7f0501eb;
    public static final int ripple_material_light = 0x7f05021d;
    public static final int secondary_text_default_material_light = 0x7f05021f;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0602f0;
    public static final int compat_button_inset_vertical_material = 0x7f0602f1;
    public static final int compat_button_padding_horizontal_material = 0x7f0602f2;
    public static final int compat_button_padding_vertical_material = 0x7f0602f3;
    public static final int compat_control_corner_material = 0x7f0602f4;
    public static final int notification_action_icon_size = 0x7f06036f;
    public static final int notification_action_text_size = 0x7f060370;
    public static final int notification_big_circle_margin = 0x7f060371;
    public static final int notification_content_margin_start = 0x7f060372;
    public static final int notification_large_icon_height = 0x7f060373;
    public static final int notification_large_icon_width = 0x7f060374;
    public static final int notification_main_column_padding_top = 0x7f060375;
    public static final int notification_media_narrow_margin = 0x7f060376;
    public static final int notification_right_icon_size = 0x7f060377;
    public static final int notification_right_side_padding_top = 0x7f060378;
    public static final int notification_small_icon_background_padding = 0x7f060379;
    public static final int notification_small_icon_size_as_large = 0x7f06037a;
    public static final int notification_subtext_size = 0x7f06037b;
    public static final int notification_top_pad = 0x7f06037c;
    public static final int notification_top_pad_large_text = 0x7f06037d;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f07015f;
    public static final int notification_bg = 0x7f070160;
    public static final int notification_bg_low = 0x7f070161;
    public static final int notification_bg_low_normal = 0x7f070162;
    public static final int notification_bg_low_pressed = 0x7f070163;
    public static final int notification_bg_normal = 0x7f070164;
    public static final int notification_bg_normal_pressed = 0x7f070165;
    public static final int notification_icon_background = 0x7f070166;
    public static final int notification_template_icon_bg = 0x7f070167;
    public static final int notification_template_icon_low_bg = 0x7f070168;
    public static final int notification_tile_bg = 0x7f070169;
    public static final int notify_panel_notification_icon_bg = 0x7f07016a;

    private drawable() {}
  }

  public static final class id {
    public static final int action_container = 0x7f090033;
    public static final int action_divider = 0x7f090035;
    public static final int action_image = 0x7f090036;
    public static final int action_text = 0x7f09003c;
    public static final int actions = 0x7f09003d;
    public static final int async = 0x7f090044;
    public static final int blocking = 0x7f09004a;
    public static final int chronometer = 0x7f090063;
    public static final int forever = 0x7f090092;
    public static final int icon = 0x7f09009f;
    public static final int icon_group = 0x7f0900a0;
    public static final int info = 0x7f0900b1;
    public static final int italic = 0x7f0900b3;
    public static final int line1 = 0x7f0900c9;
    public static final int line3 = 0x7f0900ca;
    public static final int normal = 0x7f0900e6;
    public static final int notification_background = 0x7f0900e7;
    public static final int notification_main_column = 0x7f0900e8;
    public static final int notification_main_column_container = 0x7f0900e9;
    public static final int right_icon = 0x7f0900fd;
    public static final int right_side = 0x7f0900fe;
    public static final int tag_transition_group = 0x7f090138;
    public static final int text = 0x7f09013b;
    public static final int text2 = 0x7f09013c;
    public static final int time = 0x7f090149;
    public static final int title = 0x7f09014a;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a000f;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action = 0x7f0c0045;
    public static final int notification_action_tombstone = 0x7f0c0046;
    public static final int notification_template_custom_big = 0x7f0c004d;
    public static final int notification_template_icon_group = 0x7f0c004e;
    public static final int notification_template_part_chronometer = 0x7f0c0052;
    public static final int notification_template_part_time = 0x7f0c0053;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f0f0060;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f100119;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f10011a;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f10011c;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f10011f;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f100121;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1001cc;
    public static final int Widget_Compat_NotificationActionText = 0x7f1001cd;

    private style() {}
  }

  public static final class styleable {
    public static final int FontFamily_fontProviderAuthority = 0x00000000;
    public static final int FontFamily_fontProviderCerts = 0x00000001;
    public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
    public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
    public static final int FontFamily_fontProviderPackage = 0x00000004;
    public static final int FontFamily_fontProviderQuery = 0x00000005;
    public static final int FontFamilyFont_android_font = 0x00000000;
    public static final int FontFamilyFont_android_fontStyle = 0x00000002;
    public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
    public static final int FontFamilyFont_android_fontWeight = 0x00000001;
    public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
    public static final int FontFamilyFont_font = 0x00000005;
    public static final int FontFamilyFont_fontStyle = 0x00000006;
    public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
    public static final int FontFamilyFont_fontWeight = 0x00000008;
    public static final int FontFamilyFont_ttcIndex = 0x00000009;
    public static final int[] FontFamily = {
      0x7f030109, 0x7f03010a, 0x7f03010b, 0x7f03010c, 0x7f03010d,
      0x7f03010e
    };
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
      0x7f030107, 0x7f03010f, 0x7f030110, 0x7f030111, 0x7f03025b
    };

    private styleable() {}
  }
}
