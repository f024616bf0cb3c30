/*
 * Turns an NFS-e document that has already been flattened into a map into the values NFSeInterface
 * asks for. The map's keys are dot-separated element paths under CompNfse.Nfse, and its values are
 * the element text. Each getter reads one fixed path, or two in fallback order, and converts the
 * text to Long, Integer, Double or Date when needed. Fields the map does not carry come back as
 * constants or null. The map is the only state, and nothing is cached, so getters may be called in
 * any order and each one that reads the map does so again on every call.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.impl;

import com.fenrevio.basementor.constants.enums.opcoesfaturamentonfse.EnumConstTipoAmbienteNFSe;
import com.fenrevio.basementor.constants.enums.rps.EnumConstEmitenteRpsNFSeNac;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.NFSeInterface;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class NFSeElotechImpl implements NFSeInterface {

    /**
     * Holds the same map the caller passed in, not a copy, so later changes the caller makes to it
     * show up in every getter. A null map makes the first getter that reads it throw
     * NullPointerException.
     */
    private Map<String, String> data;

    public NFSeElotechImpl(Map<String, String> data) {
        this.data = data;
    }


    @Override
    public String getId() {
        return data.get("CompNfse.Nfse.InfNfse.CodigoVerificacao");
    }

    @Override
    public String getXLocEmi() {
        // The issuing place, the place of service, the incidence place and the DPS issuing place
        // all come from the single Servico.CodigoMunicipio element, so these getters always agree.
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
    }

    @Override
    public String getXLocPrestacao() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
    }

    @Override
    public Long getNNFSe() {
        // Only the text that ToolString.onlyNumbers keeps is parsed. A digit string longer than a
        // long can hold makes Long.valueOf throw NumberFormatException instead of returning null.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.Numero"));
        return ToolMethods.isStrWithData(value) ? Long.valueOf(value) : null;
    }

    @Override
    public String getCLocIncid() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
    }

    @Override
    public String getXLocIncid() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
    }

    @Override
    public String getXTribNac() {
        // Only a municipal service code is read, from ItemListaServico; the national code is
        // always null.
        return null;
    }

    @Override
    public String getXTribMun() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.ListaItensServico.ItemServico.ItemListaServico");
    }

    @Override
    public String getVerAplic() {
        return data.get("CompNfse.Nfse.versao");
    }

    @Override
    public Integer getAmbGer() {
        // Every imported document is reported as coming from production, whatever the XML says.
        return  EnumConstTipoAmbienteNFSe.IDENT_AMBIENTE_PRODUCAO_NFSE.getValue();
    }

    @Override
    public Integer getTpEmis() {
        // Emission type, status and the DPS version fields further down are fixed values, not read
        // from the map.
        return 0;
    }

    @Override
    public Integer getCStat() {
        return 100;
    }

    @Override
    public Date getDhProc() {
        // Uses the same DataEmissao element as getInfDPSDhEmi, so the processing time and the DPS
        // emission time are always equal.
        String str = data.get("CompNfse.Nfse.InfNfse.DataEmissao");
        if (ToolMethods.isStrWithData(str)) {
            try {
                // A ParseException is logged and mapped to null, so a bad date never stops the
                // import. Absent or unaccepted text also gives null, without logging.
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
        // Reads the same Numero element as getNNFSe, so both numbers are always identical.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.Numero"));
        return ToolMethods.isStrWithData(value) ? Long.valueOf(value) : null;
    }

    @Override
    public String getEmitCNPJ() {
        // Issuer data is read from PrestadorServico, and only its Cnpj element is read, never a
        // Cpf. getPrestCNPJ, getPrestIM, getPrestFone and getPrestEmail read the same paths as
        // their Emit counterparts.
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.CpfCnpj.Cnpj");
    }

    @Override
    public String getEmitIM() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.InscricaoMunicipal");
    }

    @Override
    public String getEmitXNome() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.RazaoSocial");
    }

    @Override
    public String getEmitXFant() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.NomeFantasia");
    }

    @Override
    public String getEmitEnderNacXLgr() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Endereco");
    }

    @Override
    public String getEmitEnderNacNro() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Numero");
    }

    @Override
    public String getEmitEnderNacXBairro() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Bairro");
    }

    @Override
    public String getEmitEnderNacCMun() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.CodigoMunicipio");
    }

    @Override
    public String getEmitEnderNacUF() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Uf");
    }

    @Override
    public String getEmitEnderNacCEP() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Endereco.Cep");
    }

    @Override
    public String getEmitFone() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Telefone");
    }

    @Override
    public String getEmitEmail() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Email");
    }

    @Override
    public Double getValoresVBC() {
        // The calculation base falls back to the service value when BaseCalculo is missing or
        // rejected. For example, if BaseCalculo is absent and ValorServicos is "150.00", the
        // result is 150.0. If both are missing, the result is null.
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.BaseCalculo");
        if (!ToolMethods.isStrWithData(value)) {
            value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorServicos");
        }
        // Double.valueOf accepts only Java number syntax. Text such as "150,00" with a decimal
        // comma throws NumberFormatException to the caller; only a missing value becomes null.
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresPAliqAplic() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.Aliquota");
        // Double.parseDouble followed by boxing gives the same result as the Double.valueOf used
        // by the other amount getters.
        return ToolMethods.isStrWithData(value) ? Double.valueOf(Double.parseDouble(value)) : null;
    }

    @Override
    public Double getValoresVISSQN() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorIss");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresVTotalRet() {
        // The total retained amount is read from the OutrasRetencoes element alone. The INSS, IR
        // and CSLL amounts are exposed separately below and are not added in.
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.OutrasRetencoes");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresVLiq() {
        String value = data.get("CompNfse.Nfse.InfNfse.ValoresNfse.ValorLiquidoNfse");
        // Unlike the other amount getters, a missing net value gives 0.0 rather than null.
        // getValoresDPSVServPrestVReceb inherits this default.
        if (ToolMethods.isStrWithData(value)) {
            return Double.valueOf(value);
        }
        return 0D;
    }

    @Override
    public String getValoresXOutInf() {
        return data.get("CompNfse.Nfse.InfNfse.OutrasInformacoes");
    }

    @Override
    public String getDPSVersao() {
        // Both the DPS version and the DPS application version are the constant "1.00", while
        // getVerAplic reads the versao attribute from the XML.
        return "1.00";
    }

    @Override
    public String getInfDPSId() {
        return null;
    }

    @Override
    public Integer getInfDPSTpAmb() {
        return EnumConstTipoAmbienteNFSe.IDENT_AMBIENTE_PRODUCAO_NFSE.getValue();
    }

    @Override
    public Date getInfDPSDhEmi() {
        String str = data.get("CompNfse.Nfse.InfNfse.DataEmissao");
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
        return "1.00";
    }

    @Override
    public String getInfDPSSerie() {
        // The DPS series and number come from the RPS identification inside the service
        // declaration, not from the NFS-e number.
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Rps.IdentificacaoRps.Serie");
    }

    @Override
    public Long getInfDPSNDPS() {
        // If the RPS number is missing or has no digits, the result is null instead of an
        // exception.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Rps.IdentificacaoRps.Numero"));
        return ToolMethods.isStrWithData(value) ? Long.valueOf(value) : null;
    }

    @Override
    public Date getInfDPSDCompet() {
        // The competence date is parsed in the same way as the emission date. A parse failure is
        // logged and returns null, independently of the other date getters.
        String str = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Competencia");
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
    public Integer getInfDPSTpEmit() {
        // The issuer type is always the provider constant from EnumConstEmitenteRpsNFSeNac,
        // converted to Integer.
        return Integer.valueOf(EnumConstEmitenteRpsNFSeNac.PRESTADOR.getValue());
    }

    @Override
    public String getInfDPSCLocEmi() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
    }

    @Override
    public String getPrestCNPJ() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.CpfCnpj.Cnpj");
    }

    @Override
    public String getPrestIM() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.InscricaoMunicipal");
    }

    @Override
    public String getPrestFone() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Telefone");
    }

    @Override
    public String getPrestEmail() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.Contato.Email");
    }

    @Override
    public Integer getPrestRegTribOpSimpNac() {
        // Only the digits of OptanteSimplesNacional are parsed, so surrounding non-digit
        // characters cannot cause a NumberFormatException here.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.OptanteSimplesNacional"));
        return ToolMethods.isStrWithData(value) ? Integer.valueOf(value) : null;
    }

    @Override
    public Integer getPrestRegTribRegApTribSN() {
        // The Simples Nacional calculation regime is never read from the XML and is always null.
        return null;
    }

    @Override
    public Integer getPrestRegTribRegEspTrib() {
        // The special tax regime is parsed from its digits only. A missing or digit-free value
        // gives null.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.RegimeEspecialTributacao"));
        return ToolMethods.isStrWithData(value) ? Integer.valueOf(value) : null;
    }

    @Override
    public String getTomaCPFCNPJ() {
        // Cpf is preferred over Cnpj. If both elements are filled, the CPF is returned and the
        // CNPJ is ignored. If neither is present, the result is whatever the map holds for Cnpj,
        // which may be null.
        String res = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.IdentificacaoTomador.CpfCnpj.Cpf");
        if (ToolMethods.isStrWithData(res)) {
            return res;
        }
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.IdentificacaoTomador.CpfCnpj.Cnpj");
    }

    @Override
    public String getTomaIM() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.IdentificacaoTomador.InscricaoMunicipal");
    }

    @Override
    public String getTomaFone() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Contato.Telefone");
    }

    @Override
    public String getTomaNIF() {
        // Foreign tax id fields are not read, so both are always null, and a foreign buyer carries
        // no NIF data here.
        return null;
    }

    @Override
    public Integer getTomaCNaoNIF() {
        return null;
    }

    @Override
    public String getTomaXNome() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.RazaoSocial");
    }

    @Override
    public String getTomaEndEndNacCMun() {
        // The buyer's address is read element by element from Tomador.Endereco. Each part that is
        // missing comes back null on its own, independent of the others.
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.CodigoMunicipio");
    }

    @Override
    public String getTomaEndEndNacCEP() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Cep");
    }

    @Override
    public String getTomaEndXLgr() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Endereco");
    }

    @Override
    public String getTomaEndNro() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Numero");
    }

    @Override
    public String getTomaEndXCpl() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Complemento");
    }

    @Override
    public String getTomaEndXBairro() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Endereco.Bairro");
    }

    @Override
    public String getTomaEmail() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Tomador.Contato.Email");
    }

    @Override
    public String getServLocPrestCLocPrestacao() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.CodigoMunicipio");
    }

    @Override
    public String getServCServCTribNac() {
        return null;
    }

    @Override
    public String getServCServCTribMun() {
        // The municipal tax code and the contribution item both return the ItemListaServico text,
        // the same value as getXTribMun.
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.ListaItensServico.ItemServico.ItemListaServico");
    }

    @Override
    public String getServCServCNBS() {
        // The NBS code is returned as stored, with no digit filtering.
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Nbs");
    }

    @Override
    public String getServCIntContrib() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.ListaItensServico.ItemServico.ItemListaServico");
    }

    @Override
    public String getServCServXDescServ() {
        return data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Discriminacao");
    }

    @Override
    public String getServInfoComplXInfComp() {
        // Complementary info and getValoresXOutInf both return OutrasInformacoes unchanged.
        return data.get("CompNfse.Nfse.InfNfse.OutrasInformacoes");
    }

    @Override
    public Double getValoresDPSVServPrestVServ() {
        // The service value is returned as is, without the BaseCalculo preference that
        // getValoresVBC applies.
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorServicos");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribMunPAliq() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.Aliquota");
        // This reads the same Aliquota element as getValoresPAliqAplic, so the two rates are
        // always equal.
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Integer getValoresDPSTribTotTribIndTotTrib() {
        // The total-tribute indicator is always 0, regardless of the document.
        return 0;
    }

    @Override
    public Double getValoresDPSVServPrestVReceb() {
        // Delegates to getValoresVLiq, so the received value is the net NFS-e value, and it is 0.0
        // when that element is missing.
        return getValoresVLiq();
    }

    @Override
    public Double getValoresDPSVDescCondIncondVDescIncond() {
        // The conditional and unconditional discounts are read separately. Either one, or both,
        // can be null when its element is absent.
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.DescontoIncondicionado");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSVDescCondIncondVDescCond() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.DescontoCondicionado");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSVDedRedVDR() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorDeducoes");
        // ValorDeducoes fills the deduction or reduction value. A missing element gives null, not
        // zero.
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public String getValoresDPSTribTribFedPiscofinsCST() {
        // The PIS/COFINS CST is not read and is always null. The PIS and COFINS rates are fixed at
        // 0.0, while their amounts are read from the XML, so the rate and the amount need not
        // match.
        return null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVBCPisCofins() {
        // Unlike getValoresVBC, there is no fallback to ValorServicos here. Without BaseCalculo,
        // the PIS/COFINS base is null even when the service value exists.
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.BaseCalculo");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsPAliqPis() {
        return 0D;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsPAliqCofins() {
        return 0D;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVPis() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorPis");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVCofins() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorCofins");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Integer getValoresDPSTribTribFedPiscofinsTpRetPisCofins() {
        // The PIS/COFINS retention type is always 0, whatever ValorPis or ValorCofins contain.
        return 0;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetCP() {
        // The retained social-security, IRRF and CSLL amounts come from ValorInss, ValorIr and
        // ValorCsll, and each is null when its element is absent.
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorInss");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetIRRF() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorIr");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetCSLL() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.Valores.ValorCsll");
        return ToolMethods.isStrWithData(value) ? Double.valueOf(value) : null;
    }

    @Override
    public Integer getValoresDPSTribTribMunTribISSQN() {
        // The ISSQN tribute code is fixed at 1 for every document.
        return 1;
    }

    @Override
    public Integer getValoresDPSTribTribMunTpRetISSQN() {
        String value = data.get("CompNfse.Nfse.InfNfse.DeclaracaoPrestacaoServico.InfDeclaracaoPrestacaoServico.Servico.IssRetido");
        // IssRetido is parsed without digit filtering, so text with anything besides an optional
        // sign and digits makes Integer.valueOf throw NumberFormatException.
        return ToolMethods.isStrWithData(value) ? Integer.valueOf(value) : null;
    }

    @Override
    public String getChaveNFSe() {
        // The key is built from the digits of getId, which is CodigoVerificacao. Letters in the
        // verification code are dropped, so the key can be shorter than the code or empty.
        return ToolString.onlyNumbers(getId());
    }

    @Override
    public Object getCodigoVerificacao() {
        // Returns the raw verification code text, typed as Object, unlike getChaveNFSe, which
        // keeps only its digits.
        return data.get("CompNfse.Nfse.InfNfse.CodigoVerificacao");
    }
}
