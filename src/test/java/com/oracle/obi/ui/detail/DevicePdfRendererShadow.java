package com.oracle.obi.ui.detail;

import android.graphics.pdf.PdfRenderer;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for a device's PDF renderer (native pdfium, which Robolectric lacks): a file that starts
 * as a PDF opens with one page, anything else fails to open with an IOException, as on a device.
 */
@Implements(PdfRenderer.class)
public class DevicePdfRendererShadow {

  @Implementation
  protected void __constructor__(ParcelFileDescriptor fd) throws IOException {
    byte[] head = new byte[5];
    if (new FileInputStream(fd.getFileDescriptor()).read(head) != 5 || !new String(head).equals("%PDF-")) {
      throw new IOException("not a PDF");
    }
  }

  @Implementation
  protected int getPageCount() {
    return 1;
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    return Shadow.newInstanceOf(PdfRenderer.Page.class);
  }

  @Implementation
  protected void close() {}

  /** The device renderer's page: a blank page of A4 proportions. */
  @Implements(PdfRenderer.Page.class)
  public static class PageShadow {
    @Implementation protected int getWidth() { return 595; }
    @Implementation protected int getHeight() { return 842; }
    @Implementation protected void render(Bitmap b, Rect r, Matrix m, int mode) {}
    @Implementation protected void close() {}
  }
}
