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
            this(ItemSpeedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        private Holder(ItemSpeedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SpeedOption option = options.get(position);
        holder.binding.title.setText(option.getLabel());
        holder.binding.icon.setVisibility(option.getSpeed() == currentSpeed ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            currentSpeed = option.getSpeed();
            if (sheet instanceof DialogFragment) {
                ((DialogFragment) sheet).dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
