/*
 * Shows a list of BrickInfo items through its own adapter, which reads the list this view owns, in
 * a linear layout that is vertical by default. Every change to the list renumbers each brick's
 * position record before the adapter is notified, so positions read by holders match list order.
 * View types are numbered per distinct type string in the order first seen. Holders are made
 * through BrickFactory, so a builder must be registered for every type shown.
 */
package yang.brickfw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of bricks. Each BrickInfo's type picks the builder registered in BrickFactory, its holder
 * shows the brick's extra, and the binder registered for the event handler's class joins the item's
 * clicks and events to the handler.
 */
public class BrickRecyclerView extends RecyclerView {

    private final List<BrickInfo> bricks = new ArrayList<>();
    private final BrickAdapter adapter = new BrickAdapter();
    private LinearLayoutManager layoutManager;
    private Object eventHandler;

    public BrickRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BrickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors, so layoutManager is never null by the time setOrientation
     * can be called.
     */
    private void init(Context context) {
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        addItemDecoration(new BrickRecyclerItemDecoration());
        setAdapter(adapter);
    }

    /** LinearLayoutManager's HORIZONTAL or VERTICAL. */
    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public void setEventHandler(Object eventHandler) {
        this.eventHandler = eventHandler;
        // Rebinds every item so the new handler's binder is attached; a null handler, or one with
        // no registered binder, makes no bind calls.
        adapter.notifyDataSetChanged();
    }

    public void setBrickList(List<BrickInfo> brickList) {
        // Copies the given items into the owned list instead of keeping the caller's list; null
        // empties it.
        bricks.clear();
        if (brickList != null) {
            bricks.addAll(brickList);
        }
        updatePositions();
        adapter.notifyDataSetChanged();
    }

    public void addBrick(BrickInfo brickInfo) {
        addBrick(bricks.size(), brickInfo);
    }

    public void addBrick(int index, BrickInfo brickInfo) {
        // index must lie in 0..size, otherwise List.add throws IndexOutOfBoundsException.
        bricks.add(index, brickInfo);
        // Every later brick shifts by one, so all of them are renumbered, not only the new one.
        updatePositions();
        adapter.notifyItemInserted(index);
    }

    public void removeBrickInfo(BrickInfo brickInfo) {
        // indexOf compares with equals, which BrickInfo does not override, so only the same
        // instance matches, and only its first occurrence is removed.
        int index = bricks.indexOf(brickInfo);
        if (index >= 0) {
            bricks.remove(index);
            updatePositions();
            adapter.notifyItemRemoved(index);
        }
    }

    public int getCount() {
        return bricks.size();
    }

    public void updateItem(int index) {
        // Out-of-range indexes are ignored rather than passed to the adapter.
        if (index >= 0 && index < bricks.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    /** The position of the brick the holder shows, or null when it shows none. */
    BrickPositionInfo getBrickPosition(AbstractBrickHolder holder) {
        // getAdapterPosition is NO_POSITION while adapter updates are pending, so the layout
        // position is the fallback.
        int position = holder.getAdapterPosition();
        if (position == NO_POSITION) {
            position = holder.getLayoutPosition();
        }
        // The range check also turns NO_POSITION (-1) into null when both lookups fail.
        return position >= 0 && position < bricks.size() ? bricks.get(position).getPositionInfo() : null;
    }

    private void updatePositions() {
        for (int i = 0; i < bricks.size(); i++) {
            bricks.get(i).getPositionInfo().setIdxInGlobal(i);
        }
    }

    private class BrickAdapter extends Adapter<AbstractBrickHolder> {

        /**
         * viewTypes maps a type string to its number and typeNames maps back by index. They grow
         * together and never shrink, so a number stays tied to its type for the adapter's life.
         */
        private final Map<String, Integer> viewTypes = new HashMap<>();
        private final List<String> typeNames = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            String type = bricks.get(position).getType();
            Integer viewType = viewTypes.get(type);
            if (viewType == null) {
                // Next free number: bricks of types a, b, a get view types 0, 1, 0.
                viewType = typeNames.size();
                typeNames.add(type);
                viewTypes.put(type, viewType);
            }
            return viewType;
        }

        @NonNull
        @Override
        public AbstractBrickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the numbering; getItemViewType always runs first for a position, so the
            // number is already in typeNames.
            return BrickFactory.createHolder(typeNames.get(viewType), parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull AbstractBrickHolder holder, int position) {
            BrickInfo brickInfo = bricks.get(position);
            // The holder receives its brick before any binder runs.
            holder.setBrickInfo(brickInfo);
            // Looked up on every bind, so a handler set later takes effect at the next bind.
            AbstractBrickEventBinder binder = BrickFactory.getBinder(eventHandler);
            if (binder != null) {
                binder.bindBrickOnItemClick(eventHandler, holder.itemView, brickInfo);
                binder.bindBrickOnItemLongClick(eventHandler, holder.itemView, brickInfo);
                binder.bindBrickOnEvent(eventHandler, holder.itemView, brickInfo);
            }
        }

        @Override
        public int getItemCount() {
            return bricks.size();
        }
    }
}
