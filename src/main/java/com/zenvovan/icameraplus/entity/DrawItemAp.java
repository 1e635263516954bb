/*
 * Both methods return MethodUtils.getAllFileAssets for a folder under draw in assets: listThumb
 * reads draw/icon, and listItemDraw appends the position, so position 2 reads draw/2.
 */
package com.zenvovan.icameraplus.entity;

import android.content.Context;

import com.zenvovan.icameraplus.utils.MethodUtils;

import java.util.ArrayList;

public class DrawItemAp {

    public static ArrayList<String> listThumb(Context context){
        return MethodUtils.getAllFileAssets(context,"draw/icon");
    }

    public static ArrayList<String> listItemDraw(Context context, int position){
        return MethodUtils.getAllFileAssets(context,"draw/"+position);
    }
}
