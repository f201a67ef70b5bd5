/*
 * Row holder for the plain text cell of the follow list: getInstance inflates the cell layout and
 * the constructor caches its one text view.
 */
package com.taobao.trip.discovery.qwitter.home.follow.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.discovery.R;

public class RecommandTextViewHolder extends RecyclerView.ViewHolder {
  public TextView recomandText;

  public RecommandTextViewHolder(View itemView) {
    super(itemView);
    recomandText = (TextView) itemView.findViewById(R.id.tv_no_attention);
  }

  /**
   * Returns null for a null parent; otherwise inflates without attaching, since RecyclerView adds
   * the view itself.
   */
  public static RecommandTextViewHolder getInstance(ViewGroup parent){
        RecommandTextViewHolder result;

        if(parent==null){
            result=null;
        }else{
            result=new RecommandTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_qwitter_follow_recommand_text_cell,parent,false));
        }

        return result;
  }

}
