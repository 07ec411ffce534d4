package com.qw.soul;

public final class R {
  private R() {}

  public static final class string {
    public static final int permission_calender = 2131689586;

    public static final int permission_call = 2131689587;

    public static final int permission_camera = 2131689588;

    public static final int permission_contact = 2131689589;

    public static final int permission_jump_failed = 2131689590;

    public static final int permission_location = 2131689591;

    public static final int permission_microphone = 2131689592;

    public static final int permission_phone_status = 2131689593;

    public static final int permission_sensor = 2131689594;

    public static final int permission_sms = 2131689595;

    public static final int permission_storage = 2131689596;

    public static final int permission_undefined = 2131689597;

    private string() {}
  }
}
