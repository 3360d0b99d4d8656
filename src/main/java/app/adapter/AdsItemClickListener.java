/*
 * Opens an ad item's url with an ACTION_VIEW intent when its logo is tapped, using the adapter's
 * items and context at click time.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class AdsItemClickListener implements View.OnClickListener {

    public final AdsAdapter adapter;
    public final int position;

    public AdsItemClickListener(AdsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        try {
            String url = this.adapter.items.get(this.position).url;
            // Prefixing "" turns a null url into the text "null" instead of passing null to
            // Uri.parse.
            Uri uri = Uri.parse("" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If starting the activity throws, for example when no app handles the uri, the catch
            // below ignores it and the tap does nothing.
            this.adapter.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
