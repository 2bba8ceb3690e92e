/*
 * Sorts ProductListModel items in ascending numeric order of getCailinitype, so "2" comes before
 * "10"; the value is parsed with Integer.valueOf, so a non-numeric or null string throws instead
 * of comparing.
 */
package com.dalrilor.views.utils;

import com.dalrilor.base.api.model.ProductListModel;

import java.util.Comparator;

public class ProductComparator implements Comparator<ProductListModel>{

    @Override
    public int compare(ProductListModel lhs, ProductListModel rhs) {
        int i = 0;
        int la = Integer.valueOf(lhs.getCailinitype());
        int ra = Integer.valueOf(rhs.getCailinitype());
        if(la > ra){
            i=1;
        } else if(la < ra){
            i=-1;
        }
        return i;
    }
}
