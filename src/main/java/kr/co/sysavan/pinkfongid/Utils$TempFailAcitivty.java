/*
 * Activity that ends immediately with result code 0 and no result intent, whatever it was started
 * with.
 */
package kr.co.sysavan.pinkfongid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class Utils$TempFailAcitivty extends AppCompatActivity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setResult(0);
      this.finish();
   }
}
