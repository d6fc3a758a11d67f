/*
 * Base view holder for brick items: subclasses bind a BrickInfo through setBrickInfo, and the item
 * decoration casts every child holder to this type.
 */
package yang.brickfw;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractBrickHolder extends RecyclerView.ViewHolder {

    public AbstractBrickHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void setBrickInfo(BrickInfo brickInfo);
}
