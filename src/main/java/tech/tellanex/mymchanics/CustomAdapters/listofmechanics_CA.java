/*
 * Fills a RecyclerView with mechanic records, one row each. Each row's five TextViews are looked
 * up by id and filled at bind time. A tap on a row is reported to the single listener as the row's
 * adapter position. The constructor keeps the caller's list itself rather than a copy, so edits to
 * that list show up only when the adapter is told of them.
 */
package tech.tellanex.mymchanics.CustomAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tech.tellanex.mymchanics.DataModelClass.listofmechanics_DMC;
import tech.tellanex.mymchanics.R;

public class listofmechanics_CA extends RecyclerView.Adapter<listofmechanics_CA.ViewHolder> {

    private Context mContext;
    private ArrayList<listofmechanics_DMC> mList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public listofmechanics_CA(Context context, ArrayList<listofmechanics_DMC> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params resolve against it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listofmechanics_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1, so this get stays in
        // range.
        listofmechanics_DMC currentItem = mList.get(position);

        holder.textView(R.id.textViewFname).setText(currentItem.getViewFname());
        holder.textView(R.id.textViewLname).setText(currentItem.getViewLname());
        holder.textView(R.id.textViewspeciality).setText(currentItem.getViewspeciality());
        holder.textView(R.id.textViewphoneno).setText(currentItem.getViewphoneno());
        holder.textView(R.id.textViewTown).setText(currentItem.getViewTown());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place in the data, not the one it
                    // had at bind time, so taps stay correct after items shift.
                    mListener.onItemClick(getAdapterPosition());
                }
            });
        }

        /**
         * The views are looked up again on every bind rather than cached. An id that is missing
         * from the row layout yields null.
         */
        TextView textView(int id) {
            return itemView.findViewById(id);
        }
    }
}
