/*
 * Copies API-layer objects into the app's local bean objects, one field at a time. The chemical
 * converter also builds a nested safe-info bean from three API sub-lists and an album bean from
 * the album data, and the QR-code converter does the same flat copy for QR records. Each list
 * converter loops over its input and calls the matching single-item converter for every element.
 * All methods are static and share no state, and a null argument gives a null result.
 */
package com.fenlario.android.model;

import com.fenlario.android.domain.apiobject.Albums;
import com.fenlario.android.domain.apiobject.ChemicalData;
import com.fenlario.android.domain.apiobject.DangerCode;
import com.fenlario.android.domain.apiobject.Dangerpic;
import com.fenlario.android.domain.apiobject.FormatIcon;
import com.fenlario.android.domain.apiobject.QRCodeListData;
import com.fenlario.android.domain.apiobject.SafeCode;
import com.fenlario.android.domain.apiobject.SafeInfo;
import com.fenlario.android.domain.localobject.AlbumsBean;
import com.fenlario.android.domain.localobject.CharacterizationMap;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.domain.localobject.DangerCodeBean;
import com.fenlario.android.domain.localobject.DangerousGoods;
import com.fenlario.android.domain.localobject.QRCodeListBean;
import com.fenlario.android.domain.localobject.SafeCodeBean;
import com.fenlario.android.domain.localobject.SaveInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and keeps no fields, so callers use the class directly without creating
 * an instance.
 */
public class TranslateObject {

    /**
     * 由ChemicalData对象构造ChemicalBean对象
     *
     * @param chemicalData 化工品数据
     * @return 转换后的化工品数据
     */
    public static ChemicalBean translateApiChemicalDataToChemicalBean(
            ChemicalData chemicalData) {
        // The result stays null when the input is null. Callers must check for null before reading
        // the bean.
        ChemicalBean chemicalbean = null;
        if (chemicalData != null) {
            chemicalbean = new ChemicalBean();
            // Many getter and setter names do not match, for example getTrad feeds
            // setChemicalSerialNumber and getInfo_id feeds setChemicalId. When a field is renamed
            // on either side, check the pair in this list by hand.
            chemicalbean.setBrnNumber(chemicalData.getBrn());
            chemicalbean.setCasNumber(chemicalData.getCas());
            chemicalbean.setChemicalId(chemicalData.getInfo_id());
            chemicalbean.setChemicalSerialNumber(chemicalData.getTrad());
            chemicalbean.setCname(chemicalData.getCname());
            chemicalbean.setComposIteMethod(chemicalData.getHechengfangfa());
            chemicalbean
                    .setComputationalChemistry(chemicalData.getJisuanhuaxue());
            chemicalbean.setDangerTransportCode(chemicalData.getYunshuid());
            chemicalbean.setDocument(chemicalData.getDocument());
            chemicalbean.setEcologyData(chemicalData.getShengtaixue());
            chemicalbean.setEinecsNumber(chemicalData.getEinecs());
            chemicalbean.setEname(chemicalData.getEname());
            chemicalbean.setFormula(chemicalData.getFormula());
            chemicalbean.setMdlNumber(chemicalData.getMdl());
            chemicalbean.setMolecularStructure(chemicalData.getFenzijiegou());
            chemicalbean.setMolecularWeight(chemicalData.getWeight());
            chemicalbean.setOtherName(chemicalData.getOthername());
            chemicalbean.setOtherName2(chemicalData.getOthername2());
            chemicalbean.setPropertiesAndStability(chemicalData
                    .getXingzhiyuwendingxing());
            chemicalbean.setPropertyData(chemicalData.getWuxing());
            chemicalbean.setPubchemNumber(chemicalData.getPubchem());
            chemicalbean.setRtecsNumber(chemicalData.getRtecs());
            chemicalbean.setStoragemeans(chemicalData.getChucunfangfa());
            chemicalbean.setTOXData(chemicalData.getDulixue());
            chemicalbean.setUse(chemicalData.getYongtu());

            // 安全信息相关信息
            SaveInfoBean safeInfoBean = new SaveInfoBean();
            // The safe-info and album parts are built into new local beans. The API sub-objects
            // are not stored on the ChemicalBean directly.
            SafeInfo safeInfo = chemicalData.getSafeinfo();
            List<DangerCode> dcList = safeInfo.getDangercode();
            List<Dangerpic> dpList = safeInfo.getDangerpic();
            List<SafeCode> scList = safeInfo.getSafecode();

            // The three target lists are created before the null checks. A missing source list
            // therefore becomes an empty list, never null, and the safe-info bean always gets all
            // three lists.
            List<DangerCodeBean> dangerCodebeanList = new ArrayList<DangerCodeBean>();
            List<SafeCodeBean> safeCodeBeanList = new ArrayList<SafeCodeBean>();
            List<DangerousGoods> dangerousGoodsList = new ArrayList<DangerousGoods>();
            // Danger codes map to DangerCodeBean. The source order is kept, so element i of the
            // result comes from element i of dcList.
            if (dcList != null) {
                for (DangerCode dangerCode : dcList) {
                    DangerCodeBean dangerCodeBean = new DangerCodeBean();
                    dangerCodeBean.setCname(dangerCode.getCname());
                    dangerCodeBean.setDdescId(dangerCode.getDdesc_id());
                    dangerCodeBean.setDescription(dangerCode.getDescription());
                    dangerCodeBean.seteDescription(dangerCode
                            .getEdescription());
                    dangerCodebeanList.add(dangerCodeBean);
                }
            }
            // Danger pictures become DangerousGoods entries, copying id, name, the safesx field
            // and the image URL.
            if (dpList != null) {
                for (Dangerpic dangerpic : dpList) {
                    DangerousGoods dangerousGoods = new DangerousGoods();
                    dangerousGoods.setSafeId(dangerpic.getSafe_id());
                    dangerousGoods.setSafeName(dangerpic.getSafename());
                    dangerousGoods.setSafeSx(dangerpic.getSafesx());
                    dangerousGoods.setSafeUrl(dangerpic.getSafeurl());
                    dangerousGoodsList.add(dangerousGoods);
                }

            }
            // Safe codes copy only the name, the description and the sdesc id.
            if (scList != null) {
                for (SafeCode safeCode : scList) {
                    SafeCodeBean safeCodeBean = new SafeCodeBean();
                    safeCodeBean.setCname(safeCode.getCname());
                    safeCodeBean.setDescription(safeCode.getDescription());
                    safeCodeBean.setSdescId(safeCode.getSdesc_id());
                    safeCodeBeanList.add(safeCodeBean);
                }
            }
            safeInfoBean.setDangerCodeBean(dangerCodebeanList);
            safeInfoBean.setDangerousGoods(dangerousGoodsList);
            safeInfoBean.setSafeCodeBean(safeCodeBeanList);
            chemicalbean.setSaveInfo(safeInfoBean);

            // 相册相关信息
            Albums albums = chemicalData.getAlbums();
            AlbumsBean albumsBean = new AlbumsBean();
            // The structure icon list is passed on as it comes from the API, with no conversion.
            albumsBean.setStructureIconList(albums.getFormat_struct());
            List<CharacterizationMap> characterizationMapList = new ArrayList<CharacterizationMap>();
            List<FormatIcon> fiList = albums.getFormat_icon();

            // Unlike the safe-info lists, the characterization list is set only when fiList is
            // non-null. When it is null, the setter is never called, so AlbumsBean keeps whatever
            // value it starts with.
            if (fiList != null) {
                for (FormatIcon formatIcon : fiList) {
                    CharacterizationMap characterizationMap = new CharacterizationMap();
                    characterizationMap.setId(formatIcon.getId());
                    characterizationMap.setName(formatIcon.getName());
                    characterizationMap.setUrl(formatIcon.getUrl());
                    characterizationMapList.add(characterizationMap);
                }
                albumsBean.setCharacterizationMapList(characterizationMapList);
            }
            chemicalbean.setAlbums(albumsBean);
        }
        return chemicalbean;
    }

    /**
     * 将Webservice获得的数据结构数据List<ChemicalData>转化为List<
     * ChemicalBean>
     *
     * @param chemicalDataList 化工品数据列表
     * @return 转化后的化工品列表
     */
    public static List<ChemicalBean> translateApiChemicalDataListToChemicalBeanList(
            List<ChemicalData> chemicalDataList) {
        // A null input list gives null, not an empty list. A null element gives a null entry,
        // because the single-item converter returns null: [a, null] becomes [beanA, null].
        List<ChemicalBean> list = null;
        if (chemicalDataList != null) {
            list = new ArrayList<ChemicalBean>();
            // The output keeps the input order and size, one bean per element.
            for (ChemicalData chemicalData : chemicalDataList) {
                ChemicalBean chemicalbean = translateApiChemicalDataToChemicalBean(chemicalData);
                list.add(chemicalbean);
            }

        }
        return list;
    }

    /**
     * 将Webservice获得数据结构List<QRCodeListData>转化为List<QRCodeListBean>
     *
     * @param qrCodeDataList 二维码的数据列表
     * @return 二维码的本地数据列表
     */
    public static List<QRCodeListBean> translateQRCodeListDataToQRCodeBeanList(
            List<QRCodeListData> qrCodeDataList) {
        List<QRCodeListBean> testReportList = null;
        if (qrCodeDataList != null) {
            testReportList = new ArrayList<QRCodeListBean>();
            // Each element is converted inside its own try block. When an element throws, it is
            // logged and left out, and the loop goes on, so the result can be shorter than the
            // input. With three elements where the second throws, the result has two beans.
            for (QRCodeListData trListData : qrCodeDataList) {
                QRCodeListBean trListBean;
                try {
                    trListBean = translateQRCodeDataToQRCodeBean(trListData);
                    // A null element is still added as a null entry, because the converter returns
                    // null for it without throwing.
                    testReportList.add(trListBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return testReportList;
    }

    /**
     * 将Webservice获得数据结构QRCodeListData转化为QRCodeListBean
     *
     * @param qrCodeData 二维码的数据
     * @return 二维码的本地数据
     */
    public static QRCodeListBean translateQRCodeDataToQRCodeBean(
            QRCodeListData qrCodeData) {
        // A flat copy of the QR record fields. There are no nested objects, so nothing here can
        // throw on a non-null input, unless a getter or setter does.
        QRCodeListBean qrCodeBean = null;
        if (qrCodeData != null) {
            qrCodeBean = new QRCodeListBean();
            qrCodeBean.setBatch(qrCodeData.getBatch());
            qrCodeBean.setBrand(qrCodeData.getBrand());
            qrCodeBean.setCname(qrCodeData.getCname());
            qrCodeBean.setPid(qrCodeData.getPid());
            qrCodeBean.setTrad(qrCodeData.getTrad());
            qrCodeBean.setBz(qrCodeData.getBz());
            qrCodeBean.setCas(qrCodeData.getCas());
            qrCodeBean.setStandard(qrCodeData.getStandard());
            qrCodeBean.setSupplier(qrCodeData.getSupplier());
            qrCodeBean.setTel(qrCodeData.getTel());
            qrCodeBean.setMobile(qrCodeData.getMobile());

        }

        // Returns null only when qrCodeData was null. Otherwise every copied field holds the API
        // value, which may itself be null.
        return qrCodeBean;

    }
}
