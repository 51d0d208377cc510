/*
 * Shows the signed-in user's profile card, and tapping the avatar opens mission1. onCreateView
 * only binds the views and the avatar click. onResume calls GetContent every time the fragment
 * comes back, so the card is rebuilt from the App's user model and score. GetContent first runs
 * loadImage, which puts a placeholder on the avatar and may start a load of the user's photo. It
 * then fills only the non-blank text fields. If a saved "misi1" model has an image, it also starts
 * a load of that image into the same avatar view.
 */
package go.lets.com.letsgodigital.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import go.lets.com.letsgodigital.App;
import go.lets.com.letsgodigital.Func;
import go.lets.com.letsgodigital.ImageFunc.LoadBmp;
import go.lets.com.letsgodigital.Model.Misson1Model;
import go.lets.com.letsgodigital.Model.UserModel;
import go.lets.com.letsgodigital.R;
import go.lets.com.letsgodigital.mission1;

public class Group extends Fragment {

    private View rootView;
    private ImageView avatar;
    private TextView name, telp, cabang, nik, score;
    private Misson1Model m1;
    private UserModel user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_group, null);
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        name = (TextView) rootView.findViewById(R.id.name);
        telp = (TextView) rootView.findViewById(R.id.telp);
        cabang = (TextView) rootView.findViewById(R.id.cabang);
        nik = (TextView) rootView.findViewById(R.id.nik);
        score = (TextView) rootView.findViewById(R.id.score);

        //mission1
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), mission1.class);
                startActivity(i);
            }
        });
        Func.setClickState(avatar);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so the score and the saved mission 1 image are reread
        // after returning from another screen.
        GetContent();
    }

    private void GetContent() {
        user = ((App) getActivity().getApplication()).getUserModel();
        loadImage();
        // A null or blank field leaves the text view as it was, so the layout's text or an earlier
        // value stays.
        if (user.getName() != null && !user.getName().trim().equals("")) {
            name.setText(user.getName());
        }
        if (user.getNope() != null && !user.getNope().trim().equals("")) {
            telp.setText(user.getNope());
        }
        if (user.getCabang() != null && !user.getCabang().trim().equals("")) {
            cabang.setText(user.getCabang());
        }
        if (user.getNIK() != null && !user.getNIK().trim().equals("")) {
            nik.setText(user.getNIK());
        }

        // Builds the label by joining strings, for example a score of 40 gives "Score 40".
        score.setText("Score " + ((App) getActivity().getApplication()).getUserScore());


        // The result is null when nothing is saved under "misi1", and then only the profile image
        // is loaded.
        m1 = (Misson1Model) Func.readObjectFromFile("misi1", getActivity());
        if (m1 != null) {
            if (m1.getImage() != null && !m1.getImage().trim().equals("")) {
                // The target width is a third of the avatar's current width, for example 300 px
                // gives 100.
                LoadBmp ib = new LoadBmp(avatar, avatar.getContext(), null, avatar.getWidth() / 3);
                ib.execute(m1.getImage());
            }

        }
    }

    private void loadImage() {
        // The placeholder is set first, so a user with no image, or a load that has not finished
        // yet, still shows the default drawable.
        avatar.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.male));

        if (user.getImage() != null && !user.getImage().trim().equals("")) {
            LoadBmp bmpPic = new LoadBmp(avatar, getActivity(), "user" + user.getImage());
            // Tags the avatar with the image name that this load was started for.
            avatar.setTag(user.getImage());
            // The folder name joins "user" with the user id, for example id 12 gives "user12".
            bmpPic.SetFolderPat("user" + user.getId());
            // A sixth of the avatar width, for example 300 px gives 50.
            bmpPic.setWidth(avatar.getWidth() / 6);
            bmpPic.setCached(false);
            bmpPic.setForcedAnimate(true);
            bmpPic.execute(user.getImage());
        }

    }

}
