/*
 * Shows the browser tab's entry screen: a search box and three icons that each start another
 * activity. Pressing Enter in the box starts BrowserActivity with the typed text as its "url"
 * extra. The history and sign icons both open BrowserHistoryAndSignActivity and differ only in an
 * integer "type" extra, while the download icon opens DownLoadFileActivity.
 */
package com.alrotix.fileencryptgg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.BrowserActivity;
import com.alrotix.fileencryptgg.activity.BrowserHistoryAndSignActivity;
import com.alrotix.fileencryptgg.activity.DownLoadFileActivity;
import com.alrotix.fileencryptgg.activity.MainActivity;

public class FragmentBorwser extends RxFragment implements View.OnClickListener {


    private MainActivity mActivity;


    /**
     * Attaches an empty arguments Bundle, so getArguments() does not return null for instances
     * built through this factory.
     */
    public static FragmentBorwser newInstance() {
        FragmentBorwser fragment = new FragmentBorwser();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_borwser, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.image_his).setOnClickListener(this);
        view.findViewById(R.id.image_sign).setOnClickListener(this);
        view.findViewById(R.id.image_down).setOnClickListener(this);
        EditText editText=view.findViewById(R.id.textSearch);
        mActivity=(MainActivity)getActivity();
        // Acts only on the key-up of Enter, so one press starts one activity instead of two (down
        // and up). The text is passed on as typed, with no URL checks. Returning false leaves the
        // event unconsumed, so the EditText still handles the key itself.
        editText.setOnKeyListener((view1, i, keyEvent) -> {
            if(i== KeyEvent.KEYCODE_ENTER&&keyEvent.getAction()==KeyEvent.ACTION_UP)
            {
                Intent intent=new Intent(getContext(),BrowserActivity.class);
                intent.putExtra("url",editText.getText().toString());
                startActivity(intent);
            }
            return false;
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.image_his:
            {
                Intent intent=new Intent(getContext(), BrowserHistoryAndSignActivity.class);
                // The target activity is shared with the image_sign button, and this extra is all
                // that tells the two launches apart: this button sends 1 and the other sends 0.
                intent.putExtra("type",1);
                startActivity(intent);
            }
            break;
            case R.id.image_sign:
            {
                Intent intent=new Intent(getContext(), BrowserHistoryAndSignActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            }
            break;
            case R.id.image_down:
            {
                startActivity(new Intent(getContext(), DownLoadFileActivity.class));
            }
            break;
        }
    }
}
