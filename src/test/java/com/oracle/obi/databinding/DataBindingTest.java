package com.oracle.obi.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.oracle.obi.R;
import com.oracle.obi.models.CatalogItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Layouts inflated through their binding classes: views found by tag and by id, an included
 * layout, and a variable written into its view by the posted rebind.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void activityMainBindsItsViewsAndTheIncludedContent() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ActivityMainBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_main);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content.getChildAt(0), binding.getRoot());
        // found by its binding_1 tag, which is cleared once mapped
        assertNotNull(binding.coordinator);
        assertNull(binding.coordinator.getTag());
        // found by id
        assertSame(activity.findViewById(R.id.toolbar), binding.toolbar);
        assertSame(activity.findViewById(R.id.navigation), binding.navigation);
        assertSame(activity.findViewById(R.id.layout_navigation), binding.layoutNavigation);
        // the included content_main gets its own binding, rooted inside the coordinator
        assertSame(binding.coordinator, binding.content.getRoot().getParent());
        assertSame(activity.findViewById(R.id.fragment), binding.content.fragment);
        assertSame(activity.findViewById(R.id.view_pager), binding.content.viewPager);
        assertSame(binding.content, DataBindingUtil.getBinding(binding.content.getRoot()));
    }

    @Test
    public void rowItemWritesItsCatalogIntoTheTaggedViews() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        CatalogItem item = new CatalogItem();
        item.setCaption("Quarterly Revenue");

        RowItemBinding binding = RowItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        binding.setCatalog(item);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(item, binding.getCatalog());
        assertEquals("Quarterly Revenue", binding.textName.getText().toString());
        assertEquals(item.getLastModifiedTime(), binding.textTime.getText().toString());
        // views with an id and no tag are found through the id table
        assertSame(binding.getRoot().findViewById(R.id.img_folder), binding.imgFolder);
        assertSame(binding.getRoot().findViewById(R.id.image_screenshot), binding.imageScreenshot);
        assertSame(binding.getRoot().findViewById(R.id.button_favorite), binding.buttonFavorite);
    }
}
