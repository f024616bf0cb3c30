/*
 * Exposes a flat map of dotted XML element paths, all rooted at CompNfse.Nfse.InfNfse, through the
 * NFSeInterface getters, so that one NFS-e document can be read as national-layout fields. Most
 * getters look up a single key and either return the raw string or parse it into Long, Integer,
 * Double or Date. Getters for fields this layout lacks return fixed constants or null. Several
 * getters share the same key. The map is the only state, and no getter changes it, so the getters
 * can be called in any order and any number of times.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.impl;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isStrWithData;

import com.fenrevio.basementor.constants.enums.rps.EnumConstEmitenteRpsNFSeNac;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.NFSeInterface;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Map;

/**
 * Every lookup goes through data.get, so an absent key gives null. The numeric and date getters
 * turn that null into a null result, but they throw when a value is present and malformed.
 */
public class NFSeISSIntegraImpl implements NFSeInterface {

    /**
     * The keys are element paths joined with dots. The constructor keeps the caller's map
     * reference, so entries the caller changes later show up in later getter results. A null map
     * makes every map-reading getter throw NullPointerException.
     */
    private Map<String, String> data;

    public NFSeISSIntegraImpl(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String getId() {
        // The verification code serves as the identifier. getCodigoVerificacao reads the same key,
        // and getChaveNFSe derives its key from this value.
        return data.get("CompNfse.Nfse.InfNfse.CodigoVerificacao");
    }

    @Override
    public String getXLocEmi() {
        // The emission, prestation and incidence location getters and getInfDPSCLocEmi all return
        // this same service municipality code, even where the getter name asks for a name rather
        // than a code.
        return data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
    }

    @Override
    public String getXLocPrestacao() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
    }

    @Override
    public Long getNNFSe() {
        // The raw number goes through ToolString.onlyNumbers before parsing, and isStrWithData
        // guards against an absent or empty result. Long.valueOf throws NumberFormatException if
        // the remaining text has more digits than a long can hold.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.Numero"));
        return (isStrWithData(value)) ? Long.valueOf(value) : null;
    }

    @Override
    public String getCLocIncid() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
    }

    @Override
    public String getXLocIncid() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
    }

    @Override
    public String getXTribNac() {
        // Always null; this getter does not consult the map.
        return null;
    }

    @Override
    public String getXTribMun() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.ItemListaServico");
    }

    @Override
    public String getVerAplic() {
        // The getters from here through getCStat return fixed values that are not read from the
        // document.
        return "1.00";
    }

    @Override
    public Integer getAmbGer() {
        return 0;
    }

    @Override
    public Integer getTpEmis() {
        return 0;
    }

    @Override
    public Integer getCStat() {
        return 100;
    }

    @Override
    public Date getDhProc() {
        // LocalDateTime.parse needs an ISO local date-time such as yyyy-MM-ddTHH:mm:ss. A
        // date-only value or one carrying an offset throws DateTimeParseException.
        String str = data.get("CompNfse.Nfse.InfNfse.DataEmissao");
        if (isStrWithData(str)) {
            LocalDateTime ldt = LocalDateTime.parse(str);
            // The parsed wall-clock time is read as America/Sao_Paulo time, so the resulting
            // Date's instant falls three hours later in UTC whenever that zone is at UTC-3.
            return Date.from(ldt.atZone(ZoneId.of("America/Sao_Paulo")).toInstant());
        }
        return null;
    }

    @Override
    public Long getNDFSe() {
        // Parsed the same way as getNNFSe, so both numbers always match.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.Numero"));
        return (isStrWithData(value)) ? Long.valueOf(value) : null;
    }

    @Override
    public String getEmitCNPJ() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.Cnpj");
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
        // Double.valueOf expects a dot as the decimal separator. A value like 1.234,56 throws
        // NumberFormatException, while 1234.56 parses as written.
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.BaseCalculo");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresPAliqAplic() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.Aliquota");
        // Aliquota is treated as a fraction and scaled to a percentage. For example, 0.05 times
        // 100 gives about 5.0, within double rounding. A value already written as a percentage,
        // such as 5, would become 500.
        return (isStrWithData(value)) ? Double.parseDouble(value) * 100 : null;
    }

    @Override
    public Double getValoresVISSQN() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorIss");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresVTotalRet() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.OutrasRetencoes");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresVLiq() {
        // The key ValorLiquidoNfse1 is used as written. If no entry has exactly this path, the
        // result is null. getValoresDPSVServPrestVReceb reads the same key.
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorLiquidoNfse1");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public String getValoresXOutInf() {
        return data.get("CompNfse.Nfse.InfNfse.OutrasInformacoes");
    }

    @Override
    public String getDPSVersao() {
        return "1.00";
    }

    @Override
    public String getInfDPSId() {
        return null;
    }

    @Override
    public Integer getInfDPSTpAmb() {
        return null;
    }

    @Override
    public Date getInfDPSDhEmi() {
        String str = data.get("CompNfse.Nfse.InfNfse.DataEmissao");
        if (isStrWithData(str)) {
            LocalDateTime ldt = LocalDateTime.parse(str);
            // The conversion matches getDhProc, so the emission date and the processing date
            // always come out as the same instant.
            return Date.from(ldt.atZone(ZoneId.of("America/Sao_Paulo")).toInstant());
        }
        return null;
    }

    @Override
    public String getInfDPSVerAplic() {
        return "1.00";
    }

    @Override
    public String getInfDPSSerie() {
        return data.get("CompNfse.Nfse.InfNfse.IdentificacaoRps.Serie");
    }

    @Override
    public Long getInfDPSNDPS() {
        // The RPS number gets the same digit filtering and Long parsing as the NFS-e number, but
        // it is read from IdentificacaoRps.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.IdentificacaoRps.Numero"));
        return (isStrWithData(value)) ? Long.valueOf(value) : null;
    }

    @Override
    public Date getInfDPSDCompet() {
        String str = data.get("CompNfse.Nfse.InfNfse.Competencia");
        if (isStrWithData(str)) {
            // Unlike the emission date, the competence value is converted by ToolDate.asDate
            // instead of the fixed São Paulo zone. The string must still be a full ISO local
            // date-time.
            LocalDateTime ldt = LocalDateTime.parse(str);
            return ToolDate.asDate(ldt);
        }
        return null;
    }

    @Override
    public Integer getInfDPSTpEmit() {
        // The enum's value is parsed with Integer.valueOf, which throws NumberFormatException if
        // that value is not numeric text.
        return Integer.valueOf(EnumConstEmitenteRpsNFSeNac.PRESTADOR.getValue());
    }

    @Override
    public String getInfDPSCLocEmi() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
    }

    @Override
    public String getPrestCNPJ() {
        return data.get("CompNfse.Nfse.InfNfse.PrestadorServico.IdentificacaoPrestador.Cnpj");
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
        // Whatever digits remain are parsed as they stand, so the integer is the document's own
        // code with no mapping applied.
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.OptanteSimplesNacional"));
        return (isStrWithData(value)) ? Integer.valueOf(value) : null;
    }

    @Override
    public Integer getPrestRegTribRegApTribSN() {
        return null;
    }

    @Override
    public Integer getPrestRegTribRegEspTrib() {
        String value = ToolString.onlyNumbers(data.get("CompNfse.Nfse.InfNfse.RegimeEspecialTributacao"));
        return (isStrWithData(value)) ? Integer.valueOf(value) : null;
    }

    @Override
    public String getTomaCPFCNPJ() {
        // A CPF takes precedence. The CNPJ is returned only when the CPF entry is absent or empty,
        // and it can itself be null.
        String res = data.get("CompNfse.Nfse.InfNfse.TomadorServico.IdentificacaoTomador.CpfCnpj.Cpf");
        if (isStrWithData(res)) {
            return res;
        }
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.IdentificacaoTomador.CpfCnpj.Cnpj");
    }

    @Override
    public String getTomaIM() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.IdentificacaoTomador.InscricaoMunicipal");
    }

    @Override
    public String getTomaFone() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Contato.Telefone");
    }

    @Override
    public String getTomaNIF() {
        return null;
    }

    @Override
    public Integer getTomaCNaoNIF() {
        return null;
    }

    @Override
    public String getTomaXNome() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.RazaoSocial");
    }

    @Override
    public String getTomaEndEndNacCMun() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.CodigoMunicipio");
    }

    @Override
    public String getTomaEndEndNacCEP() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Cep");
    }

    @Override
    public String getTomaEndXLgr() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Endereco");
    }

    @Override
    public String getTomaEndNro() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Numero");
    }

    @Override
    public String getTomaEndXCpl() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Complemento");
    }

    @Override
    public String getTomaEndXBairro() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Endereco.Bairro");
    }

    @Override
    public String getTomaEmail() {
        return data.get("CompNfse.Nfse.InfNfse.TomadorServico.Contato.Email");
    }

    @Override
    public String getServLocPrestCLocPrestacao() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.CodigoMunicipio");
    }

    @Override
    public String getServCServCTribNac() {
        return null;
    }

    @Override
    public String getServCServCTribMun() {
        // getXTribMun and getServCIntContrib return this same ItemListaServico value.
        return data.get("CompNfse.Nfse.InfNfse.Servico.ItemListaServico");
    }

    @Override
    public String getServCServCNBS() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.Nbs");
    }

    @Override
    public String getServCIntContrib() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.ItemListaServico");
    }

    @Override
    public String getServCServXDescServ() {
        return data.get("CompNfse.Nfse.InfNfse.Servico.Discriminacao");
    }

    @Override
    public String getServInfoComplXInfComp() {
        return data.get("CompNfse.Nfse.InfNfse.OutrasInformacoes");
    }

    @Override
    public Double getValoresDPSVServPrestVServ() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorServicos");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribMunPAliq() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.Aliquota");
        // This rate uses the same fraction-to-percentage scaling as getValoresPAliqAplic, so both
        // rates stay equal.
        return (isStrWithData(value)) ? Double.valueOf(value) * 100 : null;
    }

    @Override
    public Integer getValoresDPSTribTribMunTribISSQN() {
        // Fixed value; the document is not consulted.
        return 1;
    }

    @Override
    public Integer getValoresDPSTribTribMunTpRetISSQN() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.IssRetido");
        // Unlike the numeric identifiers, IssRetido is not passed through onlyNumbers. A value of
        // 1 parses to 1, but any non-digit text, or digits with surrounding spaces, throws
        // NumberFormatException.
        return (isStrWithData(value)) ? Integer.valueOf(value) : null;
    }

    @Override
    public Integer getValoresDPSTribTotTribIndTotTrib() {
        return 0;
    }

    @Override
    public Double getValoresDPSVServPrestVReceb() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorLiquidoNfse1");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSVDescCondIncondVDescIncond() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.DescontoIncondicionado");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSVDescCondIncondVDescCond() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.DescontoCondicionado");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSVDedRedVDR() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorDeducoes");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public String getValoresDPSTribTribFedPiscofinsCST() {
        return null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVBCPisCofins() {
        // This base reuses the ISS BaseCalculo key, so it always equals getValoresVBC.
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.BaseCalculo");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsPAliqPis() {
        // PIS and COFINS rates are fixed at zero, even though the PIS and COFINS amounts below are
        // read from the document.
        return Double.valueOf(0);
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsPAliqCofins() {
        return Double.valueOf(0);
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVPis() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorPis");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedPiscofinsVCofins() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorCofins");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Integer getValoresDPSTribTribFedPiscofinsTpRetPisCofins() {
        // Fixed value; no retention flag is read for PIS and COFINS.
        return 0;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetCP() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorInss");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetIRRF() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorIr");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public Double getValoresDPSTribTribFedVRetCSLL() {
        String value = data.get("CompNfse.Nfse.InfNfse.Servico.Valores.ValorCsll");
        return (isStrWithData(value)) ? Double.valueOf(value) : null;
    }

    @Override
    public String getChaveNFSe() {
        // The key is the verification code reduced by ToolString.onlyNumbers, so any letters in
        // that code are dropped from the key.
        return ToolString.onlyNumbers(getId());
    }

    @Override
    public Object getCodigoVerificacao() {
        // The raw map value is returned, typed as Object. Callers must cast it back to String to
        // use it as text.
        return data.get("CompNfse.Nfse.InfNfse.CodigoVerificacao");
    }

}
