/*
 * Builds an AlertDialog without showing it. Its content is a horizontal row holding an
 * indeterminate spinner followed by a text label, padded equally on all sides.
 */
package joke.http;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈 + 文字
 */
public class LoadingDialogFactory {

    public static AlertDialog create(Context context, String text) {
        // Converts 16 dp to pixels: density 2.0 gives 32 px, and density 1.33 gives 21.28, which
        // the cast truncates to 21 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // The default ProgressBar style is the indeterminate spinner.
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        // Left padding only, to space the label away from the spinner.
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        return new AlertDialog.Builder(context).setView(layout).create();
    }
}
