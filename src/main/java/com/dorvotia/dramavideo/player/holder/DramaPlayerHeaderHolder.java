/*
 * Fills the player page header for a DramaItem with its title, a tag line of country names and
 * categories, and its description. It also shows a source badge picked by
 * SourceTypeHelper.currentType(), and a score only when that score is positive. The holder is
 * itself the observer of a LiveData that tells whether the drama's id is among the collected ids
 * in the database, and onChanged swaps the collect icon. Each bind swaps in a new mapped LiveData
 * observed with observeForever, and unbind removes the observer. Three header buttons report taps
 * as codes 123, 124 and 125.
 */
package com.dorvotia.dramavideo.player.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.bumptech.glide.RequestManager;
import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.SourceTypeHelper;
import com.smart.browser.TypedDramaBean;

import java.util.Locale;

public class DramaPlayerHeaderHolder extends BaseRecyclerViewHolder<TypedDramaBean> implements Observer<Boolean> {

    public TextView titleView, tagsView, descriptionView, scoreView;
    public View scoreContainer;
    /**
     * The LiveData observed now, kept so it can be removed on rebind or unbind.
     */
    public LiveData<Boolean> observedLiveData;

    public DramaPlayerHeaderHolder(ViewGroup parent, RequestManager requestManager) {
        super(parent, R.layout.B, requestManager);
        titleView = getView(R.id.y0);
        tagsView = getView(R.id.u0);
        descriptionView = getView(R.id.p0);

        scoreContainer = getView(R.id.s0);
        scoreView = getView(R.id.r0);

        getView(R.id.A).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener with no null check, so one must be set before any of the
                // three buttons is tapped.
                getItemClickListener().onItemAction(DramaPlayerHeaderHolder.this, position, getData(), 124);
            }
        });

        getView(R.id.q).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemClickListener().onItemAction(DramaPlayerHeaderHolder.this, position, getData(), 125);
            }
        });
        getView(R.id.r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemClickListener().onItemAction(DramaPlayerHeaderHolder.this, position, getData(), 123);
            }
        });
    }

    @Override
    public void onUnbindViewHolder() {
        // observeForever is not tied to any lifecycle, so this removal is what stops updates from
        // reaching a recycled holder.
        if(observedLiveData != null){
            observedLiveData.removeObserver(this);
            observedLiveData = null;
        }
        super.onUnbindViewHolder();
    }

    /**
     * "all", in any case, gives an empty name, and buildTagText then skips it. Other codes get
     * their country name in US English through Locale, for example "FR" gives "France".
     */
    public String getCountryName(String code){
        if("all".equalsIgnoreCase(code)){
            return "";
        }
        return new Locale("", code).getDisplayCountry(Locale.US);
    }

    /**
     * Joins the non-empty country names and then every category with "/", and drops the trailing
     * separator. For example, countries [US, all] and categories [Romance] give "United
     * States/Romance", and no entries give "". Both lists must be non-null.
     */
    public final String buildTagText(DramaItem drama) {
        String finalText = "";
        for(String country : drama.countries){
            String countryName = getCountryName(country);
            if(!TextUtils.isEmpty(countryName)){
                finalText += countryName + "/";
            }
        }
        for(String cat : drama.categories){
            finalText += cat + "/";
        }
        if(finalText.endsWith("/")){
            finalText = finalText.substring(0, finalText.length() - 1);
        }
        return finalText;
    }

    @Override
    public void onBindViewHolder(final TypedDramaBean typedBean) {
        super.onBindViewHolder(typedBean);
        DramaBean bean = typedBean.bean;
        if(bean instanceof DramaItem){
            DramaItem drama = (DramaItem)bean;
            titleView.setText(drama.title);
            String tagText = buildTagText(drama);
            // An empty tag line hides the view instead of leaving a blank row.
            if(TextUtils.isEmpty(tagText)){
                tagsView.setVisibility(View.GONE);
            }else{
                tagsView.setVisibility(View.VISIBLE);
                tagsView.setText(tagText);
            }
            descriptionView.setText(drama.description);

            // Each bind observes the bound drama's id. The previous LiveData is let go first, and
            // attaching makes LiveData deliver its current value, so the icon refreshes on each bind.
            if(observedLiveData != null){
                observedLiveData.removeObserver(this);
            }
            // The mapping turns the collected id list into true or false for this drama's id.
            observedLiveData = Transformations.map(DramaDatabase.DaoHolder.instance.getCollectDao().allIds(), ids -> ids.contains(drama.drama_id));
            observedLiveData.observeForever(this);
            ImageView sourceIcon = getView(R.id.p1);
            TextView sourceNameText = getView(R.id.q1);
            // Types 1, 2 and 3 each get their own icon and label, and any other value falls back
            // to the default badge.
            switch (SourceTypeHelper.currentType()){
                case 1:
                    sourceIcon.setImageResource(R.drawable.r);
                    sourceNameText.setText("invite");
                    break;
                case 2:
                    sourceIcon.setImageResource(R.drawable.s);
                    sourceNameText.setText(R.string.G);
                    break;
                case 3:
                    sourceIcon.setImageResource(R.drawable.t);
                    sourceNameText.setText(R.string.H);
                    break;
                default:
                    sourceIcon.setImageResource(R.drawable.q);
                    sourceNameText.setText(R.string.z);
                    break;
            }

            double score = drama.score;
            // A zero or negative score hides the whole score container. A positive one prints the
            // raw double, for example 8.5 as "8.5".
            if(score > 0){
                scoreContainer.setVisibility(View.VISIBLE);
                scoreView.setText(String.valueOf(score));
            }else{
                scoreContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChanged(Boolean collected) {
        // A null value is treated the same as not collected.
        if(collected != null && collected){
            ((ImageView) getView(R.id.o)).setImageResource(R.drawable.x);
        }else{
            ((ImageView) getView(R.id.o)).setImageResource(R.drawable.w);
        }
    }
}
