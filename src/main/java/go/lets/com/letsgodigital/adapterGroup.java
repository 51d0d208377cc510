/*
 * Feeds a list view with one row per UserModel, showing the name and an avatar. getView inflates
 * frg_group_item once per row view and stores a viewHolder in its tag so recycled views skip the
 * lookups. loadImage first resets the avatar to the default drawable and then starts a cached
 * LoadBmp download when the user has an image URL.
 */
package go.lets.com.letsgodigital;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import go.lets.com.letsgodigital.ImageFunc.LoadBmp;
import go.lets.com.letsgodigital.Model.UserModel;

import java.util.ArrayList;

public class adapterGroup  extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<UserModel> mUsers;
    private Activity act;

    /**
     * Leaves mUsers null, so getCount would throw; the two-argument constructor is the one that
     * makes the adapter usable.
     */
    public adapterGroup() {
    }

    public adapterGroup(Activity act, ArrayList<UserModel> users) {
        mUsers = users;
        this.act = act;
        inflater = (LayoutInflater) act.
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserModel item = mUsers.get(position);
        viewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.frg_group_item, null);
            vh = new viewHolder(convertView);
            convertView.setTag(vh);
        }
        else{
            vh = (viewHolder)convertView.getTag();
        }

        // A recycled row's tag is cleared on every bind and set again only when a new load starts.
        vh.avatar.setTag(null);
        vh.name.setText(item.getName());

        loadImage(vh.avatar,item.getId(),item.getImage());

        return convertView;
    }

    class viewHolder{
        private final TextView name;
        private final ImageView avatar;

        public viewHolder(View RootView){
            name = (TextView)RootView.findViewById(R.id.nama);
            avatar = (ImageView) RootView.findViewById(R.id.avatar);
        }
    }

    private void loadImage(ImageView imageView,int id,String url){
        // Resetting to the default first keeps a recycled row from showing the previous user's
        // picture; with an empty URL the default stays. The URL must not be null, since it is
        // trimmed.
        imageView.setImageDrawable(act.getResources().getDrawable( R.drawable.male));
        if (!url.trim().equals("")) {

            // Files for a user go under a per-id folder, e.g. id 7 gives "user7".
            LoadBmp bmpPic = new LoadBmp(imageView, act, "user" + id);

            imageView.setTag(url);
            bmpPic.SetFolderPat("user" + id);
            bmpPic.setWidth(imageView.getWidth()-40);
            bmpPic.setCached(true);
            bmpPic.setForcedAnimate(true);
            bmpPic.execute(url);
        }
    }
}
