package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cz.veldenia.letenky.api.model.response.ParamConditionsResponse;
import cz.veldenia.letenky.view.ConditionsView;

import java.util.ArrayList;

/**
 * One ConditionsView row per condition block. Empty until setData is called.
 */
public class ConditionsAdapter extends ArrayAdapter<ParamConditionsResponse.ConditionBlock> {

    private Context mContext;
    private ArrayList<ParamConditionsResponse.ConditionBlock> mConditionBlocks = new ArrayList<>();

    public ConditionsAdapter(Context context) {
        super(context, 0);
        this.mContext = context;
    }

    /**
     * Keeps the given list and redraws the rows.
     */
    public void setData(ArrayList<ParamConditionsResponse.ConditionBlock> conditionBlocks) {
        mConditionBlocks = conditionBlocks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mConditionBlocks.size();
    }

    @Override
    public ParamConditionsResponse.ConditionBlock getItem(int position) {
        return mConditionBlocks.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new ConditionsView(mContext);
        }

        ConditionsView conditionsView = (ConditionsView) convertView;
        conditionsView.fillConditions(mConditionBlocks.get(position).getCondition());
        return convertView;
    }
}
