package cn.obvelio.xinandao.aidl;

parcelable ApplicationInfoWrapper;
