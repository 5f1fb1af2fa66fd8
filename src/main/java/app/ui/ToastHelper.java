/*
 * Shows a long toast using a custom layout with the app logo and the given message.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.foreveryone.vpn.R;

public class ToastHelper {
    public static void showCustomToast(Context context, CharSequence message) {
        // With a null root, the root width and height attributes of the inflated layout are
        // ignored.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        ((ImageView) layout.findViewById(R.id.toast_image)).setImageResource(R.drawable.ic_app_logo);
        ((TextView) layout.findViewById(R.id.toast_text)).setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
