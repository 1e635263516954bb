package com.zenvovan.icameraplus.entity;

import android.content.Context;

import com.zenvovan.icameraplus.utils.MethodUtils;

import java.util.ArrayList;

public class DrawItemAp {

    public static ArrayList<String> listThumb(Context context){
        ArrayList<String> list = new ArrayList<>();
        // The empty list created above is discarded and replaced by whatever the helper returns
        // for the draw/icon asset folder.
        list = MethodUtils.getAllFileAssets(context,"draw/icon");
        return list;
    }

    public static ArrayList<String> listItemDraw(Context context, int position){
        ArrayList<String> list = new ArrayList<>();
        // The asset folder name is the position number itself, e.g. position 2 reads draw/2.
        list = MethodUtils.getAllFileAssets(context,"draw/"+position);
        return list;
    }
}
