/*
 * Binds collected-post items into list rows for an easyrecyclerview RecyclerArrayAdapter. Each row
 * shows the poster's name or phone, a red dot chosen by ToolsUtils.isWwidu from the last-viewed
 * time it reads and the item's collection time, then text and images laid out by whether the post
 * has a title and image JSON, a relative time, and a rounded avatar. Taps on either image or on
 * the text pass the whole item to the OnItemGuanzhuClickListener, given in the constructor or
 * replaced later through the setter.
 */
package com.gartedor.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.gartedor.R;
import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.GlideRoundTransform;
import com.gartedor.util.ToolsUtils;
import com.gartedor.util.TupianUtil;
import com.gartedor.volley.VolleyHttpPath;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiShoucanXiaoxiAapter extends RecyclerArrayAdapter<ShoucanInfo> {

  private Activity mActivity;
  private Context mContext;
  private OnItemGuanzhuClickListener mOnItemGuanzhuClickListener;

  /**
   * Keeps the Activity because the last-viewed lookup and the image loads in the titled branch
   * need it as their context.
   */
  public BaiShoucanXiaoxiAapter(Activity context, OnItemGuanzhuClickListener onItemGuanzhuClickListener) {
    super(context);
    mActivity = context;
    mOnItemGuanzhuClickListener = onItemGuanzhuClickListener;

  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    return new QuestionViewHolder(parent);
  }

  /**
   * The $(...) field initialisers run after super has inflated item_baishoucan_xiaoxi, so each
   * view is looked up once per holder and reused on every rebind.
   */
  public class QuestionViewHolder extends BaseViewHolder<ShoucanInfo> {

    TextView tv_item_guanzhu_name = $(R.id.tv_item_guanzhu_name);
    TextView tv_item_guanzhu_comname = $(R.id.tv_item_guanzhu_comname);
    ImageView iv_item_guanzhu_touqian = $(R.id.iv_item_guanzhu_touqian);
    TextView tv_time = $(R.id.tv_time);
    ImageView iv_item_fabutu = $(R.id.iv_item_fabutu);
    TextView tv_item_fabu_biaoti = $(R.id.tv_item_fabu_biaoti);
    ImageView iv_hondian = $(R.id.iv_hondian);
    ImageView iv_item_fabutu_2 = $(R.id.iv_item_fabutu_2);
    TextView tv_nairon = $(R.id.tv_nairon);

    public QuestionViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_baishoucan_xiaoxi);
    }

    @Override
    public void setData(ShoucanInfo itemData) {
      super.setData(itemData);
      UserInfo userInfo = itemData.getMucaiFabuInfo().getUserInfo();
      // A name that is null or the literal text "null" falls back to the phone number, so the row
      // never shows the word null as a name.
      if (userInfo.getUser_name() == null || userInfo.getUser_name().equals("null")) {

        tv_item_guanzhu_name.setText(userInfo.getUser_phone());
      } else {
        tv_item_guanzhu_name.setText(userInfo.getUser_name());
      }
      //设置小红点
      String shangCiShijian = ToolsUtils.getInstance().getBaiShoucanShangciCakanShijian(mActivity);

      // Both branches set visibility because holders are recycled, and a dot left visible by an
      // earlier item would otherwise stay on.
      if (ToolsUtils.getInstance().isWwidu(shangCiShijian,itemData.getShoucang_time())) {
        iv_hondian.setVisibility(View.VISIBLE);
      } else {
        iv_hondian.setVisibility(View.GONE);
      }
      // There are three layouts. With no title and no images, only the text is shown, up to 4
      // lines. With no title but images, the text takes the title slot and only image "1" is
      // loaded. With a title, images "1" and "2" are both loaded. A recycled row may have shown
      // another layout, so every view is shown again and both images are cleared first.
      tv_item_fabu_biaoti.setVisibility(View.VISIBLE);
      tv_nairon.setVisibility(View.VISIBLE);
      iv_item_fabutu.setVisibility(View.VISIBLE);
      iv_item_fabutu_2.setVisibility(View.VISIBLE);
      Glide.with(itemView.getContext()).clear(iv_item_fabutu);
      Glide.with(itemView.getContext()).clear(iv_item_fabutu_2);
      if (itemData.getMucaiFabuInfo().getMucaxxi_biaoti() == null || itemData.getMucaiFabuInfo().getMucaxxi_biaoti().equals("null")) {
        if (itemData.getMucaiFabuInfo().getMucaixx_img() == null || itemData.getMucaiFabuInfo().getMucaixx_img().equals("null")){
          tv_item_fabu_biaoti.setVisibility(View.GONE);
          iv_item_fabutu.setVisibility(View.GONE);
          iv_item_fabutu_2.setVisibility(View.GONE);
          tv_nairon.setText(itemData.getMucaiFabuInfo().getMucaixx_nairon());
          tv_nairon.setMaxLines(4);
        }else {
          tv_nairon.setVisibility(View.GONE);
          tv_item_fabu_biaoti.setText(itemData.getMucaiFabuInfo().getMucaixx_nairon());
          String mucaixx_img1 = itemData.getMucaiFabuInfo().getMucaixx_img();
          String url1 = null;
          try {
            // The image field is parsed as a JSON object keyed by the strings "1" and "2". Text
            // that is not valid JSON, or that lacks key "1", throws here, so the image stays
            // cleared and only a stack trace is printed.
            JSONObject jsonObject = new JSONObject(mucaixx_img1);
            url1 = jsonObject.getString("1");
            TupianUtil.jiaZaiTuPian(itemView.getContext(), url1, iv_item_fabutu, 4);
            iv_item_fabutu_2.setVisibility(View.GONE);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      } else {
        tv_nairon.setVisibility(View.GONE);
        tv_item_fabu_biaoti.setText(itemData.getMucaiFabuInfo().getMucaxxi_biaoti());
        String mucaixx_img = itemData.getMucaiFabuInfo().getMucaixx_img();
        String url1 = null;
        String url2 = null;
        try {
          // Both keys are read before either load. With {"1":"a.jpg"}, getString("2") throws and
          // neither image is loaded, so both views stay visible but empty.
          JSONObject jsonObject = new JSONObject(mucaixx_img);
          url1 = jsonObject.getString("1");
          url2 = jsonObject.getString("2");
          TupianUtil.jiaZaiTuPian(mActivity, url1, iv_item_fabutu, 4);

          TupianUtil.jiaZaiTuPian(mActivity, url2, iv_item_fabutu_2, 4);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
      // The time under the row is the collection time, the same value compared above for the red
      // dot, turned into text by ToolsUtils.timeToText.
      tv_time.setText(ToolsUtils.getInstance().timeToText(itemData.getShoucang_time()));
      // The listeners are set again on every bind, so the captured itemData is the item now in
      // this row rather than one from an earlier bind.
      iv_item_fabutu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemGuanzhuClickListener.onClickGuanzhu(itemData);
        }
      });
      iv_item_fabutu_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemGuanzhuClickListener.onClickGuanzhu(itemData);
        }
      });
      tv_nairon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemGuanzhuClickListener.onClickGuanzhu(itemData);
        }
      });
      // The avatar URL is the server photo path, then user_img, then the ChangLiang.SUOLIE suffix.
      // The same drawable stands in while loading and on failure.
      Glide.with(itemView.getContext())
              .load(VolleyHttpPath.getTouxianPhotoUrl() + userInfo.getUser_img() + ChangLiang.SUOLIE)
              .transform(new CenterCrop(), new GlideRoundTransform(mContext, 40))
              .placeholder(R.drawable.app_ic_hui_yuan)
              .error(R.drawable.app_ic_hui_yuan)
              .into(iv_item_guanzhu_touqian);

    }
  }

  /**
   * Replaces the listener that every bound row's click handlers call, including rows bound before
   * this call, because each handler reads the field when tapped.
   */
  public void setOnItemGuanzhuClickListener(OnItemGuanzhuClickListener onItemGuanzhuClickListener) {
    mOnItemGuanzhuClickListener = onItemGuanzhuClickListener;
  }

  /**
   * Receives the whole ShoucanInfo of the tapped row, whether the tap was on an image or on the
   * text.
   */
  public interface OnItemGuanzhuClickListener {
    void onClickGuanzhu(ShoucanInfo shoucanInfo);
  }
}
