/*
 * Binds a list of hotel records, each a Map of string values, to rows of a nearby-hotel picker and
 * handles the two buttons on each row. getView inflates or recycles a row through a
 * HotelViewHolder, then fills image, star rating, distance, name and address from that row's map.
 * Both buttons use this adapter as their listener and carry their row position as a tag, so
 * onClick looks the map up again in the same list. From there it either returns the hotel to the
 * calling activity or opens a booking page.
 */
package com.lorvetec.pjd.android.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.DistanceUtils;
import com.lorvetec.pjd.android.widget.WebViewActivity;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.location.LocationHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

/**
 * 新建一个类继承BaseAdapter，实现视图与数据的绑定
 */
public class HotelListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shared by every row: an empty URL and a failed load both show the default hotel drawable.
     */
    private DisplayImageOptions imageOptions;


    /**
     * 上下文
     */
    private Context context;
    /**
     * 酒店信息集合
     */
    private List hotels;
    /**
     * 视图容器
     */
    private LayoutInflater inflater;

    /**
     * The list is held as passed, so getCount and getItem follow later changes to it. The context
     * must be a BaseActivity if the select button is used, because onClick casts it to finish with
     * a result.
     */
    public HotelListAdapter(Context context, List hotels) {
        this.inflater = LayoutInflater.from(context);
        this.hotels = hotels;
        this.context = context;
        imageOptions = ImageLoaderManager.defaultOptionsBuilder()
                .showImageForEmptyUri(R.drawable.default_hotel)
                .showImageOnFail(R.drawable.default_hotel).build();
    }

    public int getCount() {
        return hotels.size();
    }

    public Object getItem(int position) {
        return hotels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a newly inflated row looks up its child views and registers click listeners. A recycled
     * row reuses both through the holder stored in its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelViewHolder holder = null;
        if (convertView == null) {
            holder = new HotelViewHolder();
            //获得酒店信息布局
            convertView = inflater.inflate(R.layout.nearby_hotel_select_item, null);
            holder.distanceText = ((TextView) convertView.findViewById(R.id.hoteldis));
            holder.hotelImage = ((ImageView) convertView.findViewById(R.id.imghotel));
            holder.starImage = ((ImageView) convertView.findViewById(R.id.hotelstar));
            holder.nameText = ((TextView) convertView.findViewById(R.id.hotelName));
            holder.addressText = ((TextView) convertView.findViewById(R.id.hoteladdr));
            holder.selectButton =  (Button) convertView.findViewById(R.id.btnSelect);
            holder.selectButton.setOnClickListener(this);

            holder.bookingButton =  (Button) convertView.findViewById(R.id.btnBooking);
            holder.bookingButton.setOnClickListener(this);
            // 保存 Holder
            convertView.setTag(holder);
        }
        else {
            holder = (HotelViewHolder) convertView.getTag();
        }


        // Only http URLs are passed on; anything else becomes null, which the options above turn
        // into the default hotel image.
        String imageUrl = (String) ((Map)hotels.get(position)).get("imageUrl");
        if (!ImageLoaderManager.isHttpUrl(imageUrl))
            imageUrl=null;
        ImageLoaderManager.display(imageUrl,holder.hotelImage,imageOptions);

        // 显示星标

        String str = (String) ((Map) hotels.get(position)).get("starRate");
        // The map must hold starRate as a string; each of "0" to "5" picks its own drawable.
        if (str.equals("0")) {
            holder.starImage.setBackgroundResource(R.drawable.x0);
        } else if (str.equals("1")) {
            holder.starImage.setBackgroundResource(R.drawable.x1);
        }else if (str.equals("2")) {
            holder.starImage.setBackgroundResource(R.drawable.x2);
        }else if (str.equals("3")) {
            holder.starImage.setBackgroundResource(R.drawable.x3);
        }else if (str.equals("4")) {
            holder.starImage.setBackgroundResource(R.drawable.x4);
        }else if (str.equals("5")) {
            holder.starImage.setBackgroundResource(R.drawable.x5);
        }

        // 显示距离
        GeoPoint geoPoint1 = new GeoPoint(
                (int) (Double.valueOf((String) ((Map) hotels.get(position)).get("hotelLatitude")) * 1e6),
                (int) (Double.valueOf((String) ((Map) hotels.get(position)).get("hotelLongitude")) * 1e6));
        // Both points turn decimal-degree strings into integer microdegrees, truncating: "31.2304"
        // times 1e6 gives 31230400. All four coordinate keys must hold parseable strings, or
        // Double.valueOf throws.
        GeoPoint geoPoint2 = new GeoPoint(
                (int) (Double.valueOf((String) ((Map) hotels.get(position)).get("userLat")) * 1e6),
                (int) (Double.valueOf((String) ((Map) hotels.get(position)).get("userLon")) * 1e6));
        // 计算距离
        int dis = (int) DistanceUtils.distance(geoPoint2,geoPoint1);

        // The distance was cast to int above, so any fraction is dropped before it is formatted.
        holder.distanceText.setText(LocationHelper.formatDouble(dis));
        holder.nameText.setText((CharSequence) ((Map) hotels.get(position)).get("hotelName"));
        holder.addressText.setText((CharSequence) ((Map) hotels.get(position)).get("hotelAddress"));

        // Tags are reset on every bind because a recycled row's buttons still carry the position
        // of the row they last showed.
        holder.selectButton.setTag(position);
        holder.bookingButton.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        Map item;
        // The tag is the boxed Integer set in getView; unboxed, it indexes the same list.
        int position = (int) view.getTag();
        item = (Map) hotels.get(position);

        // Select puts the hotel's address, name, id and coordinates into the result intent as
        // strings and finishes the hosting activity with RESULT_OK.
        if (view.getId() == R.id.btnSelect) {
            Intent intent = new Intent();
            intent.putExtra("address", (String) item.get("hotelAddress"));
            intent.putExtra("hotelname", (String) item.get("hotelName"));
            intent.putExtra("hotelId", (String) item.get("hotelId"));
            intent.putExtra("hotelLongitude", (String) item.get("hotelLongitude"));
            intent.putExtra("hotelLatitude", (String) item.get("hotelLatitude"));
            final BaseActivity from = (BaseActivity) context;
            from.setResult(Activity.RESULT_OK, intent);
            from.finish();
        } else if (view.getId() == R.id.btnBooking) {
            String hotelId = (String) item.get("hotelId");
            // The hotel id is substituted into a fixed redirect template, and the page opens in
            // WebViewActivity under a booking title; a null id makes replace throw.
            String url = "http://u.ctrip.com/union/CtripRedirect.aspx?TypeID=637&hotelid=${hotelId}&sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&ouid=";
            url = url.replace("${hotelId}", hotelId);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("pjd_URL", url);
            intent.putExtra("pjd_TITLE", "酒店预订");
            context.startActivity(intent);
        }
    }
}
