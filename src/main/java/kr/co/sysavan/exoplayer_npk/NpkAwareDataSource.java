/*
 * DataSource that picks its backing source on each open call: URIs with the npk scheme go to a
 * private NpkDataSource, and all others go to the upstream source given at construction. After
 * open, close, getUri and read all delegate to whichever source was picked, and the nested factory
 * builds each instance on a DefaultDataSource from the shared application.
 */
package kr.co.sysavan.exoplayer_npk;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.SSAppHolder;

public final class NpkAwareDataSource implements DataSource {
   /**
    * The source picked by the latest open; null until open is first called, so calling close,
    * getUri or read before that throws UninitializedPropertyAccessException.
    */
   public DataSource dataSource;
   public final NpkDataSource npkSource;
   public final DataSource upstream;

   public NpkAwareDataSource(DataSource upstream) {
      this.upstream = upstream;
      this.npkSource = new NpkDataSource();
   }

   /**
    * Registers the listener on both candidate sources, so transfers are reported whichever one
    * open picks later.
    */
   @Override
   public final void addTransferListener(TransferListener transferListener) {
      Intrinsics.checkNotNullParameter(transferListener, "transferListener");
      this.upstream.addTransferListener(transferListener);
      this.npkSource.addTransferListener(transferListener);
   }

   @Override
   public final void close() throws IOException {
      DataSource source = this.dataSource;
      if (source == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dataSource");
         throw null;
      }

      source.close();
   }

   @Override
   public final Map getResponseHeaders() {
      // Always an empty map, even when the upstream source had response headers.
      return Collections.emptyMap();
   }

   @Override
   public final Uri getUri() {
      DataSource source = this.dataSource;
      if (source == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dataSource");
         throw null;
      }

      return source.getUri();
   }

   @Override
   public final long open(DataSpec dataSpec) throws IOException {
      Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
      // "npk" URIs are served from the package source, everything else goes upstream
      this.dataSource = Intrinsics.areEqual(dataSpec.uri.getScheme(), "npk") ? this.npkSource : this.upstream;
      DataSource source = this.dataSource;
      if (source == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dataSource");
         throw null;
      }

      // Returns the chosen source's length result. The field is set before open is tried, so if
      // open throws, a following close still reaches that source.
      return source.open(dataSpec);
   }

   @Override
   public final int read(byte[] buffer, int offset, int length) throws IOException {
      Intrinsics.checkNotNullParameter(buffer, "buffer");
      DataSource source = this.dataSource;
      if (source == null) {
         Intrinsics.throwUninitializedPropertyAccessException("dataSource");
         throw null;
      }

      return source.read(buffer, offset, length);
   }

   public static final class NpkAwareDataSourceFactory implements DataSource.Factory {
      public final DataSource.Factory baseDataSourceFactory;

      public NpkAwareDataSourceFactory() {
         this.baseDataSourceFactory = new DefaultDataSource.Factory(SSAppHolder.getSharedApplication());
      }

      @Override
      public final DataSource createDataSource() {
         DataSource source = this.baseDataSourceFactory.createDataSource();
         Intrinsics.checkNotNullExpressionValue(source, "baseDataSourceFactory.createDataSource()");
         // Each call wraps a newly created base source and, through the constructor, a new
         // NpkDataSource.
         return new NpkAwareDataSource(source);
      }
   }
}
