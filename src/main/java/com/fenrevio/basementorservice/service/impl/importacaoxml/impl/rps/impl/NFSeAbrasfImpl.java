/*
 * Exposes the values of one service invoice, read from a map whose keys are dotted XML element
 * paths such as "CompNfse.Nfse.InfNfse.Numero", through the getters of NFSeInterface. Most getters
 * try the path directly under InfNfse first and, when ToolMethods.isStrWithData rejects that
 * value, fall back to the same element under
 * DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico, sometimes with further alternatives.
 * Numeric text is parsed into Long, Integer or Double, and dates go through ToolDate.getMagicDate;
 * parse failures are logged and turned into null. Several getters return fixed constants or null
 * without reading the map. The map is the only state, and the getters can be called in any order;
 * getChaveNFSe builds on getId and getValoresDPSVServPrestVReceb builds on getValoresVLiq.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.impl;

import com.fenrevio.basementor.constants.enums.rps.EnumConstEmitenteRpsNFSeNac;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.NFSeInterface;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

/**
 * Each getter reads the map again on every call, so entries changed in the map after construction
 * show up in later results.
 */
public class NFSeAbrasfImpl implements NFSeInterface {

    /**
     * Keys are full paths that start at CompNfse and values are the raw element text; a missing
     * key and an empty value are handled the same way wherever isStrWithData is checked.
     */
    private Map<String, String> data;

    /**
     * The given map is kept by reference, not copied, and is not checked for null, so with a null
     * map every getter that reads it throws NullPointerException.
     */
    public NFSeAbrasfImpl(Map<String, String> data) {
        this.data = data;
    }

    /**
     * Returns the CodigoVerificacao text unchanged; getCodigoVerificacao reads the same key, and
     * getChaveNFSe reduces it with ToolString.onlyNumbers.
     */
    public String getId() {
        return data.get("CompNfse.Nfse.InfNfse.CodigoVerificacao");
    }

    /**
     * getXLocEmi, getXLocPrestacao, getCLocIncid, getXLocIncid, getInfDPSCLocEmi and
     * getServLocPrestCLocPrestacao all read the same two CodigoMunicipio keys in the same order,
     * so they return equal values; editing the keys in one of them does not change the others.
     */
    public String getXLocEmi() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
        }
        return value;
    }

    public String getXLocPrestacao() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
        }
        return value;
    }

    /**
     * The Numero text is passed through ToolString.onlyNumbers before Long.valueOf; if that leaves
     * "123" the result is 123L, and if it leaves nothing the result is null. A run of digits too
     * long for a long makes Long.valueOf throw NumberFormatException, which is not caught.
     */
    public Long getNNFSe() {
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.Numero"));
        return ToolMethods.isStrWithData(value) ? Long.valueOf(value) : null;
    }

    public String getCLocIncid() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
        }
        return value;
    }

    public String getXLocIncid() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
        }
        return value;
    }

    /**
     * Returns null whatever the map holds.
     */
    public String getXTribNac() {
        return null;
    }

    /**
     * Uses the same ItemListaServico keys in the same order as getServCServCTribMun and
     * getServCIntContrib, so all three return the same value.
     */
    public String getXTribMun() {
        String res = data.get("CompNfse.Nfse.InfNfse.Servico.ItemListaServico");
        if (!ToolMethods.isStrWithData(res)) {
            res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.ItemListaServico");
        }
        return res;
    }

    /**
     * Fixed value, not read from the map; getDPSVersao and getInfDPSVerAplic return the same text.
     */
    public String getVerAplic() {
        return "1.00";
    }

    /**
     * Fixed value, not read from the map.
     */
    public Integer getAmbGer() {
        return 0;
    }

    /**
     * Fixed value, not read from the map.
     */
    public Integer getTpEmis() {
        return 0;
    }

    /**
     * Fixed value, not read from the map.
     */
    public Integer getCStat() {
        return 100;
    }

    /**
     * Parses DataEmissao, the same key that getInfDPSDhEmi reads; there is no fallback to the
     * declaration layout, so a missing or empty value gives null.
     */
    public Date getDhProc() {
        String dateStr = data.get("CompNfse.Nfse.InfNfse.DataEmissao");
        if (ToolMethods.isStrWithData(dateStr)) {
            try {
                return ToolDate.getMagicDate(dateStr);
            } catch (ParseException ex) {
                // A ParseException is only logged through TLogger; execution then goes on to
                // return null, so callers see an unparseable date as an absent one.
                TLogger.get(this.getClass()).error(ex);
            }
        }
        return null;
    }

    /**
     * Reads the same Numero key as getNNFSe and parses it the same way, so both return the same
     * number.
     */
    public Long getNDFSe() {
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.Numero"));
        return ToolMethods.isStrWithData(value) ? Long.valueOf(value) : null;
    }

    /**
     * Stops at the first of six keys that has data: direct Cnpj, direct Cpf, CpfCnpj.Cnpj, the
     * declaration's Cnpj, the declaration's Cpf, then CpfCnpj.Cpf. A CNPJ found under the
     * declaration therefore wins over a CPF placed under IdentificacaoPrestador.CpfCnpj.
     */
    public String getEmitCNPJ() {
        String doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.Cnpj");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.Cpf");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.CpfCnpj.Cnpj");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Prestador.CpfCnpj.Cnpj");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Prestador.CpfCnpj.Cpf");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        // The last key is returned without any check, so the result may be null or empty when no
        // key has data.
        doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.CpfCnpj.Cpf");
        return doc;
    }

    /**
     * Tries the direct InscricaoMunicipal and then the declaration's Prestador one; getPrestIM
     * reads the same two keys in the same order.
     */
    public String getEmitIM() {
        String doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.InscricaoMunicipal");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Prestador.InscricaoMunicipal");
        return doc;
    }

    /**
     * Both paths return the RazaoSocial value, so the result is simply what the map holds for that
     * key, with no declaration-layout fallback.
     */
    public String getEmitXNome() {
        String doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.RazaoSocial");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        return doc;
    }

    /**
     * As with getEmitXNome, the result is the NomeFantasia value or null, with no fallback key.
     */
    public String getEmitXFant() {
        String doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.NomeFantasia");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        return doc;
    }

    /**
     * The emitter address getters read only keys under PrestadorServico.Endereco, with no
     * declaration-layout fallback, and return null when the key is absent.
     */
    public String getEmitEnderNacXLgr() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Endereco");
    }

    public String getEmitEnderNacNro() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Numero");
    }

    public String getEmitEnderNacXBairro() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Bairro");
    }

    public String getEmitEnderNacCMun() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.CodigoMunicipio");
    }

    public String getEmitEnderNacUF() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Uf");
    }

    public String getEmitEnderNacCEP() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Cep");
    }

    /**
     * getEmitFone and getEmitEmail read the same Contato keys as getPrestFone and getPrestEmail.
     */
    public String getEmitFone() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Telefone");
    }

    public String getEmitEmail() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Email");
    }

    /**
     * Falls back to ValoresNfse.BaseCalculo, whereas getValoresDPSTribTribFedPiscofinsVBCPisCofins
     * falls back to the declaration's BaseCalculo, so the two can differ.
     */
    public Double getValoresVBC() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.BaseCalculo");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.ValoresNfse.BaseCalculo");
        }
        // Double.valueOf expects a dot as decimal separator: "1500.50" gives 1500.5, while
        // "1500,50" throws NumberFormatException, which nothing here catches.
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    /**
     * Tries three Aliquota keys in order and scales the first one with data through
     * ajustaAliquota.
     */
    public Double getValoresPAliqAplic() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.Aliquota");
        if (ToolMethods.isStrWithData(value)) {
            return ajustaAliquota(value);
        }
        value = data.get("CompNfse.Nfse.InfNfse.ValoresNfse.Aliquota");
        if (ToolMethods.isStrWithData(value)) {
            return ajustaAliquota(value);
        }
        value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.Aliquota");
        if (ToolMethods.isStrWithData(value)) {
            return ajustaAliquota(value);
        }
        // With no rate in any key the result is 0.0, not null, so callers cannot tell a missing
        // rate from a zero one.
        return 0.0;
    }

    /**
     * Has no ValoresNfse.ValorIss alternative and returns 0.0 rather than null when both keys lack
     * data.
     */
    public Double getValoresVISSQN() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorIss");
        if (ToolMethods.isStrWithData(value)) {
            return Double.valueOf(value);
        }
        value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorIss");
        if (ToolMethods.isStrWithData(value)) {
            return Double.valueOf(value);
        }
        return 0.0;
    }

    /**
     * Returns null when neither OutrasRetencoes key has data, unlike getValoresVISSQN, which
     * returns 0.0.
     */
    public Double getValoresVTotalRet() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.OutrasRetencoes");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.ValoresNfse.OutrasRetencoes");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    public Double getValoresVLiq() {
        // The order decides the result: ValorLiquidoNfse1, then ValorLiquidoNfse, then
        // ValoresNfse.ValorLiquidoNfse, then the calculation base. The first non-empty key wins
        // even if a later key also holds a value. Returns 0.0 when none is present.
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorLiquidoNfse1");
        if (ToolMethods.isStrWithData(value)) {
            return Double.valueOf(value);
        }
        value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorLiquidoNfse");
        if (ToolMethods.isStrWithData(value)) {
            return Double.valueOf(value);
        }
        value = data.get("CompNfse.Nfse.InfNfse.ValoresNfse.ValorLiquidoNfse");
        if (ToolMethods.isStrWithData(value)) {
            return Double.valueOf(value);
        }
        // This last fallback reads only Servico.Valores.BaseCalculo, not ValoresNfse.BaseCalculo,
        // so it can return 0.0 in cases where getValoresVBC finds a value.
        value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.BaseCalculo");
        if (ToolMethods.isStrWithData(value)) {
            return Double.valueOf(value);
        }
        return 0.0;
    }

    /**
     * Same key as getServInfoComplXInfComp; neither falls back to the declaration layout.
     */
    public String getValoresXOutInf() {
        return data.get("CompNfse.Nfse.InfNfse.OutrasInformacoes");
    }

    /**
     * Fixed value, not read from the map.
     */
    public String getDPSVersao() {
        return "1.00";
    }

    /**
     * Returns null whatever the map holds.
     */
    public String getInfDPSId() {
        return null;
    }

    /**
     * Returns null whatever the map holds.
     */
    public Integer getInfDPSTpAmb() {
        return null;
    }

    /**
     * Same key and handling as getDhProc, so both return equal dates or both return null.
     */
    public Date getInfDPSDhEmi() {
        String dateStr = data.get("CompNfse.Nfse.InfNfse.DataEmissao");
        if (ToolMethods.isStrWithData(dateStr)) {
            try {
                return ToolDate.getMagicDate(dateStr);
            } catch (ParseException ex) {
                TLogger.get(this.getClass()).error(ex);
            }
        }
        return null;
    }

    public String getInfDPSVerAplic() {
        return "1.00";
    }

    /**
     * Returns the Serie text unchanged, with no fallback key.
     */
    public String getInfDPSSerie() {
        return data.get("CompNfse.Nfse.InfNfse.IdentificacaoRps.Serie");
    }

    /**
     * Reads IdentificacaoRps.Numero, not the invoice Numero used by getNNFSe; the text is reduced
     * with ToolString.onlyNumbers and then parsed with Long.valueOf, and gives null when that
     * leaves nothing.
     */
    public Long getInfDPSNDPS() {
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.IdentificacaoRps.Numero"));
        return ToolMethods.isStrWithData(value) ? Long.valueOf(value) : null;
    }

    /**
     * Competencia is looked up directly first and then under the declaration, and only the chosen
     * value is parsed, so an unparseable direct value is logged and gives null even when the
     * declaration holds a good one.
     */
    public Date getInfDPSDCompet() {
        String competencia = data.get("CompNfse.Nfse.InfNfse.Competencia");
        if (!ToolMethods.isStrWithData(competencia)) {
            competencia = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Competencia");
        }
        if (ToolMethods.isStrWithData(competencia)) {
            try {
                return ToolDate.getMagicDate(competencia);
            } catch (ParseException ex) {
                TLogger.get(this.getClass()).error(ex);
            }
        }
        return null;
    }

    /**
     * Always the PRESTADOR constant of EnumConstEmitenteRpsNFSeNac, whatever the map holds.
     */
    public Integer getInfDPSTpEmit() {
        return Integer.valueOf(EnumConstEmitenteRpsNFSeNac.PRESTADOR.getValue());
    }

    public String getInfDPSCLocEmi() {
        String res = data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
        if (!ToolMethods.isStrWithData(res)) {
            res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
        }
        return res;
    }

    /**
     * Uses the same six keys as getEmitCNPJ but tries IdentificacaoPrestador.CpfCnpj.Cpf before
     * the two declaration keys, so when both are filled this method can return a CPF where
     * getEmitCNPJ returns the declaration's CNPJ.
     */
    public String getPrestCNPJ() {
        String doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.Cnpj");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.Cpf");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.CpfCnpj.Cnpj");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.CpfCnpj.Cpf");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Prestador.CpfCnpj.Cnpj");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        // The last key is returned without any check, so the result may be null or empty.
        doc = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Prestador.CpfCnpj.Cpf");
        return doc;
    }

    public String getPrestIM() {
        String doc = data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.InscricaoMunicipal");
        if (ToolMethods.isStrWithData(doc)) {
            return doc;
        }
        doc = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Prestador.InscricaoMunicipal");
        return doc;
    }

    public String getPrestFone() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Telefone");
    }

    public String getPrestEmail() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Email");
    }

    /**
     * OptanteSimplesNacional is reduced with ToolString.onlyNumbers before Integer.valueOf; if
     * that leaves "2" the result is 2. The declaration's key is tried only when the direct one
     * leaves nothing, and null is returned when both do.
     */
    public Integer getPrestRegTribOpSimpNac() {
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.OptanteSimplesNacional"));
        if (ToolMethods.isStrWithData(value)) {
            return Integer.valueOf(value);
        }
        value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.OptanteSimplesNacional"));
        return ToolMethods.isStrWithData(value) ? Integer.valueOf(value) : null;
    }

    /**
     * Returns null whatever the map holds.
     */
    public Integer getPrestRegTribRegApTribSN() {
        return null;
    }

    /**
     * Reads only the direct RegimeEspecialTributacao key, with no declaration-layout fallback.
     */
    public Integer getPrestRegTribRegEspTrib() {
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.RegimeEspecialTributacao"));
        return ToolMethods.isStrWithData(value) ? Integer.valueOf(value) : null;
    }

    /**
     * In the direct layout Cpf is tried before Cnpj, while under the declaration Cnpj comes before
     * Cpf, first for the Tomador element and then for TomadorServico; the first of the six keys
     * with data wins.
     */
    public String getTomaCPFCNPJ() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.IdentificacaoTomador.CpfCnpj.Cpf");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.IdentificacaoTomador.CpfCnpj.Cnpj");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.IdentificacaoTomador.CpfCnpj.Cnpj");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.IdentificacaoTomador.CpfCnpj.Cpf");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.IdentificacaoTomador.CpfCnpj.Cnpj");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.IdentificacaoTomador.CpfCnpj.Cpf");
        return res;
    }

    /**
     * Tries the direct taker, the declaration's Tomador and then the declaration's TomadorServico;
     * the last value is returned unchecked.
     */
    public String getTomaIM() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.IdentificacaoTomador.InscricaoMunicipal");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.IdentificacaoTomador.InscricaoMunicipal");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.IdentificacaoTomador.InscricaoMunicipal");
        return res;
    }

    /**
     * Only two keys are tried here; unlike the other taker getters there is no TomadorServico
     * variant under the declaration.
     */
    public String getTomaFone() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Contato.Telefone");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Contato.Telefone");
        return res;
    }

    /**
     * Returns null whatever the map holds.
     */
    public String getTomaNIF() {
        return null;
    }

    /**
     * Returns null whatever the map holds.
     */
    public Integer getTomaCNaoNIF() {
        return null;
    }

    /**
     * The taker's own name is tried first, then the declaration-layout taker names.
     */
    public String getTomaXNome() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.RazaoSocial");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.RazaoSocial");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        // This last TomadorServico key is returned unchecked, so null or an empty string comes
        // back when no key has data.
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.RazaoSocial");
        return res;
    }

    /**
     * Each taker address getter tries the same three locations in the same order, direct
     * TomadorServico.Endereco, the declaration's Tomador.Endereco and then the declaration's
     * TomadorServico.Endereco, and returns the first value with data or, failing that, the last
     * value as it is.
     */
    public String getTomaEndEndNacCMun() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.CodigoMunicipio");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.CodigoMunicipio");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.Endereco.CodigoMunicipio");
        return res;
    }

    public String getTomaEndEndNacCEP() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Cep");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Cep");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.Endereco.Cep");
        return res;
    }

    public String getTomaEndXLgr() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Endereco");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Endereco");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.Endereco.Endereco");
        return res;
    }

    public String getTomaEndNro() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Numero");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Numero");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.Endereco.Numero");
        return res;
    }

    public String getTomaEndXCpl() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Complemento");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Complemento");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.Endereco.Complemento");
        return res;
    }

    public String getTomaEndXBairro() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Bairro");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Bairro");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.Endereco.Bairro");
        return res;
    }

    /**
     * Follows the same three-key order as the taker address getters, ending with the unchecked
     * TomadorServico value.
     */
    public String getTomaEmail() {
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.Contato.Email");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Contato.Email");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.TomadorServico.Contato.Email");
        return res;
    }

    public String getServLocPrestCLocPrestacao() {
        String res = data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
        if (!ToolMethods.isStrWithData(res)) {
            res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
        }
        return res;
    }

    /**
     * Returns null whatever the map holds.
     */
    public String getServCServCTribNac() {
        return null;
    }

    public String getServCServCTribMun() {
        String res = data.get("CompNfse.Nfse.InfNfse.Servico.ItemListaServico");
        if (!ToolMethods.isStrWithData(res)) {
            res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.ItemListaServico");
        }
        return res;
    }

    /**
     * Nbs is read directly and then under the declaration; null when neither key exists.
     */
    public String getServCServCNBS() {
        String res = data.get("CompNfse.Nfse.InfNfse.Servico.Nbs");
        if (!ToolMethods.isStrWithData(res)) {
            res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Nbs");
        }
        return res;
    }

    /**
     * Same ItemListaServico keys as getXTribMun and getServCServCTribMun.
     */
    public String getServCIntContrib() {
        String res = data.get("CompNfse.Nfse.InfNfse.Servico.ItemListaServico");
        if (!ToolMethods.isStrWithData(res)) {
            res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.ItemListaServico");
        }
        return res;
    }

    /**
     * Returns the Discriminacao text unchanged from the first location that has data.
     */
    public String getServCServXDescServ() {
        String res = data.get("CompNfse.Nfse.InfNfse.Servico.Discriminacao");
        if (!ToolMethods.isStrWithData(res)) {
            res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Discriminacao");
        }
        return res;
    }

    public String getServInfoComplXInfComp() {
        return data.get("CompNfse.Nfse.InfNfse.OutrasInformacoes");
    }

    /**
     * Returns null, not 0.0, when neither ValorServicos key has data.
     */
    public Double getValoresDPSVServPrestVServ() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorServicos");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorServicos");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    /**
     * Unlike getValoresPAliqAplic this does not try ValoresNfse.Aliquota, but it scales the same
     * way: "0.05" gives 5.0, "5" gives 500.0, which is then divided back to 5.0, and with no value
     * the result is 0.0.
     */
    public Double getValoresDPSTribTribMunPAliq() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.Aliquota");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.Aliquota");
        }
        double aliquota = ToolMethods.isStrWithData(value) ? Double.parseDouble(value) * 100.0 : 0.0;
        if (aliquota >= 100.0) {
            aliquota = aliquota / 100.0;
        }
        return aliquota;
    }

    /**
     * Fixed value, not read from the map.
     */
    public Integer getValoresDPSTribTotTribIndTotTrib() {
        return 0;
    }

    /**
     * Takes getValoresVLiq's chain of keys and its 0.0 default, so this value always equals the
     * liquid value.
     */
    public Double getValoresDPSVServPrestVReceb() {
        return getValoresVLiq();
    }

    /**
     * Both discount getters and getValoresDPSVDedRedVDR read the direct Valores key and then the
     * declaration's, and return null when neither has data.
     */
    public Double getValoresDPSVDescCondIncondVDescIncond() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.DescontoIncondicionado");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.DescontoIncondicionado");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    public Double getValoresDPSVDescCondIncondVDescCond() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.DescontoCondicionado");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.DescontoCondicionado");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    public Double getValoresDPSVDedRedVDR() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorDeducoes");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorDeducoes");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    /**
     * Returns null whatever the map holds.
     */
    public String getValoresDPSTribTribFedPiscofinsCST() {
        return null;
    }

    /**
     * Falls back to the declaration's BaseCalculo, not ValoresNfse.BaseCalculo as getValoresVBC
     * does.
     */
    public Double getValoresDPSTribTribFedPiscofinsVBCPisCofins() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.BaseCalculo");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.BaseCalculo");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    /**
     * Fixed 0.0 rate, not read from the map; getValoresDPSTribTribFedPiscofinsPAliqCofins does the
     * same.
     */
    public Double getValoresDPSTribTribFedPiscofinsPAliqPis() {
        return 0.0;
    }

    public Double getValoresDPSTribTribFedPiscofinsPAliqCofins() {
        return 0.0;
    }

    /**
     * The PIS, COFINS, INSS, IR and CSLL getters share one pattern: direct Valores key, then the
     * declaration's, parsed with Double.valueOf, or null when both lack data.
     */
    public Double getValoresDPSTribTribFedPiscofinsVPis() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorPis");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorPis");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    public Double getValoresDPSTribTribFedPiscofinsVCofins() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorCofins");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorCofins");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    /**
     * Fixed value, not read from the map.
     */
    public Integer getValoresDPSTribTribFedPiscofinsTpRetPisCofins() {
        return 0;
    }

    public Double getValoresDPSTribTribFedVRetCP() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorInss");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorInss");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    public Double getValoresDPSTribTribFedVRetIRRF() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorIr");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorIr");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    public Double getValoresDPSTribTribFedVRetCSLL() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorCsll");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorCsll");
        }
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    /**
     * Fixed value, not read from the map.
     */
    public Integer getValoresDPSTribTribMunTribISSQN() {
        return 1;
    }

    /**
     * The fallback key is Servico.IssRetido, without the Valores level used by the first key. The
     * text goes straight to Integer.valueOf without ToolString.onlyNumbers, so "1" gives 1 but
     * "1.0" or " 1" throws NumberFormatException.
     */
    public Integer getValoresDPSTribTribMunTpRetISSQN() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.IssRetido");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.IssRetido");
        }
        return ToolMethods.isStrWithData(value) ? Integer.valueOf(value) : null;
    }

    /**
     * Reduces the CodigoVerificacao from getId with ToolString.onlyNumbers; when getId finds
     * nothing, the result is whatever onlyNumbers returns for null.
     */
    public String getChaveNFSe() {
        return ToolString.onlyNumbers(getId());
    }

    /**
     * Reads the same key as getId, only declared as Object.
     */
    public Object getCodigoVerificacao() {
        return data.get("CompNfse.Nfse.InfNfse.CodigoVerificacao");
    }

    /*
     * Converte a aliquota fracionaria (0,05) em percentual (5); valores que ja
     * resultariam em 100 ou mais sao mantidos como vieram.
     */
    private Double ajustaAliquota(String value) {
        // Multiplies the parsed rate by 100, so "0.05" becomes 5.0; callers pass only values that
        // have already passed isStrWithData.
        var aliquota = ToolMethods.isStrWithData(value) ? Double.parseDouble(value) * 100.0 : null;
        // Values of 100 or more after scaling are divided back: "5" gives 500.0 and then 5.0, and
        // "1" gives exactly 100.0 and then 1.0, so a whole-number percentage of 1 or more is kept
        // as it came.
        if (aliquota >= 100.0) {
            aliquota = aliquota / 100.0;
        }
        return aliquota;
    }
}
