/*
 * Receives the tapped row view and its adapter position.
 */
package evbetra.app.speakerlouder90.adapters;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
