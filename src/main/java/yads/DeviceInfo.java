package yads;

import android.os.Build;

public final class DeviceInfo {

  /** The SDK level of the running device. */
  public static final int sdkVersion = Build.VERSION.SDK_INT;
}
