/*
 * Binds a list of Experts to rows of the expertsstyler layout, reusing recycled rows through a
 * ViewHolder kept in each row's tag. getView fills the name, county, speciality and phone text,
 * and Picasso loads the thumbnail from a fixed server path plus the expert's thumbnail value.
 * Tapping the phone text stores that expert's phone under "phone" in the "MyPref" preferences and
 * only then starts SendingSms. Tapping the image opens a share chooser with a store link built
 * from the package name.
 */
package telvevan.sokonect.soko.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import soko.soko.R;

import telvevan.sokonect.soko.app.SendingSms;
import telvevan.sokonect.soko.pojo.Experts;

public class CustomAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to get the layout inflater. It is also used to
     * open preferences and start activities.
     */
    Context mContext;

    /**
     * Held by reference, so getCount and getItem always reflect the caller's current list.
     */
    ArrayList<Experts> data;

    /**
     * Reassigned on every getView call. Click listeners read the editor field when they fire, not
     * when they were bound.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public CustomAdapter(Context c, ArrayList<Experts> data){
        this.mContext = c;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int id) {

        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. The row is inflated with
        // attachToRoot false, so the list view attaches it itself.
        if (convertView == null) {

            // Create a new view into the list.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.expertsstyler, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.textViewNames = convertView.findViewById(R.id.nameLayout);
            viewHolder.textViewCounty = convertView.findViewById(R.id.countyLayout);
            viewHolder.textViewSpeciality = convertView.findViewById(R.id.areaLayout);
            viewHolder.textViewPhone = convertView.findViewById(R.id.cellLayout);
            viewHolder.img = convertView.findViewById(R.id.imgLayout);
            convertView.setTag(viewHolder);
        } else {
            // The ViewHolder was stored in here.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        pref = mContext.getSharedPreferences("MyPref", mContext.MODE_PRIVATE);
        editor = pref.edit();
        // Now we can fill the layout with the right values.
        Experts expert = data.get(position);

        viewHolder.textViewNames.setText(expert.getpName());
        viewHolder.textViewCounty.setText(expert.getpCounty() + " is my county of operation");
        viewHolder.textViewSpeciality.setText("I Specialize in " + expert.getpArea());
        viewHolder.textViewPhone.setText("Leave me a Message : " + expert.getpPhone());

        String url = expert.getpUrlThumbnail();
        Picasso.with(mContext).load("http://www.market-one.example/ecom/" + url).into(viewHolder.img);

        // A new listener is set on each bind, so a recycled row never keeps the previous expert's
        // position. It looks the expert up by that position when clicked.
        viewHolder.textViewPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Experts clicked = data.get(position);

                Log.d("NUM", clicked.getpPhone());

                // commit writes synchronously, so the phone value is stored before SendingSms is
                // started on the next lines.
                editor.putString("phone", clicked.getpPhone());
                editor.commit();

                Intent intent = new Intent(mContext, SendingSms.class);
                mContext.startActivity(intent);
            }
        });

        // The image opens a generic share of the app link; it does not share the expert's details.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String packageName = mContext.getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "Hi, I saw this app that markets farmers products and lists market news and prices ,try it out \n https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                mContext.startActivity(Intent.createChooser(intent, "Share link using"));
            }
        });

        return convertView;
    }

    /**
     * Caches the findViewById results so a recycled row skips the lookups.
     */
    static class ViewHolder{
        TextView textViewNames;
        TextView textViewCounty;
        TextView textViewSpeciality;
        TextView textViewPhone;
        ImageView img;
    }
}
