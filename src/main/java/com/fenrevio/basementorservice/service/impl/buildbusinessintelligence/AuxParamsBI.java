/*
 * Collects every parameter the report needs into one DataParametersBI: report metadata and print
 * flags, company and user fields, images, user-entered filter values, and the signature list.
 * buildParams runs the private builders in a fixed order against the single biRepo created in the
 * constructor, then returns it. Order matters because some steps read what earlier ones wrote.
 * Defaults for the IMP_* flags are only written when buildDefParamsOpcionais has not already
 * stored those keys. buildParamsImpressaoSub runs last so it hands on the map returned by
 * getParamsTodosMap after every other step has written to the repo.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence;

import com.fenrevio.basementor.helper.impl.empresa.HelperEmpresa;
import com.fenrevio.basementor.model.vo.AssinaturaEletBICert;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceDados;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceInfParam;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.dao.builders.AuxCriterionBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.constants.DataBIConstants;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParametersBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBIUser;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.certificado.ToolCertificado;
import com.fenrevio.basementortools.tools.converter.CompObjectConverter;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Auxiliar quanto aos parametros para o java jasper report.
 */
class AuxParamsBI implements DataBIConstants {

    private final Empresa loggedEmpresa;
    private final Usuario loggedUsuario;
    private final BusinessIntelligence bi;
    private final DTOBusinessIntelligenceDet dtoBI;
    /**
     * May be null; buildUserRepo then adds nothing.
     */
    private final DataParamsBIUser userRepo;
    /**
     * Result container created once per instance in the constructor, written by every build step
     * and returned by buildParams.
     */
    private final DataParametersBI biRepo;
    /**
     * May be null; the electronic signature entry is then left out and only the signatures listed
     * in dtoBI are built.
     */
    private final BusinessIntelligencePref perfil;

    private final static TLogger logger = TLogger.get(AuxParamsBI.class);

    public AuxParamsBI(Empresa loggedEmpresa, Usuario loggedUsuario, DTOBusinessIntelligenceDet det, BusinessIntelligence bi, DataParamsBIUser userRepo, BusinessIntelligencePref perfil) {
        this.loggedEmpresa = loggedEmpresa;
        this.loggedUsuario = loggedUsuario;
        this.bi = bi;
        this.dtoBI = det;
        this.userRepo = userRepo;
        this.perfil = perfil;
        this.biRepo = new DataParametersBI();
    }

    /**
     * The first call must come before buildOutrosParametros so that keys taken from the optional
     * print parameters win over its IMP_* defaults. The userRepo values are applied after all
     * built-in steps.
     */
    public DataParametersBI buildParams() throws ExceptionBuildBI {
        buildDefParamsOpcionais();
        buildParamsSummary();
        buildOutrosParametros();
        buildParamsEmpresa();
        buildParamsUsuario();
        buildParamsImagens();
        buildParametrosDadosAdicionais(dtoBI.getDadosAdicionais());
        buildUserRepo();
        //para impressão
        buildParamsImpressaoSub();

        return biRepo;
    }

    public void buildParamsImpressaoSub() {
        // Puts the whole parameter map into a one-element list under PARAMETROS_IMPRESSAO.
        biRepo.setItDadosOutros("PARAMETROS_IMPRESSAO", ToolMethods.toList(new Object[]{biRepo.getParamsTodosMap()}));
    }

    private void buildOutrosParametros() {
        // Falls back to the description when tituloRelatorio is null or has no text.
        String tituloRel = dtoBI.getDescricao();
        if (ToolMethods.isStrWithData(dtoBI.getTituloRelatorio())) {
            tituloRel = dtoBI.getTituloRelatorio();
        }
        biRepo.setItDadosOutros("TITULO_RELATORIO", tituloRel);
        biRepo.setItDadosOutros("OBSERVACAO_RELATORIO", dtoBI.getObservacao());
        biRepo.setItDadosOutros("SITE_TOUCH", "www.vendor.example");

        biRepo.setItDadosOutros("SERIAL_BI", dtoBI.getNumeroControle());
        biRepo.setItDadosOutros("NUMERO_BI", dtoBI.getNumeroBI());
        biRepo.setItDadosOutros("NUMERO_VERSAO_BI", dtoBI.getNumeroVersao());
        biRepo.setItDadosOutros("IDENTIFICADOR_BI", dtoBI.getIdentificador());
        biRepo.setItDadosOutros("STYLE_FILE", "DEFAULT_REPORT_STYLE.jrtx");
        //impressão
        if (!biRepo.containsKeyOutros("IMP_PARAMS")) {
            // Default depends on the structure version: version 3 or higher gives 1 and version 2
            // gives 0. The default is only used when no optional print parameter already supplied
            // IMP_PARAMS.
            if (dtoBI.getNrVersaoEstruturaBI() >= 3) {
                biRepo.setItDadosOutros("IMP_PARAMS", (short) 1);
            } else {
                biRepo.setItDadosOutros("IMP_PARAMS", (short) 0);
            }
        }

        // Same rule for the date, user and page flags: default 1 unless already present.
        if (!biRepo.containsKeyOutros("IMP_DATA")) {
            biRepo.setItDadosOutros("IMP_DATA", (short) 1);
        }

        if (!biRepo.containsKeyOutros("IMP_USUARIO")) {
            biRepo.setItDadosOutros("IMP_USUARIO", (short) 1);
        }

        if (!biRepo.containsKeyOutros("IMP_PAGINAS")) {
            biRepo.setItDadosOutros("IMP_PAGINAS", (short) 1);
        }
    }

    private void buildParamsImagens() throws ExceptionBuildBI {
        try {
            // Each image is stored under its description after decoding with ImageIO. ImageIO.read
            // returns null when no reader recognises the bytes. Any IOException stops the loop and
            // is rethrown wrapped, failing the whole build.
            for (BusinessIntelligenceDados img : bi.getDadosImagens()) {
                biRepo.setItDadosImg(img.getDescricao(), ImageIO.read(new ByteArrayInputStream(img.getDados())));
            }
        } catch (IOException ex) {
            logger.error(ex);
            throw new ExceptionBuildBI("Erro ao processar parametros de imagens.", ex, new Object[0]);
        }
    }

    /**
     * Depth-first, pre-order walk: each entry is stored and then its nested entries are visited
     * through putIt.
     */
    private void buildParametrosDadosAdicionais(List<DTOBusinessIntelligenceDet.DTODadoAdicional> data) {
        for (DTOBusinessIntelligenceDet.DTODadoAdicional dd : data) {
            putIt(dd);
        }
    }

    private void putIt(DTOBusinessIntelligenceDet.DTODadoAdicional dd) {
        putItInternal(dd);
        buildParametrosDadosAdicionais(dd.getDadosAdicionais());
    }

    private void putItInternal(DTOBusinessIntelligenceDet.DTODadoAdicional dd) {
        // Entries without a field type store nothing, but putIt still visits their children.
        if (dd.getTipoCampo() == null) {
            return;
        }
        AuxCriterionBuilder aux = Context.get(AuxCriterionBuilder.class);
        // Without an operation, an IN-style entry stores the list built by getInParams. Any other
        // entry stores the two informed values after conversion to the field type.
        if (dd.getOperacao() == null) {
            if (ToolMethods.isAffirmative(dd.getUsarCondicaoIn())) {
                biRepo.setItDadosAd(dd.getChave(), aux.getInParams(dd.getTipoCampo(), dd.getValorInformado()));
            } else {
                biRepo.setItDadosAd(dd.getChave(), convertValue(dd, dd.getValorInformado()), convertValue(dd, dd.getValorInformado1()));
            }
        } else {
            // The numeric operation is mapped to a criterion. Non-IN criteria keep both converted
            // values plus the criterion.
            EnumConstantsCriteria crit = EnumConstantsCriteria.valueOfByValue(dd.getOperacao().intValue());
            if (!crit.equals(EnumConstantsCriteria.IN)) {
                biRepo.setItDadosAd(dd.getChave(), convertValue(dd, dd.getValorInformado()), convertValue(dd, dd.getValorInformado1()), crit);
            } else {
                /*
                 Verifica se o valor esta vazio, caso esteja informa null
                 */
                if (!ToolMethods.isStrWithData(dd.getValorInformado())) {
                    // For IN with a null or blank value, the key is stored as null instead of
                    // calling getInParams.
                    biRepo.setItDadosAd(dd.getChave(), null);
                } else {
                    biRepo.setItDadosAd(dd.getChave(), aux.getInParams(dd.getTipoCampo(), dd.getValorInformado()), crit);
                }
            }
        }
    }

    /**
     * Tries convertStringToObject first. Any Throwable switches to convertStrNativeValue, and an
     * exception from that fallback propagates.
     */
    private Object convertValue(DTOBusinessIntelligenceDet.DTODadoAdicional dd, String valorInf) {
        Object value = null;
        try {
            value = CompObjectConverter.convertStringToObject(dd.getTipoCampo(), valorInf);
        } catch (Throwable t) {
            value = CompObjectConverter.convertStrNativeValue(dd.getTipoCampo(), valorInf);
        }
        return value;
    }

    /*
     * Seta as informacoes referentes a empresa logada nos parametros do jasper
     */
    private void buildParamsEmpresa() {
        // Without a logged company, no company keys, no P_ALL_PARAMS_STR and no logo are set.
        if (loggedEmpresa == null) {
            return;
        }

        // emptyIfNull turns null text into "" for the report. The chained getters (Pessoa,
        // Endereco, Cidade, Uf, Pais, Complemento) are expected to be non-null.
        biRepo.setItDadosOutros("NOME_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getNome()));
        biRepo.setItDadosOutros("NOME_FANTASIA_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getNomeFantasia()));
        biRepo.setItDadosOutros("EMPRESA_LOGADA", loggedEmpresa);
        biRepo.setItDadosOutros("CNPJ_EMPRESA", emptyIfNull(ToolFormatter.formatCNPJCPF(loggedEmpresa.getPessoa().getComplemento().getCnpj())));
        biRepo.setItDadosOutros("INSCRICAO_ESTADUAL_EMPRESA", emptyIfNull(ToolFormatter.formatIE(loggedEmpresa.getPessoa().getEndereco().getCidade().getUf().getSigla(), loggedEmpresa.getPessoa().getComplemento().getInscEst())));
        biRepo.setItDadosOutros("LOGRADOURO_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getEndereco().getLogradouro()));
        biRepo.setItDadosOutros("BAIRRO_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getEndereco().getBairro()));
        biRepo.setItDadosOutros("NUMERO_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getEndereco().getNumero()));
        biRepo.setItDadosOutros("COMPLEMENTO_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getEndereco().getComplemento()));
        biRepo.setItDadosOutros("CIDADE_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getEndereco().getCidade().getDescricao()));
        biRepo.setItDadosOutros("UF_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getEndereco().getCidade().getUf().getSigla()));
        biRepo.setItDadosOutros("PAIS_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getEndereco().getCidade().getUf().getPais().getDescricao()));
        biRepo.setItDadosOutros("TEL_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getComplemento().getFone1()));
        biRepo.setItDadosOutros("EMAIL_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getComplemento().getEmailPrincipal()));
        biRepo.setItDadosOutros("SITE_EMPRESA", emptyIfNull(loggedEmpresa.getPessoa().getComplemento().getSite()));

        biRepo.setItDadosOutros("P_ALL_PARAMS_STR", buildParamsToString(dtoBI));

        // The logo is only read when logoRelatorios is set, and its bytes come from HelperEmpresa.
        // Unlike buildParamsImagens, a read failure here is only logged, so the report still
        // builds without LOGO_EMPRESA.
        if (loggedEmpresa.getEmpresaDados().getLogoRelatorios() != null) {
            try {
                biRepo.setItDadosOutros("LOGO_EMPRESA", ImageIO.read(new ByteArrayInputStream(Context.get(HelperEmpresa.class).build(loggedEmpresa).getLogoByteArray())));
            } catch (IOException e) {
                TLogger.get(getClass()).error(e);
            }
        }
    }

    private void buildParamsUsuario() {
        if (loggedUsuario == null) {
            return;
        }
        // Unlike the company fields, the name is not passed through emptyIfNull, so it can be
        // stored as null.
        biRepo.setItDadosOutros("NOME_USUARIO", loggedUsuario.getUsuarioBasico().getPessoa().getNome());
    }

    /**
     * Produces one line of all informed filters with HTML bold labels. For example, entries
     * Filial=1 and Status=A give "<b>Filial:</b> 1 | <b>Status:</b> A | ".
     */
    String buildParamsToString(DTOBusinessIntelligenceDet bi) {
        StringBuilder sb = new StringBuilder();
        appendDadosAdicionais(bi.getDadosAdicionais(), sb);
        return sb.toString();
    }

    private void appendDadosAdicionais(List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionalBI, StringBuilder sb) {
        for (DTOBusinessIntelligenceDet.DTODadoAdicional d : dadosAdicionalBI) {
            // A null entry is skipped together with its children. An entry filtered by the next
            // test still has its children appended.
            if (d != null) {
                // Entries with no description, the P_FECHO entry and entries with a non-zero
                // organizacional value get no label or value.
                if (d.getDescricao() != null
                        && !d.getDescricao().equalsIgnoreCase("P_FECHO")
                        && (d.getOrganizacional() == null || d.getOrganizacional() == 0)) {
                    sb.append("<b>").append(d.getDescricao()).append(":</b> ");

                    Object value = null;

                    // IN-style values are printed raw, without fixed-option lookup or conversion.
                    if (ToolMethods.isAffirmative(d.getUsarCondicaoIn())) {
                        value = d.getValorInformado();
                    } else {
                        value = getValue(d.getTipoCampo(), d.getValorInformado(), d.getDadosFixos());
                    }

                    // A null, empty or literal "null" value prints as an empty string, keeping the
                    // label.
                    if ((value == null) || (String.valueOf(value).length() == 0) || (String.valueOf(value).equals("null"))) {
                        value = "";
                    }
                    sb.append(value);
                    sb.append(" | ");
                }
                appendDadosAdicionais(d.getDadosAdicionais(), sb);
            }
        }
    }

    private String getValue(String classeParametro, String valorParametro, List<DTOBusinessIntelligenceDet.DTODadoAdicionalFixo> valorFixo) {
        // Fixed options are matched case-insensitively on their informed value, and the option's
        // description is shown instead. For example, value "a" matching an option "A" described as
        // "Ativo" prints Ativo. A null value never matches.
        for (DTOBusinessIntelligenceDet.DTODadoAdicionalFixo valorFixoDadoAdicional : valorFixo) {
            if ((valorParametro != null) && (valorParametro.equalsIgnoreCase(valorFixoDadoAdicional.getValorInformado()))) {
                return valorFixoDadoAdicional.getDescricao();
            }
        }
        Object found = null;
        try {
            // The conversion order is the reverse of convertValue: native conversion first, then
            // object conversion on Exception only.
            found = CompObjectConverter.convertStrNativeValue(classeParametro, valorParametro);
        } catch (Exception ex) {
            found = CompObjectConverter.convertStringToObject(classeParametro, valorParametro);
        }
        // A conversion yielding null prints as an empty string.
        if (found == null) {
            return "";
        }
        return CompObjectConverter.convertValueToString(classeParametro, found);
    }

    private void buildUserRepo() {
        // Applied after all built-in parameters.
        if (userRepo != null) {
            biRepo.setItOutros(userRepo.getParamsDadosOutros());
        }
    }

    private void buildParamsSummary() throws ExceptionBuildBI {
        // Set before the signatures.
        biRepo.setItDadosOutros("P_FECHO", dtoBI.getFechoBI());
        List<Map<String, String>> data = new LinkedList<>();
        // When the profile has an electronic signature preference, its entry is added first, ahead
        // of the signatures listed in dtoBI.
        if (perfil != null) {
            if (perfil.getAssinaturaEletronicaBIPref() != null) {
                AssinaturaEletBICert c = perfil.getAssinaturaEletronicaBIPref().getAssinaturaEletronicaBI().getCertificados();
                try {
                    // Checks expiry from the PFX bytes and password of the certificate
                    // configuration. An expired certificate aborts the build with E.ERP.0747.022.
                    if (ToolCertificado.isExpired(new ByteArrayInputStream(c.getConfiguracaoCertificado().getArquivoPFX()), c.getConfiguracaoCertificado().getSenha())) {
                        throw new ExceptionBuildBI("E.ERP.0747.022", new Object[]{c.getConfiguracaoCertificado()});
                    }
                    // Each value goes both into the list entry (F_ keys) and directly into the
                    // additional data (P_ keys).
                    Map m = new HashMap();
                    m.put("F_ASSINATURA_NOME", c.getPessoaAssinatura().getNome());
                    biRepo.setItDadosAd("P_ASSINATURA_NOME", c.getPessoaAssinatura().getNome());
                    m.put("F_ASSINATURA_ELETRONICA", (short) 1);
                    biRepo.setItDadosAd("P_ASSINATURA_ELETRONICA", (short) 1);
                    m.put("F_ASSINATURA_DATA", new Date());
                    biRepo.setItDadosAd("P_ASSINATURA_DATA", new Date());
                    // The signature image is kept as Base64 text. It is only decoded and read when
                    // that text is non-empty.
                    if (ToolMethods.isStrWithData(c.getImgAssinatura())) {
                        byte[] img = ToolBase64.decodeBase64(c.getImgAssinatura());
                        Image im = ImageIO.read(new ByteArrayInputStream(img));
                        m.put("F_ASSINATURA_IMG", im);
                        biRepo.setItDadosAd("P_ASSINATURA_IMG", im);
                    }
                    // Validates the signer's CPF/CNPJ and adds its flags and formatted form. An
                    // invalid document aborts the build.
                    putDoc(m, c.getPessoaAssinatura().getComplemento().getCnpj(), c);
                    data.add(m);
                } catch (ExceptionCertificado ex) {
                    throw new ExceptionBuildBI("E.ERP.0747.012", new Object[]{c.getPessoaAssinatura(), ex.getFormattedMessage()});
                } catch (ExceptionDecodeHexString64 ex) {
                    throw new ExceptionBuildBI("E.ERP.0747.012", new Object[]{c.getPessoaAssinatura(), ex.getFormattedMessage()});
                } catch (IOException ex) {
                    throw new ExceptionBuildBI("E.ERP.0747.012", new Object[]{});
                }
            }
        }
        // Signatures listed in dtoBI carry electronic flag 0 and a cargo. Their document is stored
        // as given, with no validation, formatting or CPF/CNPJ flags.
        for (DTOBusinessIntelligenceDet.DTOBusinessIntelligencePrefAss ass : dtoBI.getAssinaturasBI()) {
            String doc = ass.getDocumentoIdentificacao();
            Map m = new HashMap();
            m.put("F_ASSINATURA_NOME", ass.getNome());
            m.put("F_ASSINATURA_CARGO", ass.getCargo());
            m.put("F_ASSINATURA_DATA", new Date());
            m.put("F_ASSINATURA_ELETRONICA", (short) 0);
            m.put("F_ASSINATURA_DOC", doc);
            data.add(m);
        }
        // Stored even when empty, so the key is always present after this step.
        biRepo.setItDadosOutros("P_ASSINATURAS", data);
    }

    private void buildDefParamsOpcionais() {
        // Each optional print value is reduced by TString.onlyNumbers. When text remains, it is
        // stored as a Short under the parameter key: for example "1" becomes 1 and a value with no
        // digits is skipped. Digits beyond the short range, such as "40000", make Short.valueOf
        // throw NumberFormatException.
        for (BusinessIntelligenceInfParam param : bi.getBusinessIntelligenceInf().getParametrosOpcionaisImpressao()) {
            String value = TString.onlyNumbers(param.getValorParametro());
            if (TMethods.isStrWithData(value)) {
                biRepo.setItDadosOutros(param.getChave(), Short.valueOf(value));
            }
        }
    }

    /**
     * Returns Object so it can be passed straight to setItDadosOutros.
     */
    private Object emptyIfNull(String strParam) {
        if (strParam == null) {
            return "";
        }
        return strParam;
    }

    private void putDoc(Map m, String cpfCnpj, AssinaturaEletBICert c) throws ExceptionBuildBI {
        // isCNPJ picks the kind, then the matching check-digit validation runs. A valid CNPJ sets
        // CNPJ=1 and CPF=0; otherwise the value is checked as a CPF, giving CNPJ=0 and CPF=1.
        if (ValidadeCPFCNPJ.isCNPJ(cpfCnpj)) {
            if (!ValidadeCPFCNPJ.isValidCnpj(cpfCnpj)) {
                throw new ExceptionBuildBI("E.ERP.0747.011", new Object[]{cpfCnpj});
            }
            m.put("F_ASSINATURA_CNPJ", (short) 1);
            m.put("F_ASSINATURA_CPF", (short) 0);
        } else {
            if (!ValidadeCPFCNPJ.isValideCPF(cpfCnpj)) {
                throw new ExceptionBuildBI("E.ERP.0747.011", new Object[]{cpfCnpj});
            }
            m.put("F_ASSINATURA_CNPJ", (short) 0);
            m.put("F_ASSINATURA_CPF", (short) 1);
        }
        // Overwrites nothing else; the document is stored formatted by
        // ToolFormatter.formatCNPJCPF.
        m.put("F_ASSINATURA_DOC", ToolFormatter.formatCNPJCPF(cpfCnpj));
    }

}
