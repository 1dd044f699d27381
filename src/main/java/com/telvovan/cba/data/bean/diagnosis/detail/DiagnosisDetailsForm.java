/*
 * Holds the detail data for one blood-pressure diagnosis as a single Serializable bean: a physical
 * check, a list of blood-pressure readings plus one separate reading, image groups, two single
 * images, many one-value results stored as plain Strings, and nested beans for urine, kidney,
 * liver, lung, nerve, lipid and blood checks. There is no logic beyond storing values. Every field
 * starts as null and is filled only through its setter, so the getters can return null in any
 * order of calls. Java serialization writes every non-null referenced object as well, so each type
 * stored here must itself be Serializable or writing the form fails with NotSerializableException.
 */
package com.telvovan.cba.data.bean.diagnosis.detail;

import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.diagnosis.ImageGroups;
import com.telvovan.cba.data.bean.diagnosis.PhysicalCheck;
import com.telvovan.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 血压 -> 我的诊断 -> 通用实体对象
 */
public class DiagnosisDetailsForm implements Serializable {
    /**
     * 体检信息
     */
    private PhysicalCheck physicalCheck;
    /**
     * 血压监测数据
     */
    private ArrayList<BpData>  bpDataList;
    /**
     * 检测相关图片
     */
    private ArrayList<ImageGroups> imageGroups;
    // 血压详情数据
    private BpData bpData;
    // 空腹血糖 dpap
    private String dpap;
    // 低分子量纤维 lfl
    private String lfl;
    // 颈动脉超声图片 ccte
    private ImageItem ccte;

    // 下肢动脉超声图片 lfe
    private ImageItem lfe;
    // 血红蛋白 hb
    private String hb;
    // 血压传导速度 bptr
    private String bptr;
    // 血浆维生素C含量 scar
    private String scar;
    // 尿白蛋白/肌酐 uaar
    private String uaar;
    // 尿常规
    private RoutineUrine ru;

    // 血脂检测结果
    private BloodLipidTestResults bloodLipidAssay;

    // 血常规
    private BloodCheck bloodCheck;

    // 血压检测,其它信息
    private BPOtherData otherData;
    // 脂肪表面积评估
    private String dfdae;
    // 甲状腺功能 tsh
    private String tsh;

    // 叶酸 fe
    private String fe;
    // ecg 心电图
    private String ecg;
    // sif 肾上腺皮质功能 (血、尿、电解质检查)
    private String sifCheck;
    // 尿儿茶酚胺 ia
    private String ia;
    // 血清醛固酮 taCheck
    private String taCheck;

    // 肾功能
    private RenalFunction rf;
    // lf --> liverFunction 肝功能
    private LiverFunction lf;
    // ua 尿白蛋白
    private UrinaryAlbumin ua;
    // 神经病变相关检查 nc
    private NeuropathyRelatedInspection nc;

    /**
     * Like the other String results, cxe accepts any text, an empty string or null, and is only
     * exposed through its getter and setter and printed by toString.
     */
    private String cxe;
    private String rfc;
    // 血气分析
    private BloodGasCheck bge;
    // 其它检查信息 loc
    private LungOtherInspectionInformation loc;

    // 肺部进一步检查信息
    private LungFurtherExaminationInformation lfi;

    // rbt -- 肾血管超声
    private String rbt;
    // electrolyte -- 电解质
    private String electrolyte;
    // brainAngiography 脑血管造影
    private String brainAngiography;
    // mra -- 磁共振血管造影
    private String mra;
    // cb -- 脑血管及其颅内病变
    private String cb;
    // cta -- CTA
    private String cta;
    // holter 动态心电图
    private String holter;

    /**
     * Builds a one-line summary for logging. String fields are wrapped in single quotes, and unset
     * fields print as the text null. Nested beans and the two ArrayLists are rendered through
     * their own toString, so the output grows with the number of readings and image groups. The
     * order differs from the field declarations and starts with acr. A newly added field does not
     * appear here unless it is also added to this chain.
     */
    @Override
    public String toString() {
        return "DiagnosisDetailsForm{" +
                "acr='" + acr + '\'' +
                ", physicalCheck=" + physicalCheck +
                ", bpDataList=" + bpDataList +
                ", imageGroups=" + imageGroups +
                ", bpData=" + bpData +
                ", dpap='" + dpap + '\'' +
                ", lfl='" + lfl + '\'' +
                ", ccte=" + ccte +
                ", lfe=" + lfe +
                ", hb='" + hb + '\'' +
                ", bptr='" + bptr + '\'' +
                ", scar='" + scar + '\'' +
                ", uaar='" + uaar + '\'' +
                ", ru=" + ru +
                ", bloodLipidAssay=" + bloodLipidAssay +
                ", bloodCheck=" + bloodCheck +
                ", otherData=" + otherData +
                ", dfdae='" + dfdae + '\'' +
                ", tsh='" + tsh + '\'' +
                ", fe='" + fe + '\'' +
                ", ecg='" + ecg + '\'' +
                ", sifCheck='" + sifCheck + '\'' +
                ", ia='" + ia + '\'' +
                ", taCheck='" + taCheck + '\'' +
                ", lf=" + lf +
                ", rf=" + rf +
                ", ua=" + ua +
                ", nc=" + nc +
                ", cxe='" + cxe + '\'' +
                ", rfc='" + rfc + '\'' +
                ", bge=" + bge +
                ", loc=" + loc +
                ", lfi=" + lfi +
                ", rbt='" + rbt + '\'' +
                ", electrolyte='" + electrolyte + '\'' +
                ", brainAngiography='" + brainAngiography + '\'' +
                ", mra='" + mra + '\'' +
                ", cb='" + cb + '\'' +
                ", cta='" + cta + '\'' +
                ", holter='" + holter + '\'' +
                '}';
    }

    // acr -> 尿微量白蛋白/肌酐比值
    private String acr;

    /**
     * acr is declared below toString. Java lets instance methods use fields declared later in the
     * class, so its position changes nothing. The getter returns null until setAcr is called.
     */
    public String getAcr() {
        return acr;
    }

    public void setAcr(String acr) {
        this.acr = acr;
    }

    /**
     * The matching setBge sits further down, after the lfl accessors, not beside this getter.
     */
    public BloodGasCheck getBge() {
        return bge;
    }

    public BloodLipidTestResults getBloodLipidAssay() {
        return bloodLipidAssay;
    }

    /**
     * Stores the caller's object reference itself, so later changes made through that object are
     * visible through this form.
     */
    public void setBloodLipidAssay(BloodLipidTestResults bloodLipidAssay) {
        this.bloodLipidAssay = bloodLipidAssay;
    }

    public BloodCheck getBloodCheck() {
        return bloodCheck;
    }

    public void setBloodCheck(BloodCheck bloodCheck) {
        this.bloodCheck = bloodCheck;
    }

    public String getLfl() {
        return lfl;
    }

    public void setLfl(String lfl) {
        this.lfl = lfl;
    }

    public void setBge(BloodGasCheck bge) {
        this.bge = bge;
    }

    public NeuropathyRelatedInspection getNc() {
        return nc;
    }

    public void setNc(NeuropathyRelatedInspection nc) {
        this.nc = nc;
    }

    public UrinaryAlbumin getUa() {
        return ua;
    }

    public void setUa(UrinaryAlbumin ua) {
        this.ua = ua;
    }

    public RenalFunction getRf() {
        return rf;
    }

    public void setRf(RenalFunction rf) {
        this.rf = rf;
    }

    public LiverFunction getLf() {
        return lf;
    }

    public void setLf(LiverFunction lf) {
        this.lf = lf;
    }

    public BPOtherData getOtherData() {
        return otherData;
    }

    public void setOtherData(BPOtherData otherData) {
        this.otherData = otherData;
    }

    public PhysicalCheck getPhysicalCheck() {
        return physicalCheck;
    }

    public void setPhysicalCheck(PhysicalCheck physicalCheck) {
        this.physicalCheck = physicalCheck;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing readings through the returned
     * list changes this form, and the result is null if the setter was never called.
     */
    public ArrayList<BpData> getBpDataList() {
        return bpDataList;
    }

    /**
     * Keeps the caller's list instance. The parameter type is ArrayList rather than List, so
     * callers holding another List implementation must first copy it into an ArrayList.
     */
    public void setBpDataList(ArrayList<BpData> bpDataList) {
        this.bpDataList = bpDataList;
    }

    /**
     * Returns the live image-group list or null, following the same sharing rule as getBpDataList.
     */
    public ArrayList<ImageGroups> getImageGroups() {
        return imageGroups;
    }

    public void setImageGroups(ArrayList<ImageGroups> imageGroups) {
        this.imageGroups = imageGroups;
    }

    /**
     * bpData is a single reading held apart from bpDataList, and nothing in this class keeps the
     * two consistent.
     */
    public BpData getBpData() {
        return bpData;
    }

    public void setBpData(BpData bpData) {
        this.bpData = bpData;
    }

    /**
     * The value is kept as raw text with no parsing or range check, so any numeric validation or
     * unit handling must happen in the caller.
     */
    public String getDpap() {
        return dpap;
    }

    public void setDpap(String dpap) {
        this.dpap = dpap;
    }

    /**
     * ccte and lfe each hold one ImageItem, independent of the imageGroups list; setting one does
     * not touch the others.
     */
    public ImageItem getCcte() {
        return ccte;
    }

    public void setCcte(ImageItem ccte) {
        this.ccte = ccte;
    }

    public ImageItem getLfe() {
        return lfe;
    }

    public void setLfe(ImageItem lfe) {
        this.lfe = lfe;
    }

    public String getHb() {
        return hb;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public String getBptr() {
        return bptr;
    }

    public void setBptr(String bptr) {
        this.bptr = bptr;
    }

    public String getScar() {
        return scar;
    }

    public void setScar(String scar) {
        this.scar = scar;
    }

    public String getUaar() {
        return uaar;
    }

    public void setUaar(String uaar) {
        this.uaar = uaar;
    }

    /**
     * ru is a RoutineUrine whose twelve fields are also Strings, so a urine result arrives here
     * either whole or as null.
     */
    public RoutineUrine getRu() {
        return ru;
    }

    public void setRu(RoutineUrine ru) {
        this.ru = ru;
    }

    public String getDfdae() {
        return dfdae;
    }

    public void setDfdae(String dfdae) {
        this.dfdae = dfdae;
    }

    public String getTsh() {
        return tsh;
    }

    public void setTsh(String tsh) {
        this.tsh = tsh;
    }

    public String getFe() {
        return fe;
    }

    public void setFe(String fe) {
        this.fe = fe;
    }

    public String getEcg() {
        return ecg;
    }

    public void setEcg(String ecg) {
        this.ecg = ecg;
    }

    public String getSifCheck() {
        return sifCheck;
    }

    public void setSifCheck(String sifCheck) {
        this.sifCheck = sifCheck;
    }

    public String getIa() {
        return ia;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public String getTaCheck() {
        return taCheck;
    }

    public void setTaCheck(String taCheck) {
        this.taCheck = taCheck;
    }

    /**
     * cxe and rfc have no description in this class; they are carried as opaque text.
     */
    public String getCxe() {
        return cxe;
    }

    public void setCxe(String cxe) {
        this.cxe = cxe;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    /**
     * loc and lfi split the lung data across two beans, and either may be null while the other is
     * set.
     */
    public LungOtherInspectionInformation getLoc() {
        return loc;
    }

    public void setLoc(LungOtherInspectionInformation loc) {
        this.loc = loc;
    }

    public LungFurtherExaminationInformation getLfi() {
        return lfi;
    }

    public void setLfi(LungFurtherExaminationInformation lfi) {
        this.lfi = lfi;
    }

    /**
     * rbt and the String fields below it are single free-text results with no format enforced
     * here.
     */
    public String getRbt() {
        return rbt;
    }

    public void setRbt(String rbt) {
        this.rbt = rbt;
    }

    public String getElectrolyte() {
        return electrolyte;
    }

    public void setElectrolyte(String electrolyte) {
        this.electrolyte = electrolyte;
    }

    public String getBrainAngiography() {
        return brainAngiography;
    }

    public void setBrainAngiography(String brainAngiography) {
        this.brainAngiography = brainAngiography;
    }

    public String getMra() {
        return mra;
    }

    public void setMra(String mra) {
        this.mra = mra;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getHolter() {
        return holter;
    }

    /**
     * The last of the setters; each one simply replaces the previous value, including replacing it
     * with null.
     */
    public void setHolter(String holter) {
        this.holter = holter;
    }
}
