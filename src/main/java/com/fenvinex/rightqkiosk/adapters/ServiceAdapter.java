/*
 * Shows the kiosk's services as cards, each with an optional icon, a name in the configured
 * language, an optional waiting count and an optional estimated wait. SettingsStore flags read at
 * bind time decide which of these parts appear. The card layout is chosen from the number of
 * services and the noGroup and fullWidth flags. Taps go to the ServiceClickListener set through
 * setListener, with a one-second lock shared by all cards so a burst of taps reports one service.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.application.RightQ;
import com.fenvinex.rightqkiosk.model2.LocalizedServiceNames;
import com.fenvinex.rightqkiosk.model2.Service;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.tools.FontLoader;
import com.fenvinex.rightqkiosk.tools.KioskUtils;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private Context context;
    private List<Service> services;
    private boolean noGroup;
    private boolean fullWidth;
    private ServiceClickListener listener;
    private String language;
    /**
     * Adapter-wide tap lock, false from the first tap until the delayed reset runs.
     */
    private  boolean clickEnabled=true;

    /**
     * Non-null only while a reset is pending, which keeps a second timer from being posted.
     */
    private Handler debounceHandler =  null;

    public ServiceAdapter(Context context, List<Service> services, String language, String color,
                          boolean noGroup, boolean fullWidth) {
        this.context = context;
        this.language = language;
        this.noGroup = noGroup;
        this.services = services;
        this.fullWidth = fullWidth;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Falls back to the capitalized plain service name when there is no localized JSON, when the
     * language is none of fr, en, pt, lb, pl or ar, or when that language's entry is empty. The
     * JSON is parsed by a new Gson on each call, so every bind parses it again.
     */
    private String getServiceName(Service service) {
        if (service.getLocalizedServiceName() == null || service.getLocalizedServiceName().equals(""))
            return KioskUtils.capitalizeWords(service.getServiceName());

        LocalizedServiceNames serviceLanguage = new Gson().fromJson(service.getLocalizedServiceName(),
                LocalizedServiceNames.class);

        if (language.equals("fr") && serviceLanguage.getFrench() != null && !TextUtils.isEmpty(serviceLanguage.getFrench())) {
            return KioskUtils.capitalizeWords(serviceLanguage.getFrench());
        } else if (language.equals("en") && serviceLanguage.getEnglish() != null && !TextUtils.isEmpty(serviceLanguage.getEnglish())) {
            return KioskUtils.capitalizeWords(serviceLanguage.getEnglish());
        } else if (language.equals("pt") && serviceLanguage.getPortuguese() != null && !TextUtils.isEmpty(serviceLanguage.getPortuguese())) {
            return KioskUtils.capitalizeWords(serviceLanguage.getPortuguese());
        } else if (language.equals("lb") && serviceLanguage.getLuxembourgish() != null && !TextUtils.isEmpty(serviceLanguage.getLuxembourgish())) {
            return KioskUtils.capitalizeWords(serviceLanguage.getLuxembourgish());
        } else if (language.equals("pl") && serviceLanguage.getPolish() != null && !TextUtils.isEmpty(serviceLanguage.getPolish())) {
            return KioskUtils.capitalizeWords(serviceLanguage.getPolish());
        } else if (language.equals("ar") && serviceLanguage.getArabic() != null && !TextUtils.isEmpty(serviceLanguage.getArabic())) {
            // Arabic names are returned as stored, without capitalizeWords.
            return serviceLanguage.getArabic();
        } else {
            return KioskUtils.capitalizeWords(service.getServiceName());
        }
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        // Typefaces are set on each bind because holders are reused across positions.
        holder.nameView.setTypeface(FontLoader.getTitleTypeface(context));
        holder.waitingPersonsView.setTypeface(FontLoader.getRegularTypeface(context));
        holder.estimatedTimeView.setTypeface(FontLoader.getRegularTypeface(context));
        Service service = services.get(position);


        if(SettingsStore.isServiceIconEnabled()) {
            try {
                // A bitmap on the service takes priority; otherwise getPosition() is used as a
                // drawable resource id, and any exception from either call shows the settings
                // drawable instead.
                if (service.getImage() != null)
                    holder.icon.setImageBitmap(service.getImage());
                else
                    holder.icon.setImageResource(service.getPosition());
            } catch (Exception ex) {
                holder.icon.setImageResource(R.drawable.settings);
            }
            holder.icon.setVisibility(View.VISIBLE);
        }else
            holder.icon.setVisibility(View.GONE);

        holder.nameView.setText(getServiceName(service));
        if (SettingsStore.isWaitingPeopleEnabled()) {
            // Zero waiting switches the block to its empty look and shows the nobody-waiting text
            // with no count.
            if (service.getPeopleWaiting() == 0) {
                holder.waitingPeopleLayout.setBackground(context.getResources().getDrawable(R.drawable.area_item_waiting_room_empty));
                holder.waitingPersonsView.setTextColor(context.getResources().getColor(R.color.colorAreaCardItemEmptyWaitingRoom));
                holder.waitingPeopleIcon.setImageResource(R.drawable.ic_waiting_room_empty);
                holder.waitingPersonsView.setText(context.getResources().getString(R.string.area_item_nobody_waiting));
                holder.waitingTimeBackground.setBackground(context.getResources().getDrawable(R.drawable.gray_background_for_waiting_time, null));
            } else {
                // Uses the singular string for exactly one person, and only when RightQ.getLanguage() is
                // "en" or "fr", ignoring case. Every other case uses the plural string.
                if (service.getPeopleWaiting() == 1 && (RightQ.getLanguage().equalsIgnoreCase("en") || RightQ.getLanguage().equalsIgnoreCase("fr")))
                    holder.waitingPersonsView.setText(context.getResources().getString(R.string.area_item_person_waiting, service.getPeopleWaiting()));
                else
                    holder.waitingPersonsView.setText(context.getResources().getString(R.string.area_item_people_waiting, service.getPeopleWaiting()));
            }

            holder.waitingPeopleLayout.setVisibility(View.VISIBLE);
        } else
            holder.waitingPeopleLayout.setVisibility(View.GONE);

        if (SettingsStore.isWaitingTimeEnabled()) {
            // Zero or negative averages get grey text and the empty drawable, but the
            // estimated-time string is still filled with the value, so 0 is shown.
            if (service.getAverageWaiting() <= 0) {
                holder.estimatedTimeView.setTextColor(context.getColor(R.color.colorGreyNewDesign));
                holder.stateView.setBackground(context.getDrawable(R.drawable.service_item_waiting_room_empty));
            } else {
                holder.estimatedTimeView.setTextColor(context.getColor(R.color.waiting_time_text));
                holder.stateView.setBackground(context.getDrawable(R.drawable.green_background_for_waiting_time));
            }

            holder.estimatedTimeView.setText(context.getResources().getString(R.string.service_estimated_time_text, service.getAverageWaiting()));
            holder.estimatedTimeView.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.VISIBLE);
        } else {
            holder.estimatedTimeView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.GONE);
        }


        // The listener must be set before the first click.
        holder.card.setOnClickListener(v -> {
            // The service is captured per bind, while clickEnabled is shared, so a tap on any card
            // blocks every card for 1000 ms.
            if (clickEnabled) {
                clickEnabled = false;
                this.listener.onServiceClick(service);
                if (debounceHandler == null) {
                    // new Handler() binds to the looper of the thread running the click, the UI
                    // thread, so the reset also runs there.
                    debounceHandler = new Handler();
                    debounceHandler.postDelayed(() -> {
                        clickEnabled = true;
                        debounceHandler = null;
                    }, 1000);
                }
            }
        });
    }

    public void setListener(ServiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the current list size rather than viewType, so all holders of one
        // adapter share a layout and keep it when reused after the size changes. Three services,
        // for example, fall to default and use item_recycler when grouped.
        switch (services.size()) {
            case 1:
            case 2:
                if (!noGroup)
                    return new ServiceViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_recycler_bigger_4, parent, false));
                else {
                    // Without a group, one or two services use item_service_without_group when
                    // fullWidth is set and item_recycler_bigger_2 otherwise.
                    if (fullWidth)
                        return new ServiceViewHolder(LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_service_without_group, parent, false));
                    else
                        return new ServiceViewHolder(LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_recycler_bigger_2, parent, false));
                }
            case 4:
                if (!noGroup)
                    return new ServiceViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_recycler_bigger_4, parent, false));
                else
                    return new ServiceViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_service_without_group, parent, false));

            default:
                if (!noGroup)
                    return new ServiceViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_recycler, parent, false));
                else
                    return new ServiceViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_service_without_group, parent, false));

        }
    }


    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView icon;
        TextView nameView, waitingPersonsView, estimatedTimeView;
        LinearLayout waitingPeopleLayout;
        View stateView;
        ImageView waitingPeopleIcon;
        ConstraintLayout waitingTimeBackground;

        /**
         * Looks up the card's views by id; the title size is fixed here from the settings as they
         * are when the holder is created.
         */
        public ServiceViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cardService);
            icon = (ImageView) itemView.findViewById(R.id.civServiceIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvServiceName);
            waitingPersonsView = (TextView) itemView.findViewById(R.id.tvServiceWaitingPersons);
            estimatedTimeView = (TextView) itemView.findViewById(R.id.tvEstimatedTime);
            waitingPeopleLayout = (LinearLayout) itemView.findViewById(R.id.layoutWaitingPeople);
            stateView = itemView.findViewById(R.id.stateView);
            waitingPeopleIcon = (ImageView) itemView.findViewById(R.id.ivWaitingPeople);
            ConstraintLayout bothLayout = (ConstraintLayout) itemView.findViewById(R.id.viewWhenSetWaitingTimeAndWaitingPeopleIsEnabled);
            waitingTimeBackground = (ConstraintLayout) itemView.findViewById(R.id.background_of_waiting_time);

            // Smaller title only when both the icon and the waiting count are shown
            if ((SettingsStore.isWaitingPeopleEnabled() || SettingsStore.isServiceIconEnabled()) &&
                    SettingsStore.isWaitingPeopleEnabled() && SettingsStore.isServiceIconEnabled()) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.dim_25sp));
            } else {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.dim_30sp));
            }
        }
    }

    /**
     * Called with the service of the tapped card.
     */
    public interface ServiceClickListener {
        void onServiceClick(Service service);
    }
}
