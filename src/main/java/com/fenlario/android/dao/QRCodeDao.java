package com.fenlario.android.dao;

import com.fenlario.android.domain.localobject.QRCodeListBean;

import java.util.List;

/**
 * Per-user local store of QR code entries. Every method works only on rows saved under the given
 * user name, and QRCodeDaoImpl identifies an entry by the bean's id.
 */
public interface QRCodeDao {


    /**
     * 增加QR CODE
     * @param qrCodeListBean
     * @param userName
     */
    public void addQRCodeBean(QRCodeListBean qrCodeListBean,
                                  String userName);

    /*
     * 删除QRCode
     */
    public void deleteQRCodeBean(QRCodeListBean qrCodeListBean, String userName);


    /*
     * 获取所有的QR CODE list
     */
    public List<QRCodeListBean> getAllQRCodeListBean(String userName);

    /**
     * 删除所有常用QR CODE
     *
     * @param userName
     */
    public void deleteAllFavoriteQRCode(String userName);


    /**
     * 判断 qr code 是否在本地数据库
     * @param qrCodeListBean
     * @param userName
     * @return
     */
    public boolean isQRCodeInDatabase(QRCodeListBean qrCodeListBean, String userName);


    /**
     * 删除 qr code
     * @param tradList
     * @param userName
     */
    public void deleteQRListBean(List<QRCodeListBean> tradList, String userName);

    /*
     *获取常用QR CODE的数量
     */
    public int getTestReportCount(String userName);
}
