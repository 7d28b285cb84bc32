/*
 * Lays out a weekly schedule grid as a flat RecyclerView list of 192 cells, made of 24 hour rows
 * that each hold an hour label and then seven day cells, so position % 8 picks the cell kind. When
 * a day cell is bound, each working hour in events is tested against that cell's one-hour range.
 * The first one that overlaps on a matching day is stored as the cell's extra and drawn as a bar
 * sized to the minutes it covers. Taps and long presses are passed to the fragment given to the
 * constructor, as a slot, an event or an event long click, depending on whether the cell holds an
 * event.
 */
package com.fenvinex.rightqkiosk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvinex.rightqkiosk.R;
import com.fenvinex.rightqkiosk.model2.WorkingHour;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;
import com.fenvinex.rightqkiosk.prefs2.SettingsStore;
import com.fenvinex.rightqkiosk.settingFragments.SettingScheduleFragment;
import com.fenvinex.rightqkiosk.tools.FontLoader;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Working hours list from the caller, read again on every bind, so edits to it show after the
     * next notify.
     */
    private ArrayList<WorkingHour> events;
    /**
     * Receives cell taps; it is assigned from the fragment, which therefore implements
     * CalendarEventListener.
     */
    private CalendarEventListener listener;
    private ArrayList<Integer> weekDays = new ArrayList<>();
    private ArrayList<Integer> hours = new ArrayList<>();
    /**
     * Flat cell list in adapter order; label cells have null start and end dates, and binding
     * reads dates only at non-label positions.
     */
    private ArrayList<DateRange> slots = new ArrayList<>();

    /**
     * The context is read from the fragment at construction time, and the grid is built once here
     * and never rebuilt.
     */
    public CalendarAdapter(ArrayList<WorkingHour> events, SettingScheduleFragment listener) {
        this.events = events;
        this.context = listener.getContext();
        this.listener = listener;
        buildSlots();
    }

    // One hour row per hour of the day: a label cell followed by one cell per week day
    private void buildSlots() {
        // Day indices 0 to 6 are used directly as DAY_OF_WEEK values below, and day 0 also adds
        // the row's label cell.
        for (int i = 0; i <= 6; i++) {
            weekDays.add(i);
        }

        for (int h = 0; h <= 23; h++) {
            hours.add(h);
            for (Integer day : weekDays) {
                // The label goes in before day 0's own cell, so hour h takes positions 8h to 8h+7
                // with the label at 8h; for h = 2 that is positions 16 to 23.
                if (day == 0) {
                    slots.add(new DateRange(day, null, null, ""));
                }
                // Start and end begin at the current time with day, hour and minute replaced, so
                // cells fall in the week the adapter was built; seconds and milliseconds are
                // zeroed later, during binding.
                Calendar start = Calendar.getInstance();
                start.set(Calendar.DAY_OF_WEEK, day);
                start.set(Calendar.HOUR_OF_DAY, h);
                start.set(Calendar.MINUTE, 0);
                Calendar end = Calendar.getInstance();
                end.set(Calendar.DAY_OF_WEEK, day);
                // End is one hour after start; for h = 23 the lenient Calendar turns hour 24 into
                // midnight of the next day.
                end.set(Calendar.HOUR_OF_DAY, h + 1);
                end.set(Calendar.MINUTE, 0);
                slots.add(new DateRange(day, start, end, ""));
            }
        }
    }


    @Override
    public int getItemCount() {
        return slots.size();
    }

    /**
     * Clears the stored event from every cell holding that id and redraws; the events list is not
     * changed, so a rebind attaches the event again while it stays in that list.
     */
    public void removeEventById(long id) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).getExtra() != null && slots.get(i).getExtra().getId() == id) {
                slots.get(i).setExtra(null);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, where 0 is the hour label and anything else is a
        // day cell.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_hour, parent, false);
            return new HourViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_row, parent, false);
            return new SlotViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            // A recycled cell starts with no bar, full height, whatever its last position showed.
            RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) ((SlotViewHolder) holder).eventView.getLayoutParams();
            bar.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            bar.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bar.height = (int) context.getResources().getDimension(R.dimen.dim_45dp);
            bar.topMargin = 0;
            ((SlotViewHolder) holder).eventView.setVisibility(View.GONE);
            Calendar slotStart;
            Calendar slotEnd;

            // The slot's own Calendar objects are changed in place, dropping seconds and
            // milliseconds so comparisons work on whole minutes.
            Calendar start = slots.get(position).startDate;
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            Calendar end = slots.get(position).endDate;
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);
            // slotStart and slotEnd are reused for each event: they start at the bind time and
            // take the event's day, hour and minute.
            slotStart = Calendar.getInstance();
            slotStart.set(Calendar.SECOND, 0);
            slotStart.set(Calendar.MILLISECOND, 0);
            slotEnd = Calendar.getInstance();
            slotEnd.set(Calendar.SECOND, 0);
            slotEnd.set(Calendar.MILLISECOND, 0);
            for (WorkingHour event : events) {
                slotStart.set(Calendar.HOUR_OF_DAY, event.getHourOfDayStart());
                slotStart.set(Calendar.MINUTE, event.getMinuteStart());
                slotStart.set(Calendar.DAY_OF_WEEK, event.getDay());
                slotEnd.set(Calendar.HOUR_OF_DAY, event.getHourOfDayEnd());
                slotEnd.set(Calendar.MINUTE, event.getMinuteEnd());
                slotEnd.set(Calendar.DAY_OF_WEEK, event.getDay());
                // Matches when the cell's start falls inside the event, or when the cell's end
                // falls inside it, or when the event lies inside the cell. Bounds are half-open, so
                // an event ending at 10:00 does not take the 10:00 cell.
                if ((start.getTimeInMillis() >= slotStart.getTimeInMillis() &&
                        start.getTimeInMillis() < slotEnd.getTimeInMillis()) ||
                        (end.getTimeInMillis() > slotStart.getTimeInMillis() &&
                                end.getTimeInMillis() <= slotEnd.getTimeInMillis()) ||
                        (start.getTimeInMillis() < slotStart.getTimeInMillis() && end.getTimeInMillis() > slotEnd.getTimeInMillis())) {
                    // Accepts the match only when the cell's day index equals the event's day, or
                    // when the cell is index 0 and the event is on Calendar.SATURDAY; otherwise
                    // the cell's extra is cleared and the loop moves on to the next event.
                    if (slots.get(position).index == slotStart.get(Calendar.DAY_OF_WEEK) || (slots.get(position).index == 0 && slotStart.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)) {
                        slots.get(position).setExtra(event);
                        RelativeLayout.LayoutParams params;
                        int h;
                        int dp;
                        // The event lies within one hour, so the bar is pinned to the top, offset
                        // by its start minute and as tall as its length. With a 45 px cell, 9:15
                        // to 9:45 gives height 45 * 30 / 60 = 22 and top margin 45 * 15 / 60 = 11,
                        // since integer division drops fractions.
                        if (slotStart.get(Calendar.HOUR_OF_DAY) == slotEnd.get(Calendar.HOUR_OF_DAY)) {
                            h = slotEnd.get(Calendar.MINUTE) - slotStart.get(Calendar.MINUTE);
                            params = (RelativeLayout.LayoutParams) ((SlotViewHolder) holder).eventView.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            dp = (int) context.getResources().getDimension(R.dimen.dim_45dp);
                            params.height = dp * h / 60; // 45 dp it is a cell size of 60 mins based in hours
                            params.topMargin = dp * slotStart.get(Calendar.MINUTE) / 60;

                            ((SlotViewHolder) holder).eventView.setLayoutParams(params);
                        } else if (slotStart.get(Calendar.HOUR_OF_DAY) == start.get(Calendar.HOUR_OF_DAY)) {
                            h = 60 - slotStart.get(Calendar.MINUTE);
                            params = (RelativeLayout.LayoutParams) ((SlotViewHolder) holder).eventView.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            dp = (int) context.getResources().getDimension(R.dimen.dim_45dp);
                            params.height = dp * h / 60; // 45 dp it is a cell size of 60 mins based in hours

                            ((SlotViewHolder) holder).eventView.setLayoutParams(params);
                        } else if (slotEnd.get(Calendar.HOUR_OF_DAY) == start.get(Calendar.HOUR_OF_DAY)) {
                            h = slotEnd.get(Calendar.MINUTE);
                            params = (RelativeLayout.LayoutParams) ((SlotViewHolder) holder).eventView.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            dp = (int) context.getResources().getDimension(R.dimen.dim_45dp);
                            params.height = dp * h / 60;

                            ((SlotViewHolder) holder).eventView.setLayoutParams(params);
                        }
                        ((SlotViewHolder) holder).eventView.setVisibility(View.VISIBLE);
                        // Stops at the first matching event, so when events overlap in one cell
                        // only the earliest in the list is drawn.
                        break;
                    } else {
                        slots.get(position).setExtra(null);
                    }
                }
            }

            SlotViewHolder slotViewHolder = (SlotViewHolder) holder;
            // The lambda captures position at bind time and reads the cell's extra when tapped: a
            // cell holding an event reports that event, and an empty cell reports its DateRange.
            slotViewHolder.container.setOnClickListener(view -> {
                if (listener != null) {
                    if (slots.get(position).getExtra() != null) {
                        listener.onEventClick(slots.get(position).getExtra());
                    } else {
                        listener.onSlotClick(slots.get(position));
                    }
                }
            });

            slotViewHolder.container.setOnLongClickListener(view -> {
                if (listener != null) {
                    DateRange slot = slots.get(position);
                    if (slot.getExtra() != null) {
                        listener.onEventLongClick(slot.getExtra(), position);
                    }
                }
                // Returning true consumes the long press even on empty cells, so it does not also
                // fire as a tap.
                return true;
            });

        } else {
            // Hour labels follow the stored language. Arabic uses position / 8 converted with
            // AppUtils2.toArabicDigits, while other languages add one, so position 16 shows 3:00
            // and position 0 shows 1:00.
            boolean isArabic = SettingsStore.getSettings().getLanguage().equalsIgnoreCase("ar");
            if (position == 0) {
                if (isArabic)
                    ((HourViewHolder) holder).hourLabel.setText("٠٠:" + AppUtils2.toArabicDigits(position));
                else
                    ((HourViewHolder) holder).hourLabel.setText("1:00");
            } else {
                if (isArabic)
                    ((HourViewHolder) holder).hourLabel.setText("٠٠:" + AppUtils2.toArabicDigits(position / 8));
                else
                    ((HourViewHolder) holder).hourLabel.setText((position / 8 + 1) + ":00");
            }
        }
    }

    // Every eighth cell starts a row and holds the hour label
    @Override
    public int getItemViewType(int position) {
        return position % 8 == 0 ? 0 : 1;
    }

    /**
     * Holds a day cell's event bar and the container that takes taps.
     */
    public class SlotViewHolder extends RecyclerView.ViewHolder {
        View eventView;
        RelativeLayout container;

        SlotViewHolder(View v) {
            super(v);
            TextView name = (TextView) v.findViewById(R.id.name);
            eventView = v.findViewById(R.id.event);
            container = (RelativeLayout) v.findViewById(R.id.container);
        }
    }

    public class HourViewHolder extends RecyclerView.ViewHolder {
        TextView hourLabel;

        HourViewHolder(View v) {
            super(v);
            hourLabel = (TextView) v.findViewById(R.id.text);
            // The typeface is set once when the holder is created, not on each bind.
            hourLabel.setTypeface(FontLoader.getRegularTypeface(context));
        }
    }

    /**
     * onSlotClick is for a cell with no event and onEventClick for a cell holding one;
     * onEventLongClick also gets the adapter position.
     */
    public interface CalendarEventListener {
        void onSlotClick(DateRange slot);
        void onEventClick(WorkingHour slot);
        void onEventLongClick(WorkingHour slot, int position);
    }
}
