package com.gardanex.Check;

/**
 * Fields are package-private, so only classes in com.gardanex.Check can read them.
 */
public class IdcardBean {
    String img;
    String cardImg;
    public IdcardBean(String img,String cardImg){
        this.img=img;
        this.cardImg=cardImg;
    }

}
