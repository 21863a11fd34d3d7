/*
 * Gathers a snapshot of device and clock details into a built object. collect gets an info source
 * for the application context, creates a builder, lets fill copy values into it, then builds the
 * result; subclasses can override fill.
 */
package com.appbrain.h;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import cmn.f;

import com.appbrain.e.b;
import com.appbrain.e.c;

import java.util.TimeZone;

/**
 * Collects device related information.
 */
public class InfoCollector {
  private final Context appContext;

  public InfoCollector(Context context) {
    // Holding the application context avoids keeping a shorter-lived context such as an activity
    // alive.
    appContext = context.getApplicationContext();
  }

  public final b collect() {
    f info = f.a(appContext);
    c builder = b.aB();
    fill(info, builder);
    return builder.d();
  }

  protected void fill(f info, c builder) {
    builder.a(SystemClock.elapsedRealtime());
    builder.b(System.currentTimeMillis());

    builder.a(info.h());
    builder.b(info.l());
    // Concatenating with an empty string turns the value into a String.
    builder.c("" + info.f());
    builder.d(info.d());
    builder.e(info.g());
    builder.f(info.j());
    builder.g(info.i());

    builder.a(info.k());
    builder.b(info.e());
    builder.h(info.a());
    builder.i(info.b());
    builder.j(info.c());


    builder.m(info.o());


    builder.k(info.n());
    builder.l(info.m());

    builder.p(Build.VERSION.SDK_INT);

    // The offset in milliseconds at the current moment, daylight saving included.
    builder.o(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
  }

  protected final Context getAppContext() {
    return appContext;
  }

}
