/*
 * Feature promotion dialog. The caller fills the icon, title, description and two illustration
 * images through the setters, and the open button then calls PayListener.pay and closes the
 * dialog. Without a PayListener, the open button does nothing and the dialog stays open.
 */
package com.alrotix.fileencryptgg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrotix.fileencryptgg.R;

public class FunctionDialog extends Dialog implements View.OnClickListener {

    private Button btn_open;
    private ImageView image_icon;
    private TextView title;
    private TextView title_describe;
    private ImageView image_source;
    private ImageView image_out;

    private PayListener listener;

    public void setPayListener(PayListener listener){
        this.listener=listener;

    }

    public void setMethod(String MT){

    }
    public FunctionDialog(Context context) {
        super(context);
        initview();
    }

    /**
     * The background is made transparent so only the layout's own shape shows.
     */
    private void initview(){
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_function_dialog);

        image_icon=(ImageView)findViewById(R.id.icon);
        title=(TextView)findViewById(R.id.title);
        title_describe=(TextView)findViewById(R.id.title_describe);
        image_source=(ImageView)findViewById(R.id.image_source);
        image_out=(ImageView)findViewById(R.id.image_out);
        btn_open=(Button)findViewById(R.id.btn_open);
        btn_open.setOnClickListener(this);
    }

    /**
     * Takes a drawable resource id, as setImage_source and setImage_out do.
     */
    public void setImage_icon(int resid){
        image_icon.setImageResource(resid);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence), so it sets the
     * layout's title view, not the window title.
     */
    public void setTitle(String titlestr){
        title.setText(titlestr);
    }

    public void setTitle_describe(String string){
        title_describe.setText(string);
    }

    public void setImage_source(int resid){
        image_source.setImageResource(resid);
    }

    public void setImage_out(int resid){
        image_out.setImageResource(resid);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_open:
                // dismiss is inside the null check, so the dialog closes only when a listener is
                // set.
                if (listener!=null){
                    listener.pay();
                    dismiss();
                }
                break;
        }
    }

    public interface  PayListener{
        void pay();
    }
}
