/*
 * Shows seven value tiles and opens the detail screen for whichever one is tapped. onCreateView
 * inflates the layout and finds the tiles, then setListener gives each tile a click state and a
 * listener. Every listener hands the tapped view to toDetail, which starts CoreDetail with that
 * tile's tag as the "caption" extra. The lookups must finish before setListener runs, because it
 * uses all seven fields.
 */
package go.lets.com.letsgodigital.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import go.lets.com.letsgodigital.CoreDetail;
import go.lets.com.letsgodigital.Func;
import go.lets.com.letsgodigital.R;

public class Core extends Fragment {
    private View rootView;
    /**
     * One field per tile. Each is filled from the layout in onCreateView and is read only by
     * setListener.
     */
    private View integrity,cando, doitright,teamwork,simpli,caring,diligence;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the fragment's container are not
        // applied to the root.
        rootView = inflater.inflate(R.layout.frg_core,null);


        integrity = rootView.findViewById(R.id.integrity);
        cando = rootView.findViewById(R.id.cando);
        doitright = rootView.findViewById(R.id.doit);
        teamwork = rootView.findViewById(R.id.teamwork);
        simpli = rootView.findViewById(R.id.simpli);
        caring = rootView.findViewById(R.id.caring);
        diligence = rootView.findViewById(R.id.diligence);

        // Runs after all seven lookups, because it dereferences every tile field.
        setListener();
        return rootView;
    }

    private void setListener() {
        Func.setClickState(integrity);
        Func.setClickState(cando);
        Func.setClickState(doitright);
        Func.setClickState(teamwork);
        Func.setClickState(simpli);
        Func.setClickState(caring);
        Func.setClickState(diligence);

        // All seven listeners do the same thing. Which value opens is decided by the tapped view's
        // tag, not by which listener fired.
        integrity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(v);
            }
        });
        cando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(v);
            }
        });
        doitright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(v);
            }
        });
        teamwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(v);
            }
        });
        simpli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(v);
            }
        });
        caring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(v);
            }
        });
        diligence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(v);
            }
        });
    }

    /**
     * Each tile's tag must be a String, passed on as "caption". Any other tag type throws
     * ClassCastException.
     */
    private void toDetail(View v) {
        Intent i = new Intent(getActivity(), CoreDetail.class);
        i.putExtra("caption",(String) v.getTag());
        getActivity().startActivity(i);
    }


}
