/*
 * Turns a Cte record (company, taker, sender, recipient, values, taxes, cargo and linked NF-e)
 * into the library's CTeNota: montar fills the identification group and hands each other group to
 * a builder that reads one part of the record. criarXmlCteNota only renders the unsigned XML, in
 * the environment of the billing options; enviarCte400 builds in the certificate's environment,
 * writes the access key back onto the record, signs infCte, posts to the synchronous reception of
 * the configuration's state and parses the answer. Text passes through limitar, money through
 * EnvioEventoNFe.valor and rates through percentual.
 */
package com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.impl;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteCarga;
import com.fenrevio.basementor.model.vo.CteVlrImpostos;
import com.fenrevio.basementor.model.vo.CTeNFe;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.ItemCte;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.comum.AssinaturaXml;
import com.fenrevio.basementorclientwebservices.comum.CertificadoA1;
import com.fenrevio.basementorclientwebservices.cte.cte400.comum.ComunicacaoSefazCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.model.EnvioCte;
import com.fenrevio.basementorclientwebservices.nfe.impl.ComunicacaoSefazNFe;
import com.fenrevio.basementorclientwebservices.nfe.impl.eventos.EnvioEventoNFe;
import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFModelo;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte.CTTipoEmissao;
import com.fincatto.documentofiscal.cte400.classes.CTCodigoSituacaoTributariaICMS;
import com.fincatto.documentofiscal.cte400.classes.CTFinalidade;
import com.fincatto.documentofiscal.cte400.classes.CTIndicadorTomador;
import com.fincatto.documentofiscal.cte400.classes.CTModal;
import com.fincatto.documentofiscal.cte400.classes.CTProcessoEmissao;
import com.fincatto.documentofiscal.cte400.classes.CTRetirada;
import com.fincatto.documentofiscal.cte400.classes.CTTipoImpressao;
import com.fincatto.documentofiscal.cte400.classes.CTTipoRegimeTributario;
import com.fincatto.documentofiscal.cte400.classes.CTTipoServico;
import com.fincatto.documentofiscal.cte400.classes.CTTomadorServico;
import com.fincatto.documentofiscal.cte400.classes.CTUnidadeMedida;
import com.fincatto.documentofiscal.cte400.classes.envio.CTeEnvioRetorno;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNota;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaEndereco;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaEnderecoEmitente;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfo;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormal;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoCarga;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoDocumentos;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoDocumentosInfoNFe;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModal;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoCTeNormalInfoModalRodoviario;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoDestinatario;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoEmitente;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoIdentificacao;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoIdentificacaoTomadorServico3;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoIdentificacaoTomadorServico4;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostos;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS00;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS20;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS45;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMS90;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoInformacoesRelativasImpostosICMSSN;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoRemetente;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoValorPrestacaoServico;
import com.fincatto.documentofiscal.cte400.classes.nota.CTeNotaInfoValorPrestacaoServicoComponentesValorPrestacao;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the CT-e 4.00 (modal rodoviário, normal, complementary or substitute) from the CT-e
 * record with the library's classes, signs it and sends it to the synchronous reception
 * (CTeRecepcaoSincV4) of the issuer's state.
 */
public class UtilEnvioCte {

    /**
     * Version of infCte and of the modal group.
     */
    private static final String VERSAO = "4.00";
    /**
     * Sent as the version of the issuing process.
     */
    private static final String VERSAO_PROCESSO = "BASEMENTOR-1.0";
    /**
     * Regime code that selects the ICMSSN group; compared as text with the company's regime code.
     */
    private static final String REGIME_SIMPLES = "1";

    public UtilEnvioCte() {
    }

    /**
     * The CT-e document, not signed; the environment is the one of the transport billing
     * options.
     */
    public String criarXmlCteNota(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp, OpcoesImpostosEmp opcoesImpostosEmp) {
        // The numeric environment type of the billing options becomes a ConstAmbiente code before
        // conversion.
        ConstAmbiente ambiente = ConstAmbiente.valueOfCodigo(String.valueOf(opcoesFaturamentoTransp.getTipoAmbiente()));
        return montar(cte, opcoesFaturamentoTransp, opcoesImpostosEmp, ComunicacaoSefazNFe.ambiente(ambiente)).toString();
    }

    /**
     * Signs (infCte) and sends; the answer keeps the authorization protocol when granted. The
     * CT-e record gets its access key.
     */
    public EnvioCte enviarCte400(CertificadoConfigCTe certificadoConfigCTe, Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp, OpcoesImpostosEmp opcoesImpostosEmp) throws Exception {
        // Here the environment follows the certificate parameters, not the billing options used by
        // criarXmlCteNota.
        DFAmbiente ambiente = ComunicacaoSefazNFe.ambiente(certificadoConfigCTe.getParamsCertificado().getAmbiente());
        CTeNota nota = montar(cte, opcoesFaturamentoTransp, opcoesImpostosEmp, ambiente);
        // The key goes onto the record, which is saved after the send: the query, the events and
        // the averbação of the CT-e find it by its key.
        cte.setChaveCte(nota.getCteNotaInfo().getChaveAcesso());
        CertificadoA1 certificado = certificadoConfigCTe.getCertificado();
        // The signed text is both what is sent and what is stored as xmlEnvio.
        String assinado = AssinaturaXml.assinarElementos(nota.toString(), "infCte", certificado, false);
        // The endpoint is picked by the configuration's state, while montar takes the key's state
        // from the issuer's address.
        String url = ComunicacaoSefazCTe.url(ComunicacaoSefazCTe.Servico.RECEPCAO_SINC, certificadoConfigCTe.getUf(), ambiente);
        String xml = ComunicacaoSefazCTe.enviar(ComunicacaoSefazCTe.Servico.RECEPCAO_SINC, url, assinado, certificado);

        EnvioCte e = new EnvioCte();
        e.setXmlEnvio(assinado);
        e.setXmlRecebido(xml);
        e.setRetorno(ComunicacaoSefazCTe.ler(CTeEnvioRetorno.class, xml));
        return e;
    }

    /**
     * Derives emission time, series, numeric code and key first, because the identification group
     * needs the key's check digit and infCte takes the key as identifier; then fills
     * identification, parties, values, taxes and the normal-CT-e group.
     */
    private CTeNota montar(Cte cte, OpcoesFaturamentoTransp opcoes, OpcoesImpostosEmp opcoesImpostos, DFAmbiente ambiente) {
        Pessoa emitente = cte.getEmpresa().getPessoa();
        // The issuer's state comes from the IBGE code of its city's state; it heads the key and
        // the identification group.
        DFUnidadeFederativa ufEmitente = ComunicacaoSefazNFe.uf(emitente.getEndereco().getCidade().getUf().getCodIbge());
        // A record without emission date is stamped with the current time; the São Paulo zone
        // fixes both the offset of the emission time and the year and month that go into the key.
        ZonedDateTime emissao = (cte.getDataEmissao() == null ? new Date() : cte.getDataEmissao()).toInstant().atZone(ZoneId.of("America/Sao_Paulo"));
        String cnpj = ComunicacaoSefazNFe.digitos(emitente.getComplemento().getCnpj());
        // The series is stored as text: "001" gives 1, and a non-numeric series throws
        // NumberFormatException.
        int serie = Integer.parseInt(cte.getSerie().trim());
        // Without a stored code the CT-e number is folded to eight digits: number 123 gives
        // "00000123", number 123456789 gives "23456789".
        String codigoNumerico = String.format("%08d", cte.getCodChaveAcesso() == null ? cte.getNumero() % 100000000 : cte.getCodChaveAcesso());
        // A stored 44-character key is reused as is, so a resend keeps the same key; any other
        // value leads to a new key.
        String chave = cte.getChaveCte() != null && cte.getChaveCte().length() == 44 ? cte.getChaveCte()
                : chave(ufEmitente, emissao, cnpj, serie, cte.getNumero(), codigoNumerico);

        CTeNotaInfoIdentificacao ide = new CTeNotaInfoIdentificacao();
        ide.setCodigoUF(ufEmitente);
        ide.setCodigoNumerico(codigoNumerico);
        ide.setCfop(cte.getCfop().getCodigo());
        ide.setNaturezaOperacao(limitar(cte.getNaturezaOperacao().getDescricao(), 60));
        ide.setModelo(DFModelo.CTE);
        ide.setSerie(serie);
        // The identification takes the int value of the number, while the key formats the full
        // Long in nine digits.
        ide.setNumero(cte.getNumero().intValue());
        ide.setDataEmissao(emissao);
        // Print format from the CT-e info when both it and its format are present, portrait
        // otherwise.
        ide.setTipoImpressao(cte.getCteInfo() != null && cte.getCteInfo().getFormatoImpressao() != null
                ? CTTipoImpressao.valueOfCodigo(String.valueOf(cte.getCteInfo().getFormatoImpressao())) : CTTipoImpressao.RETRATO);
        ide.setTipoEmissao(CTTipoEmissao.EMISSAO_NORMAL);
        // The check digit is the last character of the key, whether reused or computed.
        ide.setDigitoVerificador(Integer.valueOf(chave.substring(43)));
        ide.setAmbiente(ambiente);
        // No CT-e type means a normal CT-e; otherwise the type's code picks the finalidade.
        ide.setFinalidade(cte.getTipoCte() == null ? CTFinalidade.NORMAL : CTFinalidade.valueOfCodigo(String.valueOf(cte.getTipoCte().getCodigo())));
        ide.setProcessoEmissao(CTProcessoEmissao.EMISSOR_CONTRIBUINTE);
        ide.setVersaoProcessoEmissao(VERSAO_PROCESSO);
        Cidade cidadeEmitente = emitente.getEndereco().getCidade();
        ide.setCodigoMunicipioEnvio(cidadeEmitente.getCodIbgeCompleto());
        ide.setDescricaoMunicipioEnvio(cidadeEmitente.getDescricao());
        ide.setSiglaUFEnvio(cidadeEmitente.getUf().getSigla());
        // Always road modal and normal service type, matching the road group built in normal.
        ide.setModalidadeFrete(CTModal.RODOVIARIO);
        ide.setTipoServico(CTTipoServico.NORMAL);
        ide.setCodigoMunicipioInicio(cte.getCidadeInicio().getCodIbgeCompleto());
        ide.setDescricaoMunicipioInicio(cte.getCidadeInicio().getDescricao());
        ide.setSiglaUfInicio(cte.getCidadeInicio().getUf().getSigla());
        ide.setCodigoMunicipioFim(cte.getCidadeFim().getCodIbgeCompleto());
        ide.setDescricaoMunicipioFim(cte.getCidadeFim().getDescricao());
        ide.setSiglaUfFim(cte.getCidadeFim().getUf().getSigla());
        // Only indicator 1 means the recipient picks up; null or any other value gives NAO.
        ide.setRetira(cte.getIndicadorRetira() != null && cte.getIndicadorRetira() == 1 ? CTRetirada.SIM : CTRetirada.NAO);
        UnidadeFatCliente tomador = cte.getClienteTomador();
        ide.setIndIEToma(indicadorIE(tomador.getPessoa()));
        // A taker who is the sender or the recipient is named by its role (toma3), any other
        // taker in full (toma4), as the layout asks and as the CT-e distribution reads it back.
        String docTomador = documento(tomador);
        // Matching compares the digits of the CNPJ field of each party; a taker without document
        // always falls through to toma4.
        if (docTomador != null && cte.getRemetente() != null && docTomador.equals(documento(cte.getRemetente()))) {
            ide.setTomadorServico3(tomador3(CTTomadorServico.REMETENTE));
        } else if (docTomador != null && cte.getDestinatario() != null && docTomador.equals(documento(cte.getDestinatario()))) {
            ide.setTomadorServico3(tomador3(CTTomadorServico.DESTINATARIO));
        } else {
            ide.setTomadorServico4(tomador(tomador));
        }

        CTeNotaInfo info = new CTeNotaInfo();
        // The key is the identifier of infCte, the element enviarCte400 signs.
        info.setIdentificador(chave);
        info.setVersao(VERSAO);
        info.setIdentificacao(ide);
        info.setEmitente(emitente(emitente, opcoesImpostos));
        // Sender and recipient are optional: a null party leaves its group unset.
        if (cte.getRemetente() != null) {
            info.setRemetente(remetente(cte.getRemetente()));
        }
        if (cte.getDestinatario() != null) {
            info.setDestinatario(destinatario(cte.getDestinatario()));
        }
        info.setValorPrestacaoServico(valorPrestacao(cte));
        // The ICMS group depends on the record's incidence code and on the company's regime, see
        // impostos.
        info.setInformacoesRelativasImpostos(impostos(cte.getCteVlrImpostos(), opcoesImpostos));
        info.setCteNormal(normal(cte, opcoes));

        CTeNota nota = new CTeNota();
        nota.setCteNotaInfo(info);
        return nota;
    }

    /**
     * Issuer group from the company's person: CNPJ and state registration as digits, names and
     * address lines cut to 60 characters.
     */
    private CTeNotaInfoEmitente emitente(Pessoa p, OpcoesImpostosEmp opcoesImpostos) {
        CTeNotaInfoEmitente e = new CTeNotaInfoEmitente();
        e.setCnpj(ComunicacaoSefazNFe.digitos(p.getComplemento().getCnpj()));
        e.setInscricaoEstadual(ComunicacaoSefazNFe.digitos(p.getComplemento().getInscEst()));
        e.setRazaoSocial(limitar(p.getNome(), 60));
        e.setNomeFantasia(limitar(p.getNomeFantasia(), 60));
        e.setTipoRegimeTributario(regime(opcoesImpostos));
        CTeNotaEnderecoEmitente end = new CTeNotaEnderecoEmitente();
        Endereco en = p.getEndereco();
        end.setLogradouro(limitar(en.getLogradouro(), 60));
        // A missing or blank street number is sent as S/N.
        end.setNumero(en.getNumero() == null || en.getNumero().isBlank() ? "S/N" : en.getNumero());
        end.setComplemento(limitar(en.getComplemento(), 60));
        end.setBairro(limitar(en.getBairro(), 60));
        end.setCodigoMunicipio(en.getCidade().getCodIbgeCompleto());
        end.setDescricaoMunicipio(en.getCidade().getDescricao());
        end.setCep(ComunicacaoSefazNFe.digitos(en.getCep()));
        end.setSiglaUF(en.getCidade().getUf().getSigla());
        // Only the person's first phone is sent, as digits.
        end.setTelefone(ComunicacaoSefazNFe.digitos(p.getComplemento().getFone1()));
        e.setEnderEmit(end);
        return e;
    }

    /**
     * CRT of the issuer: the company's tax regime code (1 Simples Nacional, 2 Simples over the
     * sub-limit, 3 normal regime, 4 MEI); normal regime when it has none.
     */
    private static CTTipoRegimeTributario regime(OpcoesImpostosEmp opcoesImpostos) {
        // r stays null when the options, the regime or its code is missing, and the next line
        // turns that into normal regime.
        CTTipoRegimeTributario r = opcoesImpostos == null || opcoesImpostos.getRegimeTributario() == null
                || opcoesImpostos.getRegimeTributario().getCodigo() == null ? null
                : CTTipoRegimeTributario.valueOfCodigo(String.valueOf(opcoesImpostos.getRegimeTributario().getCodigo()));
        return r == null ? CTTipoRegimeTributario.REGIME_NORMAL : r;
    }

    /**
     * Digits of the person's CNPJ field, or null without person or complement; the callers send
     * eleven digits as CPF.
     */
    private static String documento(UnidadeFatCliente u) {
        return u.getPessoa() == null || u.getPessoa().getComplemento() == null ? null
                : ComunicacaoSefazNFe.digitos(u.getPessoa().getComplemento().getCnpj());
    }

    private static CTeNotaInfoIdentificacaoTomadorServico3 tomador3(CTTomadorServico papel) {
        CTeNotaInfoIdentificacaoTomadorServico3 t = new CTeNotaInfoIdentificacaoTomadorServico3();
        t.setTomadorServico(papel);
        return t;
    }

    /**
     * Full taker group with role OUTROS, used when the taker is neither sender nor recipient.
     */
    private CTeNotaInfoIdentificacaoTomadorServico4 tomador(UnidadeFatCliente u) {
        Pessoa p = u.getPessoa();
        CTeNotaInfoIdentificacaoTomadorServico4 t = new CTeNotaInfoIdentificacaoTomadorServico4();
        t.setTomadorServico(CTTomadorServico.OUTROS);
        String doc = documento(u);
        // Eleven digits go out as CPF; any other length, and null, go into the CNPJ field; sender
        // and recipient follow the same rule.
        if (doc != null && doc.length() == 11) {
            t.setCpf(doc);
        } else {
            t.setCnpj(doc);
        }
        t.setInscricaoEstadual(ComunicacaoSefazNFe.digitos(p.getComplemento().getInscEst()));
        t.setRazaoSocial(limitar(p.getNome(), 60));
        t.setNomeFantasia(limitar(p.getNomeFantasia(), 60));
        t.setTelefone(ComunicacaoSefazNFe.digitos(p.getComplemento().getFone1()));
        t.setEmail(p.getComplemento().getEmailPrincipal());
        // The billing unit's own address wins and the person's address is the fallback, as in
        // sender and recipient.
        t.setEnderTomadorServico(endereco(u.getEndereco() != null ? u.getEndereco() : p.getEndereco()));
        return t;
    }

    /**
     * Sender group: document, state registration, names and address, as the taker but without
     * phone or e-mail.
     */
    private CTeNotaInfoRemetente remetente(UnidadeFatCliente u) {
        Pessoa p = u.getPessoa();
        CTeNotaInfoRemetente r = new CTeNotaInfoRemetente();
        String doc = documento(u);
        if (doc != null && doc.length() == 11) {
            r.setCpf(doc);
        } else {
            r.setCnpj(doc);
        }
        r.setInscricaoEstadual(ComunicacaoSefazNFe.digitos(p.getComplemento().getInscEst()));
        r.setRazaoSocial(limitar(p.getNome(), 60));
        r.setNomeFantasia(limitar(p.getNomeFantasia(), 60));
        r.setEndereco(endereco(u.getEndereco() != null ? u.getEndereco() : p.getEndereco()));
        return r;
    }

    /**
     * Recipient group: as the sender, without trade name.
     */
    private CTeNotaInfoDestinatario destinatario(UnidadeFatCliente u) {
        Pessoa p = u.getPessoa();
        CTeNotaInfoDestinatario d = new CTeNotaInfoDestinatario();
        String doc = documento(u);
        if (doc != null && doc.length() == 11) {
            d.setCpf(doc);
        } else {
            d.setCnpj(doc);
        }
        d.setInscricaoEstadual(ComunicacaoSefazNFe.digitos(p.getComplemento().getInscEst()));
        d.setRazaoSocial(limitar(p.getNome(), 60));
        d.setEndereco(endereco(u.getEndereco() != null ? u.getEndereco() : p.getEndereco()));
        return d;
    }

    private CTeNotaEndereco endereco(Endereco en) {
        CTeNotaEndereco e = new CTeNotaEndereco();
        // Street is cut at 255 characters here, against 60 in the issuer's address; the other text
        // fields at 60.
        e.setLogradouro(limitar(en.getLogradouro(), 255));
        e.setNumero(en.getNumero() == null || en.getNumero().isBlank() ? "S/N" : en.getNumero());
        e.setComplemento(limitar(en.getComplemento(), 60));
        e.setBairro(limitar(en.getBairro(), 60));
        e.setCodigoMunicipio(en.getCidade().getCodIbgeCompleto());
        e.setDescricaoMunicipio(en.getCidade().getDescricao());
        e.setCep(ComunicacaoSefazNFe.digitos(en.getCep()));
        e.setSiglaUF(en.getCidade().getUf().getSigla());
        return e;
    }

    /**
     * Contributor when the taker has a state registration, non-contributor otherwise.
     */
    private CTIndicadorTomador indicadorIE(Pessoa p) {
        String ie = p.getComplemento() == null ? null : p.getComplemento().getInscEst();
        // A missing complement or a blank registration means non-contributor.
        if (ie == null || ie.isBlank()) {
            return CTIndicadorTomador.NAO_CONTRIBUINTE;
        }
        // The word ISENTO, in any case and with spaces around it, marks an exempt contributor; any
        // other registration an ICMS contributor.
        return "ISENTO".equalsIgnoreCase(ie.trim()) ? CTIndicadorTomador.CONTRIBUINTE_ISENTO : CTIndicadorTomador.CONTRIBUINTE_ICMS;
    }

    /**
     * Values group: total and amount to receive, plus one component per CT-e item.
     */
    private CTeNotaInfoValorPrestacaoServico valorPrestacao(Cte cte) {
        CTeNotaInfoValorPrestacaoServico v = new CTeNotaInfoValorPrestacaoServico();
        CteVlrImpostos imp = cte.getCteVlrImpostos();
        v.setValorTotalPrestacaoServico(EnvioEventoNFe.valor(imp.getVrPrestacao()));
        // Without a separate amount to receive, the total of the service is used.
        v.setValorReceber(EnvioEventoNFe.valor(imp.getVrReceber() != null ? imp.getVrReceber() : imp.getVrPrestacao()));
        List<CTeNotaInfoValorPrestacaoServicoComponentesValorPrestacao> comps = new ArrayList<>();
        for (ItemCte item : cte.getItemCte()) {
            CTeNotaInfoValorPrestacaoServicoComponentesValorPrestacao c = new CTeNotaInfoValorPrestacaoServicoComponentesValorPrestacao();
            // Component names are cut to 15 characters.
            c.setNomeComponente(limitar(item.getComponenteFrete().getDescricao(), 15));
            c.setValorComponente(EnvioEventoNFe.valor(item.getValor()));
            comps.add(c);
        }
        v.setComponentesValorPrestacao(comps);
        return v;
    }

    /**
     * The two-digit CST of an incidence code: its last two digits, so "000" and "00" give "00" and
     * "090" gives "90"; a blank code gives "90" (others).
     */
    static String cst(String codigo) {
        // Non-digits are dropped first, so "20 - reduced base" gives "20", and a single digit such
        // as "5" is padded to "05".
        String d = codigo == null ? "" : codigo.replaceAll("\\D", "");
        if (d.isEmpty()) {
            return "90";
        }
        return d.length() == 1 ? "0" + d : d.substring(d.length() - 2);
    }

    /**
     * ICMS group after the incidence code (CST): 00, 20, 40/41/51 (group 45), 90; the Simples
     * Nacional regime sends the ICMSSN group.
     */
    private CTeNotaInfoInformacoesRelativasImpostos impostos(CteVlrImpostos imp, OpcoesImpostosEmp opcoesImpostos) {
        CTeNotaInfoInformacoesRelativasImpostosICMS icms = new CTeNotaInfoInformacoesRelativasImpostosICMS();
        // Only regime code 1 uses the Simples group; the other regimes go by the CST below.
        boolean simples = opcoesImpostos != null && opcoesImpostos.getRegimeTributario() != null
                && REGIME_SIMPLES.equals(String.valueOf(opcoesImpostos.getRegimeTributario().getCodigo()));
        String cst = cst(imp.getIncidenciaIcms() == null ? null : imp.getIncidenciaIcms().getCodigo());
        // Base of calculation: the taxed value when set, otherwise the total of the service.
        BigDecimal base = EnvioEventoNFe.valor(imp.getVrIcmsTributado() != null ? imp.getVrIcmsTributado() : imp.getVrPrestacao());
        // Simples Nacional does not look at the CST: it sends the ICMSSN group with CST OUTROS and
        // indicator "1".
        if (simples) {
            CTeNotaInfoInformacoesRelativasImpostosICMSSN sn = new CTeNotaInfoInformacoesRelativasImpostosICMSSN();
            sn.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.OUTROS);
            sn.setIndicadorSN("1");
            icms.setIcmssn(sn);
        } else if ("00".equals(cst)) {
            CTeNotaInfoInformacoesRelativasImpostosICMS00 g = new CTeNotaInfoInformacoesRelativasImpostosICMS00();
            g.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.valueOfCodigo(cst));
            g.setBaseCalculoICMS(base);
            g.setAliquotaICMS(percentual(imp.getAliqIcms()));
            g.setValorICMS(EnvioEventoNFe.valor(imp.getVrIcms()));
            icms.setIcms00(g);
        } else if ("20".equals(cst)) {
            CTeNotaInfoInformacoesRelativasImpostosICMS20 g = new CTeNotaInfoInformacoesRelativasImpostosICMS20();
            g.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.valueOfCodigo(cst));
            g.setAliquotaReducaoBaseCalculoICMS(percentual(imp.getPercRedBaseCalcIcms()));
            g.setBaseCalculoICMS(base);
            g.setAliquotaICMS(percentual(imp.getAliqIcms()));
            g.setValorICMS(EnvioEventoNFe.valor(imp.getVrIcms()));
            icms.setIcms20(g);
        } else if ("40".equals(cst) || "41".equals(cst) || "51".equals(cst)) {
            CTeNotaInfoInformacoesRelativasImpostosICMS45 g = new CTeNotaInfoInformacoesRelativasImpostosICMS45();
            g.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.valueOfCodigo(cst));
            icms.setIcms45(g);
        } else {
            CTeNotaInfoInformacoesRelativasImpostosICMS90 g = new CTeNotaInfoInformacoesRelativasImpostosICMS90();
            g.setCodigoSituacaoTributaria(CTCodigoSituacaoTributariaICMS.OUTROS);
            if (imp.getPercRedBaseCalcIcms() != null && imp.getPercRedBaseCalcIcms() > 0) {
                g.setAliquotaReducaoBaseCalculo(percentual(imp.getPercRedBaseCalcIcms()));
            }
            g.setBaseCalculoICMS(base);
            g.setAliquotaICMS(percentual(imp.getAliqIcms()));
            g.setValorICMS(EnvioEventoNFe.valor(imp.getVrIcms()));
            icms.setIcms90(g);
        }
        CTeNotaInfoInformacoesRelativasImpostos i = new CTeNotaInfoInformacoesRelativasImpostos();
        i.setIcms(icms);
        return i;
    }

    /**
     * Normal-CT-e group: cargo, linked NF-e and the road modal with the RNTRC of the billing
     * options.
     */
    private CTeNotaInfoCTeNormal normal(Cte cte, OpcoesFaturamentoTransp opcoes) {
        CTeNotaInfoCTeNormalInfoCarga carga = new CTeNotaInfoCTeNormalInfoCarga();
        List<CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga> quantidades = new ArrayList<>();
        // Without cargo info the group keeps no total or descriptions and an empty quantity list.
        if (cte.getCteInfCarga() != null) {
            carga.setValorTotalCarga(EnvioEventoNFe.valor(cte.getCteInfCarga().getValorTotalMercadorias()));
            carga.setDescricaoProdutoPredominante(cte.getCteInfCarga().getProdutoPredominante() == null ? null
                    : limitar(cte.getCteInfCarga().getProdutoPredominante().getDescricao(), 60));
            carga.setDescricaoOutrasCaracteristicas(limitar(cte.getCteInfCarga().getOutrasCaracteristicas(), 30));
            for (CteCarga c : cte.getCteInfCarga().getCteCarga()) {
                CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga q = new CTeNotaInfoCTeNormalInfoCargaInformacoesQuantidadeCarga();
                // Each cargo line's measure type gives the unit code and a description cut to 20
                // characters.
                q.setUnidadeMedida(CTUnidadeMedida.valueOfCodigo(c.getTipoMedidaCargaCte().getCodigoUnidade()));
                q.setTipoMedia(limitar(c.getTipoMedidaCargaCte().getDescricao(), 20));
                // Quantities go out with four decimals, half-even: 1.5 becomes 1.5000.
                q.setQuantidade(c.getQuantidade() == null ? null : BigDecimal.valueOf(c.getQuantidade()).setScale(4, RoundingMode.HALF_EVEN));
                quantidades.add(q);
            }
        }
        carga.setInformacoesQuantidadeCarga(quantidades);

        CTeNotaInfoCTeNormalInfoDocumentos docs = new CTeNotaInfoCTeNormalInfoDocumentos();
        List<CTeNotaInfoCTeNormalInfoDocumentosInfoNFe> nfes = new ArrayList<>();
        // One infNFe per linked NF-e, with its key and PIN.
        for (CTeNFe n : cte.getCteNfe()) {
            CTeNotaInfoCTeNormalInfoDocumentosInfoNFe d = new CTeNotaInfoCTeNormalInfoDocumentosInfoNFe();
            d.setChave(n.getChaveNFe());
            d.setPinSUFRAMA(n.getPinNFe());
            nfes.add(d);
        }
        docs.setInfoNFe(nfes);

        CTeNotaInfoCTeNormalInfoModalRodoviario rodo = new CTeNotaInfoCTeNormalInfoModalRodoviario();
        rodo.setRntrc(opcoes.getRntrc());
        CTeNotaInfoCTeNormalInfoModal modal = new CTeNotaInfoCTeNormalInfoModal();
        modal.setVersao(VERSAO);
        modal.setRodoviario(rodo);

        CTeNotaInfoCTeNormal normal = new CTeNotaInfoCTeNormal();
        normal.setInfoCarga(carga);
        normal.setInfoDocumentos(docs);
        normal.setInfoModal(modal);
        return normal;
    }

    /**
     * Access key: state, year and month of emission, CNPJ, model 57, series, number, emission
     * type 1, numeric code and the modulo-11 check digit.
     */
    static String chave(DFUnidadeFederativa uf, ZonedDateTime emissao, String cnpj, int serie, Long numero, String codigoNumerico) {
        // Joins state code, two-digit year and month, CNPJ, model code, series in three digits (1
        // gives 001), number in nine digits (123 gives 000000123), emission type and the
        // eight-digit numeric code; with a 14-digit CNPJ this makes 43 digits, and the check digit
        // makes 44.
        String base = uf.getCodigoIbge() + String.format("%02d%02d", emissao.getYear() % 100, emissao.getMonthValue())
                + cnpj + DFModelo.CTE.getCodigo() + String.format("%03d", serie) + String.format("%09d", numero)
                + CTTipoEmissao.EMISSAO_NORMAL.getCodigo() + codigoNumerico;
        int soma = 0;
        int peso = 2;
        // Weights 2 to 9 run from the rightmost digit leftwards and restart at 2 after 9.
        for (int i = base.length() - 1; i >= 0; i--) {
            soma += (base.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        // Remainder 0 or 1 gives digit 0; otherwise 11 minus the remainder, e.g. remainder 7 gives
        // 4.
        int dv = resto < 2 ? 0 : 11 - resto;
        return base + dv;
    }

    private static BigDecimal percentual(Double v) {
        // Two decimals, half-even: 12.345 becomes 12.34 and 12.355 becomes 12.36.
        return v == null ? null : BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_EVEN);
    }

    private static String limitar(String s, int max) {
        // Null or blank gives null; other text is trimmed and then cut to max, so "  Rua A  "
        // gives "Rua A".
        if (s == null || s.isBlank()) {
            return null;
        }
        String t = s.trim();
        return t.length() > max ? t.substring(0, max) : t;
    }
}
