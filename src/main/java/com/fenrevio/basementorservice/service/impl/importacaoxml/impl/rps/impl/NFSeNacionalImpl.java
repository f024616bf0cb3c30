/*
 * Turns an NFSe document that has already been flattened into a map of dotted element paths, such
 * as "NFSe.infNFSe.emit.CNPJ", into typed values for the import code. Each getter reads one key
 * from the map given to the constructor and returns it in one of four ways: as a raw String, as an
 * Integer or Long after ToolString.onlyNumbers, as a Double parsed directly, or as a Date through
 * ToolDate. A missing value gives null instead of an error. The map is the only state and nothing
 * is cached, so every call reads the map again and the getters can be called in any order.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.impl;

import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.NFSeInterface;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

/**
 * Read-only view over one flattened document, offered through NFSeInterface. There are no setters,
 * and every value comes from the map on each call.
 */
public class NFSeNacionalImpl implements NFSeInterface {

    /**
     * Keys are full element paths from the root NFSe element down to each leaf or attribute.
     * Values are the raw text of that element or attribute.
     */
    private Map<String, String> data;

    /**
     * Stores the caller's map by reference, so later changes to that map show up in every getter.
     * There is no null check, so a null map makes the first getter call throw
     * NullPointerException.
     */
    public NFSeNacionalImpl(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String getId() {
        // Returns the raw Id attribute with any letters still in it. getChaveNFSe builds the key
        // from this value.
        return data.get("NFSe.infNFSe.Id");
    }

    @Override
    public String getXLocEmi() {
        return data.get("NFSe.infNFSe.xLocEmi");
    }

    @Override
    public String getXLocPrestacao() {
        return data.get("NFSe.infNFSe.xLocPrestacao");
    }

    /**
     * The text is filtered through onlyNumbers and then parsed as a Long, so leading zeros are
     * dropped: "000123" becomes 123. A run of digits above 9223372036854775807 makes Long.valueOf
     * throw NumberFormatException, which is not caught. getCodigoVerificacao returns this same
     * value.
     */
    @Override
    public Long getNNFSe() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.nNFSe"));
        return ToolMethods.isStrWithData(v) ? Long.valueOf(v) : null;
    }

    @Override
    public String getCLocIncid() {
        // Municipality codes are kept as Strings, so leading zeros survive, unlike the numeric
        // getters that parse their text.
        return data.get("NFSe.infNFSe.cLocIncid");
    }

    @Override
    public String getXLocIncid() {
        return data.get("NFSe.infNFSe.xLocIncid");
    }

    @Override
    public String getXTribNac() {
        return data.get("NFSe.infNFSe.xTribNac");
    }

    @Override
    public String getXTribMun() {
        return data.get("NFSe.infNFSe.xTribMun");
    }

    @Override
    public String getVerAplic() {
        return data.get("NFSe.infNFSe.verAplic");
    }

    /**
     * Coded fields like this one are filtered through onlyNumbers before Integer.valueOf, so "01"
     * becomes 1. When isStrWithData rejects the filtered text, the result is null. Values above
     * 2147483647 throw NumberFormatException.
     */
    @Override
    public Integer getAmbGer() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.ambGer"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Integer getTpEmis() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.tpEmis"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Integer getCStat() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.cStat"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    /**
     * The processing timestamp is parsed by ToolDate.getMagicDate. A ParseException is logged and
     * turned into null, so callers see a bad date the same way as a missing one. Unchecked
     * exceptions from the parser are not caught here.
     */
    @Override
    public Date getDhProc() {
        String str = data.get("NFSe.infNFSe.dhProc");
        if (ToolMethods.isStrWithData(str)) {
            try {
                return ToolDate.getMagicDate(str);
            } catch (ParseException ex) {
                TLogger.get(getClass()).error(ex);
                return null;
            }
        }
        return null;
    }

    @Override
    public Long getNDFSe() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.nDFSe"));
        return ToolMethods.isStrWithData(v) ? Long.valueOf(v) : null;
    }

    @Override
    public String getEmitCNPJ() {
        return data.get("NFSe.infNFSe.emit.CNPJ");
    }

    @Override
    public String getEmitIM() {
        return data.get("NFSe.infNFSe.emit.IM");
    }

    @Override
    public String getEmitXNome() {
        return data.get("NFSe.infNFSe.emit.xNome");
    }

    @Override
    public String getEmitXFant() {
        return data.get("NFSe.infNFSe.emit.xFant");
    }

    @Override
    public String getEmitEnderNacXLgr() {
        return data.get("NFSe.infNFSe.emit.enderNac.xLgr");
    }

    @Override
    public String getEmitEnderNacNro() {
        return data.get("NFSe.infNFSe.emit.enderNac.nro");
    }

    @Override
    public String getEmitEnderNacXBairro() {
        return data.get("NFSe.infNFSe.emit.enderNac.xBairro");
    }

    @Override
    public String getEmitEnderNacCMun() {
        return data.get("NFSe.infNFSe.emit.enderNac.cMun");
    }

    @Override
    public String getEmitEnderNacUF() {
        return data.get("NFSe.infNFSe.emit.enderNac.UF");
    }

    @Override
    public String getEmitEnderNacCEP() {
        return data.get("NFSe.infNFSe.emit.enderNac.CEP");
    }

    @Override
    public String getEmitFone() {
        return data.get("NFSe.infNFSe.emit.fone");
    }

    @Override
    public String getEmitEmail() {
        return data.get("NFSe.infNFSe.emit.email");
    }

    /**
     * Money and rate fields go straight to Double.valueOf without onlyNumbers, so the decimal
     * point is kept: "1500.50" becomes 1500.5. A comma decimal such as "1500,50" throws
     * NumberFormatException, which is not caught.
     */
    @Override
    public Double getValoresVBC() {
        String v = data.get("NFSe.infNFSe.valores.vBC");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresPAliqAplic() {
        String v = data.get("NFSe.infNFSe.valores.pAliqAplic");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresVISSQN() {
        String v = data.get("NFSe.infNFSe.valores.vISSQN");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresVTotalRet() {
        String v = data.get("NFSe.infNFSe.valores.vTotalRet");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresVLiq() {
        String v = data.get("NFSe.infNFSe.valores.vLiq");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public String getValoresXOutInf() {
        return data.get("NFSe.infNFSe.valores.xOutInf");
    }

    @Override
    public String getDPSVersao() {
        // This reads the versao attribute of the DPS element.
        return data.get("NFSe.infNFSe.DPS.versao");
    }

    @Override
    public String getInfDPSId() {
        return data.get("NFSe.infNFSe.DPS.infDPS.Id");
    }

    @Override
    public Integer getInfDPSTpAmb() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.tpAmb"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Date getInfDPSDhEmi() {
        // Parsed the same way as dhProc: a ParseException is logged and null is returned.
        String str = data.get("NFSe.infNFSe.DPS.infDPS.dhEmi");
        if (ToolMethods.isStrWithData(str)) {
            try {
                return ToolDate.getMagicDate(str);
            } catch (ParseException ex) {
                TLogger.get(getClass()).error(ex);
                return null;
            }
        }
        return null;
    }

    @Override
    public String getInfDPSVerAplic() {
        return data.get("NFSe.infNFSe.DPS.infDPS.verAplic");
    }

    @Override
    public String getInfDPSSerie() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serie");
    }

    @Override
    public Long getInfDPSNDPS() {
        // The DPS number is parsed like nNFSe, with onlyNumbers and then Long.valueOf, so leading
        // zeros are lost in the same way.
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.nDPS"));
        return ToolMethods.isStrWithData(v) ? Long.valueOf(v) : null;
    }

    @Override
    public Date getInfDPSDCompet() {
        // Unlike the two timestamp getters, this date-only field is parsed with the fixed pattern
        // "yyyy-MM-dd" through ToolDate.strToDate, and there is no try/catch around it here.
        String v = data.get("NFSe.infNFSe.DPS.infDPS.dCompet");
        return ToolMethods.isStrWithData(v) ? ToolDate.strToDate(v, "yyyy-MM-dd") : null;
    }

    @Override
    public Integer getInfDPSTpEmit() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.tpEmit"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public String getInfDPSCLocEmi() {
        return data.get("NFSe.infNFSe.DPS.infDPS.cLocEmi");
    }

    @Override
    public String getPrestCNPJ() {
        return data.get("NFSe.infNFSe.DPS.infDPS.prest.CNPJ");
    }

    @Override
    public String getPrestIM() {
        return data.get("NFSe.infNFSe.DPS.infDPS.prest.IM");
    }

    @Override
    public String getPrestFone() {
        return data.get("NFSe.infNFSe.DPS.infDPS.prest.fone");
    }

    @Override
    public String getPrestEmail() {
        return data.get("NFSe.infNFSe.DPS.infDPS.prest.email");
    }

    @Override
    public Integer getPrestRegTribOpSimpNac() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.prest.regTrib.opSimpNac"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Integer getPrestRegTribRegApTribSN() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.prest.regTrib.regApTribSN"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Integer getPrestRegTribRegEspTrib() {
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.prest.regTrib.regEspTrib"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    /**
     * The CPF key wins, and CNPJ is read only when isStrWithData rejects the CPF value. If both
     * are absent, the method returns whatever the CNPJ key holds, which can be null. A document
     * with both keys filled yields only the CPF.
     */
    @Override
    public String getTomaCPFCNPJ() {
        String res = data.get("NFSe.infNFSe.DPS.infDPS.toma.CPF");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.CNPJ");
    }

    @Override
    public String getTomaIM() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.IM");
    }

    @Override
    public String getTomaFone() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.fone");
    }

    @Override
    public String getTomaNIF() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.NIF");
    }

    @Override
    public Integer getTomaCNaoNIF() {
        // The code is filtered through onlyNumbers before parsing, like the other Integer codes,
        // so "2" and "02" both give 2.
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.toma.cNaoNIF"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public String getTomaXNome() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.xNome");
    }

    @Override
    public String getTomaEndEndNacCMun() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.end.endNac.cMun");
    }

    @Override
    public String getTomaEndEndNacCEP() {
        // The postal code stays a raw String, so any formatting or leading zeros come back exactly
        // as stored.
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.end.endNac.CEP");
    }

    @Override
    public String getTomaEndXLgr() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.end.xLgr");
    }

    @Override
    public String getTomaEndNro() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.end.nro");
    }

    @Override
    public String getTomaEndXCpl() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.end.xCpl");
    }

    @Override
    public String getTomaEndXBairro() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.end.xBairro");
    }

    @Override
    public String getTomaEmail() {
        return data.get("NFSe.infNFSe.DPS.infDPS.toma.email");
    }

    @Override
    public String getServLocPrestCLocPrestacao() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serv.locPrest.cLocPrestacao");
    }

    @Override
    public String getServCServCTribNac() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serv.cServ.cTribNac");
    }

    @Override
    public String getServCServCTribMun() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serv.cServ.cTribMun");
    }

    @Override
    public String getServCServCNBS() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serv.cServ.cNBS");
    }

    @Override
    public String getServCIntContrib() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serv.cServ.cIntContrib");
    }

    @Override
    public String getServCServXDescServ() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serv.cServ.xDescServ");
    }

    @Override
    public String getServInfoComplXInfComp() {
        return data.get("NFSe.infNFSe.DPS.infDPS.serv.infoCompl.xInfComp");
    }

    @Override
    public Double getValoresDPSVServPrestVServ() {
        // Parsed directly as a Double, with the same rule as the other money fields: a point
        // decimal is required and a missing value gives null.
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.vServPrest.vServ");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribMunPAliq() {
        // The municipal rate comes back as stored, so "5.00" becomes 5.0 rather than 0.05.
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribMun.pAliq");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Integer getValoresDPSTribTotTribIndTotTrib() {
        // Unlike the tax-type codes further down, this indicator goes through onlyNumbers before
        // Integer.valueOf.
        String v = ToolString.onlyNumbers(data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.totTrib.indTotTrib"));
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSVServPrestVReceb() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.vServPrest.vReceb");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSVDescCondIncondVDescIncond() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.vDescCondIncond.vDescIncond");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSVDescCondIncondVDescCond() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.vDescCondIncond.vDescCond");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSVDedRedVDR() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.vDedRed.vDR");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public String getValoresDPSTribTribFedPiscofinsCST() {
        return data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.piscofins.CST");
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVBCPisCofins() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.piscofins.vBCPisCofins");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsPAliqPis() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.piscofins.pAliqPis");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsPAliqCofins() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.piscofins.pAliqCofins");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVPis() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.piscofins.vPis");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVCofins() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.piscofins.vCofins");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Integer getValoresDPSTribTribFedPiscofinsTpRetPisCofins() {
        // Here Integer.valueOf gets the raw text without onlyNumbers, so "1" parses to 1 but " 1"
        // or "1.0" throws NumberFormatException, which is not caught.
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.piscofins.tpRetPisCofins");
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetCP() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.vRetCP");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetIRRF() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.vRetIRRF");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetCSLL() {
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribFed.vRetCSLL");
        return ToolMethods.isStrWithData(v) ? Double.valueOf(v) : null;
    }

    @Override
    public Integer getValoresDPSTribTribMunTribISSQN() {
        // Like tpRetPisCofins, the raw text goes to Integer.valueOf with no digit filtering, so
        // any non-digit character makes the call throw.
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribMun.tribISSQN");
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public Integer getValoresDPSTribTribMunTpRetISSQN() {
        // Uses the same raw Integer.valueOf parsing as tribISSQN, so a missing value gives null
        // and non-digit text throws.
        String v = data.get("NFSe.infNFSe.DPS.infDPS.valores.trib.tribMun.tpRetISSQN");
        return ToolMethods.isStrWithData(v) ? Integer.valueOf(v) : null;
    }

    @Override
    public String getChaveNFSe() {
        // The key is derived from the Id attribute by keeping what onlyNumbers keeps, so it
        // changes whenever getId does. What comes back for an absent Id depends on how onlyNumbers
        // handles null.
        return ToolString.onlyNumbers(getId());
    }

    @Override
    public Object getCodigoVerificacao() {
        // Returns the Long from getNNFSe under an Object type. Callers must cast it to Long and
        // also handle null when nNFSe is absent or has no digits.
        return getNNFSe();
    }
}
