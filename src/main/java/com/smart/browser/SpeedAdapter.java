/*
 * Adapter of the playback-speed sheet. A row is marked when its speed equals the static
 * currentSpeed. A tap stores that speed and dismisses the sheet if it is a DialogFragment. Holder
 * is shared with SubtitleAdapter, which passes its own title, mark and pick action to bind.
 */
package com.smart.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.databinding.ItemSpeedBinding;

import java.util.List;

/** Rows of the speed sheet: the current speed is marked; a tap keeps the choice and closes the sheet. */
public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.Holder> {
    /** The chosen speed times 100. */
    public static int currentSpeed = 100;

    private final List<SpeedOption> options;
    private final Fragment sheet;

    public SpeedAdapter(List<SpeedOption> options, ShortTVViewModel vm, Fragment sheet) {
        this.options = options;
        this.sheet = sheet;
    }

    /** A sheet row (layout a0): mark icon and title; also the row of SubtitleAdapter. */
    static class Holder extends RecyclerView.ViewHolder {
        final ItemSpeedBinding binding;

        Holder(ViewGroup parent) {
            // Inflated with attachToRoot false: RecyclerView adds the row itself, and the parent
            // only supplies layout params.
            this(ItemSpeedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        private Holder(ItemSpeedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /** Shows the row; a tap runs pick, then closes the sheet. */
        void bind(CharSequence title, boolean marked, Fragment sheet, Runnable pick) {
            binding.title.setText(title);
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // a row is marked.
            binding.icon.setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
            // Set again on every bind, replacing the listener of the row's previous item, because
            // holders are recycled.
            itemView.setOnClickListener(v -> {
                pick.run();
                if (sheet instanceof DialogFragment) {
                    ((DialogFragment) sheet).dismiss();
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SpeedOption option = options.get(position);
        // With currentSpeed 100 the row whose option is 100 is marked; tapping the 150 row sets
        // currentSpeed to 150, taken from this row's option.
        holder.bind(option.getLabel(), option.getSpeed() == currentSpeed, sheet, () -> currentSpeed = option.getSpeed());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
