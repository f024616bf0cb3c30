/*
 * Read-only view of one NFSe and its embedded DPS as flat getters, with no setters, so an
 * implementation supplies all the values. Names keep the document's element path joined into one
 * identifier, such as Emit, Prest, Toma, Serv and ValoresDPS followed by the inner element.
 * Monetary values and rates are Double, numeric codes are Integer or Long, and timestamps are
 * java.util.Date. Any getter may return null, because the return types are boxed.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps;

import java.util.Date;

public interface NFSeInterface {

    String getId();

    String getChaveNFSe();

    String getXLocEmi();

    String getXLocPrestacao();

    /**
     * Long rather than Integer, so document numbers beyond the int range still fit.
     */
    Long getNNFSe();

    String getCLocIncid();

    String getXLocIncid();

    String getXTribNac();

    String getXTribMun();

    String getVerAplic();

    Integer getAmbGer();

    Integer getTpEmis();

    Integer getCStat();

    /**
     * Processing timestamp as a java.util.Date, which carries no time zone of its own.
     */
    Date getDhProc();

    Long getNDFSe();

    /**
     * The Emit* getters flatten the emitter block, including its national address fields
     * (EnderNac), into one level.
     */
    String getEmitCNPJ();

    String getEmitIM();

    String getEmitXNome();

    String getEmitXFant();

    String getEmitEnderNacXLgr();

    String getEmitEnderNacNro();

    String getEmitEnderNacXBairro();

    String getEmitEnderNacCMun();

    String getEmitEnderNacUF();

    String getEmitEnderNacCEP();

    String getEmitFone();

    String getEmitEmail();

    /**
     * Valores* getters read the totals block of the NFSe. The ValoresDPS* ones further down read
     * the values inside the DPS.
     */
    Double getValoresVBC();

    Double getValoresPAliqAplic();

    Double getValoresVISSQN();

    Double getValoresVTotalRet();

    Double getValoresVLiq();

    String getValoresXOutInf();

    String getDPSVersao();

    String getInfDPSId();

    Integer getInfDPSTpAmb();

    Date getInfDPSDhEmi();

    String getInfDPSVerAplic();

    String getInfDPSSerie();

    Long getInfDPSNDPS();

    Date getInfDPSDCompet();

    Integer getInfDPSTpEmit();

    String getInfDPSCLocEmi();

    /**
     * Prest* getters read the provider identity and the RegTrib codes from the DPS. The RegTrib
     * codes come as Integer.
     */
    String getPrestCNPJ();

    String getPrestIM();

    String getPrestFone();

    String getPrestEmail();

    Integer getPrestRegTribOpSimpNac();

    Integer getPrestRegTribRegEspTrib();

    Integer getPrestRegTribRegApTribSN();

    /**
     * Toma* getters read the taker block. A single getter returns either CPF or CNPJ, so callers
     * must tell them apart by content.
     */
    String getTomaCPFCNPJ();

    String getTomaIM();

    Integer getTomaCNaoNIF();

    String getTomaNIF();

    String getTomaXNome();

    String getTomaEndEndNacCMun();

    String getTomaEndEndNacCEP();

    String getTomaEndXLgr();

    String getTomaEndNro();

    String getTomaEndXCpl();

    String getTomaEndXBairro();

    String getTomaEmail();

    String getTomaFone();

    String getServLocPrestCLocPrestacao();

    String getServCServCTribNac();

    String getServCServCTribMun();

    String getServCServXDescServ();

    String getServCServCNBS();

    String getServCIntContrib();

    String getServInfoComplXInfComp();

    Double getValoresDPSVServPrestVReceb();

    Double getValoresDPSVServPrestVServ();

    Double getValoresDPSVDescCondIncondVDescIncond();

    Double getValoresDPSVDescCondIncondVDescCond();

    Double getValoresDPSVDedRedVDR();

    /**
     * Integer codes from the municipal tax group, with the rate as Double on the next getter.
     */
    Integer getValoresDPSTribTribMunTribISSQN();

    Integer getValoresDPSTribTribMunTpRetISSQN();

    Double getValoresDPSTribTribMunPAliq();

    /**
     * The CST is a String, unlike the other DPS codes, so leading zeros survive.
     */
    String getValoresDPSTribTribFedPiscofinsCST();

    Double getValoresDPSTribTribFedPiscofinsVBCPisCofins();

    Double getValoresDPSTribTribFedPiscofinsPAliqPis();

    Double getValoresDPSTribTribFedPiscofinsPAliqCofins();

    Double getValoresDPSTribTribFedPiscofinsVPis();

    Double getValoresDPSTribTribFedPiscofinsVCofins();

    Integer getValoresDPSTribTribFedPiscofinsTpRetPisCofins();

    Double getValoresDPSTribTribFedVRetCP();

    Double getValoresDPSTribTribFedVRetIRRF();

    Double getValoresDPSTribTribFedVRetCSLL();

    Integer getValoresDPSTribTotTribIndTotTrib();

    /**
     * Returns Object, so callers must check and cast the result themselves.
     */
    Object getCodigoVerificacao();

}
