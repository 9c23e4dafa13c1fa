/*
 * Shows blocked users built from a plain array of IDs, each row with a name, a portrait and a
 * remove button that reports the row's ID to a registered listener. setData replaces the whole
 * list and removeItemById drops one entry. Rows are recycled, so fillView records on the holder
 * which entity it now shows, and the asynchronous user-info callbacks write to the views only
 * while that entity is still the one displayed. Fetched info is cached on the entity, so later
 * binds of the same entity skip the lookup.
 */
package cn.callalin.android.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.core.adapter.BaseListAdapter;
import cn.callalin.android.core.utils.ImageLoaderUtils;
import cn.callalin.android.im.R;
import cn.callalin.android.im.manager.MuImClient;
import cn.callalin.android.im.manager.ResultCallback;
import cn.callalin.android.im.model.MuBlackListEntity;
import cn.callalin.android.im.model.UserInfo;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows start with only a callalinId; the user's name and portrait are filled in lazily, the first
 * time a row is shown.
 */
public class MCBlackListAdapter extends BaseListAdapter<MuBlackListEntity> {

    private Context context;
    /**
     * Read at click time, so a listener set after rows are bound still receives clicks; while
     * null, clicks do nothing.
     */
    OnRemoveClickListener clickListener;


    public MCBlackListAdapter(Context context, ListView listView ) {
        super(context,listView);
        this.context = context;
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        // Inflated without a parent, so the layout's root layout params are not applied. The
        // holder caches the three view lookups for every later fillView on this recycled view.
        View view = LayoutInflater.from(context).inflate(R.layout.mcim__item_black_list,null);
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.iconView = (RoundedImageView) view.findViewById(R.id.iv_icon);
        holder.blackView = (TextView) view.findViewById(R.id.tv_black);
        view.setTag(holder);
        return view;
    }

    public void setOnRemoveClickListener(OnRemoveClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    protected void fillView(int position, final MuBlackListEntity entity, View view) {
        final ViewHolder tag = (ViewHolder) view.getTag();
        // Marks which entity this recycled view now shows; both callbacks below compare against it
        // before touching the views.
        tag.entity = entity;
        if(entity.getInfo()!=null){
            tag.nameView.setText(entity.getInfo().getName());
            if(entity.getInfo().getPortraitUri()!=null)
                ImageLoaderUtils.getImageLoader().displayImage(entity.getInfo().getPortraitUri().toString(),tag.iconView);
            else
                tag.iconView.setImageResource(R.drawable.mcim__user_default);
        }else{
            // Shows the raw ID and default icon right away, so a recycled row never keeps the
            // previous user's name while the lookup runs.
            updateByUserInfo(tag,null,entity);
            MuImClient.getInstance().getUserInfo(entity.getCallalinId(), new ResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo info) {
                    // The null check keeps the first result if the row was bound again and a
                    // second lookup also finished.
                    if(info!=null && entity.getInfo()==null){
                        entity.setInfo(info);
                        // If the view now belongs to another entity, only the entity is updated;
                        // the next bind of that entity uses the cached info.
                        if(tag.entity==entity)
                            updateByUserInfo(tag,info,entity);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if(tag.entity==entity)
                        updateByUserInfo(tag,null,entity);

                }
            });
        }

        tag.blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null)
                    clickListener.onRemove(entity.getCallalinId());
            }
        });

    }

    final void updateByUserInfo(ViewHolder holder,UserInfo info,MuBlackListEntity entity){
        // With no info, fall back to showing the raw callalinId and the default icon. Info without a
        // portrait leaves the icon as it is.
        if(info==null){
            holder.nameView.setText(entity.getCallalinId());
            holder.iconView.setImageResource(R.drawable.mcim__user_default);
        }else{
            holder.nameView.setText(info.getName());
            if(info.getPortraitUri()!=null)
                ImageLoaderUtils.getImageLoader().displayImage(info.getPortraitUri().toString(),holder.iconView);
        }
    }

    /**
     * Removes only the first entry with a matching ID and stops iterating right after the removal;
     * if no entry matches, nothing is notified.
     */
    public void removeItemById(String callalinId){
        for(MuBlackListEntity entity:dataList){
            if(entity.getCallalinId().equals(callalinId)){
                dataList.remove(entity);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Null or empty input still clears the list and notifies, leaving an empty list. Each ID
     * becomes a new entity without info, so every row looks its user up again when first shown.
     */
    public void setData(String[] callalinIds){
        dataList.clear();
        if(callalinIds==null || callalinIds.length==0){
            notifyDataSetChanged();
            return;
        }
        Collection<MuBlackListEntity> entityList = new ArrayList<>();
        for(String str:callalinIds){
            entityList.add(MuBlackListEntity.create(str));
        }
        dataList.addAll(entityList);
        notifyDataSetChanged();
    }

    /**
     * Held as the row view's tag; entity is the item currently bound to that view.
     */
    public static class ViewHolder{
        private TextView nameView;
        private TextView blackView;
        private RoundedImageView iconView;
        private MuBlackListEntity entity;
    }

    public interface OnRemoveClickListener{
        void onRemove(String callalinId);
    }
}
