/*
 * Stands in for es.voghdev.pdfviewpager.library.PDFViewPager (not served): a ViewPager that pages
 * through a PDF given by a PDFPagerAdapter. Only the layout constructors are called.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
