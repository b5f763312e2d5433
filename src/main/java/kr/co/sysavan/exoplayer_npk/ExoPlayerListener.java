package kr.co.sysavan.exoplayer_npk;

import app.membership.h1_2;
import app.membership.l1_2;
import app.membership.n2_2;
import app.membership.o2_2;
import app.membership.q_2;
import app.membership.x1_2;
import app.membership.z1_2;

import java.util.List;

import v5.s_2;

import wb.Function1;
import wb.Function2;

import xb.Intrinsics;

import z5.t_2;

/**
 * Forwards only three player events to the helper's callbacks; every other override does nothing.
 */
public final class ExoPlayerListener implements z1_2.c_2 {
   public final ExoPlayerHelper helper;

   public ExoPlayerListener(ExoPlayerHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void S(int state) {
      // Only state 4 reaches the ended callback; all other states are ignored.
      if (state == 4) {
         ExoPlayerHelper helper = this.helper;
         // Events after release are dropped and a null callback is skipped; Z and p0 follow the
         // same rule.
         if (!helper.released) {
            Function1 endedCallback = helper.endedCallback;
            if (endedCallback != null) {
               endedCallback.invoke(helper);
            }
         }
      }
   }

   @Override
   public final void Z(q_2 error) {
      Intrinsics.checkNotNullParameter(error, "error");
      ExoPlayerHelper helper = this.helper;
      if (!helper.released) {
         Function2 errorCallback = helper.errorCallback;
         if (errorCallback != null) {
            // The error goes out unchanged, paired with the helper that received it.
            errorCallback.invoke(helper, error);
         }
      }
   }

   @Override
   public final void p0(boolean enabled) {
      ExoPlayerHelper helper = this.helper;
      if (!helper.released) {
         Function2 playWhenReadyCallback = helper.playWhenReadyCallback;
         if (playWhenReadyCallback != null) {
            // The boolean is forwarded as given, with no comparison against any earlier value.
            playWhenReadyCallback.invoke(helper, enabled);
         }
      }
   }

   /**
    * The overrides below are empty, so those events have no effect here.
    */
   @Override
   public final void A(boolean enabled) {
   }

   @Override
   public final void C(List list) {
   }

   @Override
   public final void H(l5.c_2 group) {
   }

   @Override
   public final void L(int value) {
   }

   @Override
   public final void M(boolean enabled) {
   }

   @Override
   public final void N(x1_2 parameters) {
   }

   @Override
   public final void O(boolean enabled) {
   }

   @Override
   public final void P(n2_2 data, int value) {
   }

   @Override
   public final void Q(int value, z1_2.d_2 first, z1_2.d_2 second) {
   }

   @Override
   public final void R(int value, boolean enabled) {
   }

   @Override
   public final void V(s_2 parameters) {
   }

   @Override
   public final void X(boolean enabled) {
   }

   @Override
   public final void Y(int value, boolean enabled) {
   }

   @Override
   public final void b(t_2 data) {
   }

   @Override
   public final void c0(int value) {
   }

   @Override
   public final void d(int value) {
   }

   @Override
   public final void d0(q_2 error) {
   }

   @Override
   public final void e0(z1_2.a_2 data) {
   }

   @Override
   public final void f0(int value, boolean enabled) {
   }

   @Override
   public final void g0(h1_2 item, int value) {
   }

   @Override
   public final void i0(z1_2.b_2 data) {
   }

   @Override
   public final void j0(o2_2 data) {
   }

   @Override
   public final void k0(l1_2 data) {
   }

   @Override
   public final void l0(i4.p_2 data) {
   }

   @Override
   public final void n0(int first, int second) {
   }

   @Override
   public final void p() {
   }

   @Override
   public final void x(a5.a_2 data) {
   }

   @Override
   public final void z() {
   }
}
