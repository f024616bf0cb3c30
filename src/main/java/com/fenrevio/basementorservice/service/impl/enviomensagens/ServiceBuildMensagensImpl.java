/*
 * Turns a message model into ready-to-send messages, either as DTOs or as EnvioMensagens entities
 * holding one EnvioMensagensMsg per recipient identifier. Recipients come from the model's people
 * (joined emails per person, or each SMS-enabled phone), from the rows of the model's BI query, or
 * from a ';'-separated string given by the caller. For each recipient, its parameters are merged
 * into a map of default BI parameters, converted to strings, and used by CompOBSDinamica or
 * ToolStringFormater to fill the title and body. Attachments are BI files registered with the
 * download service, and each message stores their keys joined by ';'. Indices run in order across
 * every message of one build.
 */
package com.fenrevio.basementorservice.service.impl.enviomensagens;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modeloenviomensagens.ConstEnumTpEnvioMsg;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.EnvioMensagensMsg;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.ModeloEnvioMsgBI;
import com.fenrevio.basementor.model.vo.ModeloEnvioMsgPessoa;
import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementor.model.vo.TelefonePessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.CompBusinessIntelligence;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileDownloadImpl;
import com.fenrevio.basementorservice.service.impl.modeloenviomensagens.ServiceModeloEnvioMensagensImpl;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.stringformat.ToolStringFormater;
import com.fenrevio.touchvomodel.vo.enviomensagens.DTOEnvioMensagens;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose only fields are injected collaborators; all per-build state lives in locals
 * and in the maps passed between the private methods.
 */
@Service
public class ServiceBuildMensagensImpl extends ServiceGenericImpl {

    /**
     * Runs the model's BI queries: recipient rows in addDestinatariosDinamicos and attachment
     * files in prepareGenerateBIs.
     */
    @Autowired
    CompBusinessIntelligence compBusinessIntelligence;
    /**
     * Registers generated BI files as downloadable copies; the key of the returned item is what
     * messages store as their attachment reference.
     */
    @Autowired
    ServiceFileDownloadImpl serviceDownload;
    /**
     * The field has the same name as its type, so ServiceModeloEnvioMensagensImpl.getOrThrow in
     * buildMessages is a call on this injected bean, because Java resolves such a name to the
     * variable before the type.
     */
    @Autowired
    ServiceModeloEnvioMensagensImpl ServiceModeloEnvioMensagensImpl;
    /**
     * Produces BI output for one entity through gerarBIdEntidade, and the inline BI data that
     * prepareGenerateBIs puts into the text parameters.
     */
    @Autowired
    ServiceBuildBusinessIntelligenceImpl serviceBuild;
    /**
     * Fills the templates when the model's message has an ObjectObsDinamica.
     */
    @Autowired
    private CompOBSDinamica compOBSDinamica;

    /**
     * Loads the model by id and then builds as the overload below does; only this path declares
     * ExceptionObjNotFound, which comes from the lookup.
     */
    public List<DTOEnvioMensagens.DTOMensagem> buildMessages(Long idModelo)
            throws ExceptionBuildBI, ExceptionIO, ExceptionReflection, ExceptionInvalidData, ExceptionInvalidState,
            ExceptionObjNotFound {
        return buildMessages(ServiceModeloEnvioMensagensImpl.getOrThrow(idModelo));
    }

    /**
     * Fixed recipients are added first and dynamic ones after, and that order sets the message
     * indices.
     */
    public List<DTOEnvioMensagens.DTOMensagem> buildMessages(ModeloEnvioMensagens modelo)
            throws ExceptionBuildBI, ExceptionIO, ExceptionReflection, ExceptionInvalidData, ExceptionInvalidState {
        List<DestinatarioInternal> destinatarios = new LinkedList<>();
        addDestinatariosFixos(modelo, destinatarios);
        addDestinatariosDinamicos(modelo, destinatarios);
        // Without a recipient BI there are no per-row values, so attachments are generated once
        // and shared. With one, montarMensagens regenerates them for each recipient using that
        // recipient's parameters, and this holds even when the BI preference is missing and only
        // fixed recipients exist.
        boolean enviarUmPraTodos = modelo.getBusinessIntelligence() == null;
        return montarMensagens(modelo, destinatarios, enviarUmPraTodos);
    }

    /**
     * Builds the DTO messages first, then copies them into a fresh EnvioMensagens made by build.
     */
    public EnvioMensagens buildEnvioMensagens(ModeloEnvioMensagens modelo)
            throws ExceptionBuildBI, ExceptionIO, ExceptionReflection, ExceptionInvalidData, ExceptionInvalidState {
        List<DTOEnvioMensagens.DTOMensagem> mensagens = buildMessages(modelo);
        return addMensagensEnvio(build(modelo), mensagens);
    }

    /**
     * Copies each DTO into a new EnvioMensagensMsg that is linked back to env and appended to its
     * list, so env.getMensagens() must already be a non-null mutable list. Strings are cut to
     * fixed lengths: 5000 for attachment keys, 500 for title, status description and detail code,
     * 100 for the recipient and 300 for the status code. The text is copied uncut.
     */
    public EnvioMensagens addMensagensEnvio(EnvioMensagens env, List<DTOEnvioMensagens.DTOMensagem> mensagens) {
        for (DTOEnvioMensagens.DTOMensagem mensagen : mensagens) {
            EnvioMensagensMsg msg = new EnvioMensagensMsg();
            msg.setChavesArquivosAnexados(ToolString.cut(mensagen.getChavesArquivosAnexados(), 5000));
            msg.setDescStatusEnvio(ToolString.cut(mensagen.getDescStatusEnvio(), 500));
            msg.setEnviadoComSucesso(mensagen.getEnviadoComSucesso());
            msg.setEnvioMensagens(env);
            msg.setDescricao(ToolString.cut(mensagen.getTituloEmail(), 500));
            msg.setIndice(mensagen.getIndice());
            msg.setNumeroDestinatario(ToolString.cut(mensagen.getNumeroDestinatario(), 100));
            msg.setStatusCode(ToolString.cut(mensagen.getStatusCode(), 300));
            msg.setStatusDetailCode(ToolString.cut(mensagen.getStatusDetailCode(), 500));
            msg.setTexto(mensagen.getTexto());
            env.getMensagens().add(msg);
        }
        return env;
    }

    /**
     * The scheduled date and the registration date are both set to the moment of building.
     */
    public EnvioMensagens build(ModeloEnvioMensagens modelo) {
        EnvioMensagens env = new EnvioMensagens();
        env.setDataAgendamentoEnvio(new Date());
        env.setDataCadastro(new Date());
        env.setDescricao(modelo.getDescricao());
        env.setEmpresa(modelo.getEmpresa());
        env.setModeloEnvioMensagens(modelo);
        return env;
    }

    /**
     * Builds an envio for one entity. The caller's ';'-separated identifiers become fixed
     * recipients with no parameters, and attachments come from the model's BIs run for idEntity of
     * type clazz. No recipient BI is queried on this path.
     */
    public EnvioMensagens buildEnvioMensagens(ModeloEnvioMensagens modelo, String destinatarios,
                                              Long idEntity, Class clazz)
            throws ExceptionIO, ExceptionBuildBI, ExceptionReflection,
            ExceptionInvalidData, ExceptionInvalidState {
        List<DestinatarioInternal> dest = new LinkedList<>();
        addDestinatariosFixos(dest, destinatarios);
        EnvioMensagens env = build(modelo);
        addMensagensEnvioDestFixos(env, dest, idEntity, clazz);
        return env;
    }

    /**
     * New messages start as not sent (NAO). Attachment keys are joined with ';' and cut to 5000
     * characters, and the other strings are cut to the same limits used in addMensagensEnvio.
     */
    private EnvioMensagensMsg buildEnvioMensagensMsg(String tituloEmail, Integer indice,
                                                     String destinatario, String mensagem,
                                                     List<String> anexos) {
        EnvioMensagensMsg msg = new EnvioMensagensMsg();
        msg.setChavesArquivosAnexados(ToolString.cut(TString.asString(anexos, ";"), 5000));
        msg.setDescricao(ToolString.cut(tituloEmail, 500));
        msg.setIndice(indice);
        msg.setNumeroDestinatario(ToolString.cut(destinatario, 100));
        msg.setTexto(mensagem);
        msg.setEnviadoComSucesso(EnumConstantsMentorSimNao.NAO.getValue());
        return msg;
    }

    private void addDestinatariosFixos(List<DestinatarioInternal> destinatarios, String dest) {
        // One recipient for each part of the text between ';'.
        String[] aux = dest.split(";");
        for (String d : aux) {
            // Each of these recipients gets the same fixed description and an empty params map.
            destinatarios.add(new ServiceBuildMensagensImpl.DestinatarioInternal("Destinatário Fixo", d));
        }
    }

    /**
     * Adds one recipient per BI result row whose identification column holds non-blank text;
     * nothing is added unless the model has both a BI and its preference.
     */
    private void addDestinatariosDinamicos(ModeloEnvioMensagens modelo, List<DestinatarioInternal> destinatarios) throws ExceptionBuildBI, ExceptionIO {
        if (modelo.getBusinessIntelligence() == null || modelo.getBusinessIntelligencePref() == null) {
            return;
        }
        DataResultBI out = compBusinessIntelligence.buildBIData(
                modelo.getBusinessIntelligence(),
                modelo.getBusinessIntelligencePref(),
                CompBIDefaultParams.getDefParamsMap(modelo.getEmpresa(), null, null));
        for (Map map : out.getData()) {
            Object outrasIdentificacoes = map.get(modelo.getNomeColunaIdentDestinatario());
            Object descricaoDestinatario = map.get(modelo.getNomeColunaDesc());
            if (outrasIdentificacoes != null && outrasIdentificacoes.toString().trim().length() > 0) {
                // The whole row becomes the recipient's params, so its columns reach the templates
                // and the attachment BIs. A row without a description value gives the text "null"
                // through String.valueOf, which getDescricao later turns into an empty
                // description.
                destinatarios.add(new ServiceBuildMensagensImpl.DestinatarioInternal(String.valueOf(descricaoDestinatario), outrasIdentificacoes.toString(), map));
            }
        }
    }

    private void addDestinatariosFixos(ModeloEnvioMensagens modelo, List<DestinatarioInternal> destinatarios) {
        if (TMethods.isEquals(modelo.getTipoEnvio(), ConstEnumTpEnvioMsg.EMAIL.getValue())) {
            for (ModeloEnvioMsgPessoa modeloEnvioMsgPessoa : modelo.getPessoasEnvio()) {
                StringBuilder sb = new StringBuilder();
                for (EmailPessoa em : modeloEnvioMsgPessoa.getPessoa().getComplemento().getEmails()) {
                    if (TMethods.isAffirmative(em.getAtivo()) && TMethods.isAffirmative(em.getEnviarDadosRelacionamento())) {
                        sb.append(em.getEmail());
                        sb.append("; ");
                    }
                }
                destinatarios.add(new ServiceBuildMensagensImpl.DestinatarioInternal(modeloEnvioMsgPessoa.getPessoa().getNome(), sb.toString()));
            }
        } else {
            for (ModeloEnvioMsgPessoa modeloEnvioMsgPessoa : modelo.getPessoasEnvio()) {
                for (TelefonePessoa em : modeloEnvioMsgPessoa.getPessoa().getComplemento().getOutrosTelefones()) {
                    if (TMethods.isAffirmative(em.getEnviarSMS())) {
                        destinatarios.add(new ServiceBuildMensagensImpl.DestinatarioInternal(modeloEnvioMsgPessoa.getPessoa().getNome(), em.getTelefone()));
                    }
                }
            }
        }
    }

    private void addMensagensEnvioDestFixos(EnvioMensagens env,
                                            List<DestinatarioInternal> destinatarios,
                                            Long idEntity, Class clazz)
            throws ExceptionReflection, ExceptionInvalidData, ExceptionIO,
            ExceptionBuildBI, ExceptionInvalidState {
        ModeloEnvioMensagens modelo = env.getModeloEnvioMensagens();
        DefaultBIParamsMap<String, Object> paramsFormatted = CompBIDefaultParams.getDefParamsMap(modelo.getEmpresa(), null, null);
        // Attachments are generated once, before the loop, from the entity, and every message
        // shares them.
        List<DTOUploadDownloadFileConfig.DTOItem> temp = prepareGenerateBIsEntity(modelo, paramsFormatted, idEntity, clazz);
        List<String> anexos = getAnexos(temp);
        int indice = 0;
        for (DestinatarioInternal destinatario : destinatarios) {
            // The recipient's params are laid over the shared map before formatting; recipients
            // built from the string have empty params, so for them this adds nothing.
            paramsFormatted.putAll(destinatario.params);
            DefaultBIParamsMap<String, Object> paramsTexto = converteTodosParamestrosString(paramsFormatted);
            ServiceBuildMensagensImpl.DadosMensagensEnvio data = getDadosMensagem(modelo, paramsTexto, destinatario);
            // One message per identifier returned by getDadosMensagem. indice counts messages, not
            // recipients: two recipients yielding 2 and 1 identifiers give indices 0, 1 and 2.
            for (String d : data.destinatariosIdentificacao) {
                EnvioMensagensMsg msg = buildEnvioMensagensMsg(data.titulo, indice, d, data.mensagem, anexos);
                msg.setEnvioMensagens(env);
                env.getMensagens().add(msg);
                indice++;
            }
        }
    }

    /**
     * Returns one DTO per recipient identifier, in recipient order, each carrying the recipient's
     * description and the joined attachment keys.
     */
    private List<DTOEnvioMensagens.DTOMensagem> montarMensagens(ModeloEnvioMensagens modelo,
                                                                List<ServiceBuildMensagensImpl.DestinatarioInternal> destinatarios,
                                                                boolean enviarUmPraTodos)
            throws ExceptionIO, ExceptionBuildBI, ExceptionReflection, ExceptionInvalidData, ExceptionInvalidState {
        DefaultBIParamsMap<String, Object> paramsFormatted = CompBIDefaultParams.getDefParamsMap(modelo.getEmpresa(), null, null);
        List<String> anexos = new LinkedList<>();
        List<DTOEnvioMensagens.DTOMensagem> mensagens = new LinkedList<>();
        if (enviarUmPraTodos) {
            List<DTOUploadDownloadFileConfig.DTOItem> temp = prepareGenerateBIs(modelo, paramsFormatted);
            anexos = getAnexos(temp);
        }
        int indice = 0;
        for (ServiceBuildMensagensImpl.DestinatarioInternal destinatario : destinatarios) {
            // Merging before prepareGenerateBIs lets per-recipient attachment files and inline BI
            // data use this recipient's row values.
            paramsFormatted.putAll(destinatario.params);
            if (!enviarUmPraTodos) {
                anexos.clear();
                List<DTOUploadDownloadFileConfig.DTOItem> temp = prepareGenerateBIs(modelo, paramsFormatted);
                anexos = getAnexos(temp);
            }
            // Conversion runs after prepareGenerateBIs, so the inline BI data it put into
            // paramsFormatted is included in the template parameters.
            DefaultBIParamsMap<String, Object> paramsTexto = converteTodosParamestrosString(paramsFormatted);
            ServiceBuildMensagensImpl.DadosMensagensEnvio data = getDadosMensagem(modelo, paramsTexto, destinatario);
            for (String dest : data.destinatariosIdentificacao) {
                DTOEnvioMensagens.DTOMensagem msg = new DTOEnvioMensagens.DTOMensagem();
                msg.setDescricao(getDescricao(destinatario));
                msg.setIndice(indice);
                msg.setNumeroDestinatario(dest);
                msg.setTexto(data.mensagem);
                msg.setTituloEmail(data.titulo);
                msg.setChavesArquivosAnexados(TString.asString(anexos, ";"));
                mensagens.add(msg);
                indice++;
            }
        }
        return mensagens;
    }

    /**
     * Blank descriptions and the literal text "null" in any case both become an empty string;
     * dynamic recipients without a description value carry that "null".
     */
    private String getDescricao(DestinatarioInternal destinatario) {
        if (!TMethods.isStrWithData(destinatario.getDescricaoDestinatario())) {
            return "";
        }
        if (destinatario.getDescricaoDestinatario().equalsIgnoreCase("null")) {
            return "";
        }
        return destinatario.getDescricaoDestinatario();
    }

    /**
     * Keeps only each registered item's key, in the order the files were produced.
     */
    private List<String> getAnexos(List<DTOUploadDownloadFileConfig.DTOItem> temp) {
        List<String> anexos = new LinkedList<>();
        for (DTOUploadDownloadFileConfig.DTOItem dto : temp) {
            anexos.add(dto.getChave());
        }
        return anexos;
    }

    private ServiceBuildMensagensImpl.DadosMensagensEnvio getDadosMensagem(ModeloEnvioMensagens modelo, DefaultBIParamsMap<String, Object> paramsFormatted, DestinatarioInternal destinatario) throws ExceptionReflection, ExceptionInvalidData {
        // With an ObjectObsDinamica, CompOBSDinamica fills the body from its observation text;
        // otherwise ToolStringFormater fills it from the model text. In both cases the title comes
        // from the model's tituloEmail.
        ObjectObsDinamica obsDinamica = modelo.getModeloEmailMensagem().getObjectObsDinamica();
        String mensagemEmail;
        String tituloEmail;
        if (obsDinamica != null) {
            mensagemEmail = compOBSDinamica.build(paramsFormatted, obsDinamica.getObservacao());
            tituloEmail = compOBSDinamica.build(paramsFormatted, modelo.getModeloEmailMensagem().getTituloEmail());
        } else {
            mensagemEmail = ToolStringFormater.formatObj(modelo.getModeloEmailMensagem().getModelo(), paramsFormatted);
            tituloEmail = ToolStringFormater.formatObj(modelo.getModeloEmailMensagem().getTituloEmail(), paramsFormatted);
        }
        // For email the identifier stays a single entry, so a person's joined address list becomes
        // one message.
        String[] destinatariosIdentificacao = {destinatario.getIdentificadorDestinatario()};
        if (!TMethods.isEquals(modelo.getTipoEnvio(), ConstEnumTpEnvioMsg.EMAIL.getValue())) {
            // Other types pass the identifier to TString.splitString with '.' and '-', and each
            // resulting piece becomes a separate message.
            destinatariosIdentificacao = TString.splitString(destinatario.getIdentificadorDestinatario(), new char[]{'.', '-'});
        }
        // Only non-email bodies are cut, and only when a maximum size is set; the title is never
        // cut here.
        if (!TMethods.isEquals(modelo.getTipoEnvio(), ConstEnumTpEnvioMsg.EMAIL.getValue())
                && TMethods.isWithData(modelo.getTamanhoMaximoMsg())) {
            mensagemEmail = ToolString.cut(mensagemEmail, modelo.getTamanhoMaximoMsg().shortValue());
        }
        return new ServiceBuildMensagensImpl.DadosMensagensEnvio(tituloEmail, mensagemEmail, destinatariosIdentificacao);
    }

    /**
     * Returns a new map and leaves params unchanged. Primitive-like values become strings, with
     * dates formatted as dd_MM_yyyy. Non-primitive values are kept as they are.
     */
    private DefaultBIParamsMap<String, Object> converteTodosParamestrosString(Map<String, Object> params) {
        DefaultBIParamsMap<String, Object> temp = new DefaultBIParamsMap<>();
        Set<String> keys = params.keySet();
        // First pass: primitive-like values become strings through the converter that
        // CompRestrictionsFactory picks for their class, and null or other values are stored as
        // null.
        keys.forEach(item -> {
            Object found = params.get(item);
            if (found != null && ToolReflections.isPrimitive(found)) {
                OpFinder op = CompRestrictionsFactory.getRestrictions(found.getClass(), "dd_MM_yyyy");
                temp.put(item, op.convertValueToString(found));
            } else {
                temp.put(item, null);
            }
        });
        // putIfAbsent treats a key mapped to null as absent, so this second pass puts the original
        // non-primitive values back into those null slots, while null originals stay null.
        params.forEach(temp::putIfAbsent);
        return temp;
    }

    /**
     * Uses the configured file name, or "dados_bi_" followed by the BI identifier when none is
     * set; identifier 7 gives "dados_bi_7".
     */
    private String getNomeArquivo(ModeloEnvioMsgBI mod, BusinessIntelligence bi) {
        String nomeArquivo = mod.getNomeArquivo();
        if (!TMethods.isStrWithData(nomeArquivo)) {
            nomeArquivo = "dados_bi_" + bi.getIdentificador();
        }
        return nomeArquivo;
    }

    private String putExtensionFileName(String nomeArquivo, File file) {
        String extFileName = ToolFile.getExtFileWithDot(nomeArquivo);
        if (!TMethods.isStrWithData(extFileName)
                && !nomeArquivo.endsWith(extFileName)) {
            nomeArquivo = nomeArquivo + ToolFile.getExtFileWithDot(file);
        }
        // A name with no extension of its own gets the generated file's extension with its dot, so
        // "relatorio" for a PDF file becomes "relatorio.pdf".
        if (!TMethods.isStrWithData(extFileName)) {
            nomeArquivo = nomeArquivo + ToolFile.getExtFileWithDot(file);
        }
        return nomeArquivo;
    }

    /**
     * Each attachment BI is generated for the given entity and registered as a file, whatever its
     * anexarArquivo flag says, unlike in prepareGenerateBIs.
     */
    private List<DTOUploadDownloadFileConfig.DTOItem> prepareGenerateBIsEntity(ModeloEnvioMensagens modelo, DefaultBIParamsMap<String, Object> params, Long idEntity, Class clazz) throws ExceptionIO, ExceptionBuildBI, ExceptionInvalidState {
        List<DTOUploadDownloadFileConfig.DTOItem> files = new LinkedList<>();
        for (ModeloEnvioMsgBI i : modelo.getBusinessIntelligenceAnexos()) {
            BusinessIntelligence bi = i.getBusinessIntelligence();
            String nomeArquivo = getNomeArquivo(i, bi);
            DataOutputBI result = serviceBuild.gerarBIdEntidade(bi, params, idEntity, clazz);
            File file = result.getFile();
            nomeArquivo = putExtensionFileName(nomeArquivo, file);
            DTOUploadDownloadFileConfig.DTOItem item = serviceDownload.registerCopyFile(
                    file,
                    nomeArquivo, true);
            files.add(item);
        }
        return files;
    }

    /**
     * Builds the attachment list for one parameter set: BIs marked for attachment become files in
     * their configured format, and the others are run only for their data.
     */
    private List<DTOUploadDownloadFileConfig.DTOItem> prepareGenerateBIs(ModeloEnvioMensagens modelo, DefaultBIParamsMap<String, Object> params) throws ExceptionIO, ExceptionBuildBI, ExceptionInvalidState {
        List<DTOUploadDownloadFileConfig.DTOItem> files = new LinkedList<>();
        for (ModeloEnvioMsgBI i : modelo.getBusinessIntelligenceAnexos()) {
            BusinessIntelligence bi = i.getBusinessIntelligence();
            String nomeArquivo = getNomeArquivo(i, bi);
            if (ToolMethods.isAffirmative(i.getAnexarArquivo())) {
                File file = compBusinessIntelligence.prepareGenerateBIFile(
                        bi,
                        i.getBusinessIntelligencePref(),
                        nomeArquivo,
                        ConstEnumFormImprBI.valueOfByValue(
                                i.getFormatoGerArquivo().getFormatoGeracaoBI().getTipo())
                        , params);
                nomeArquivo = putExtensionFileName(nomeArquivo, file);
                DTOUploadDownloadFileConfig.DTOItem item = serviceDownload.registerCopyFile(
                        file,
                        nomeArquivo, true);
                files.add(item);
            } else {
                DataResultBI dataResult = serviceBuild.gerarBI(
                        bi, EnumConstTipoSistema.WEB, params);
                // The data is stored in params with the file name as its key, so templates can
                // refer to it by that name. This changes the caller's map, which in
                // montarMensagens is the shared paramsFormatted.
                params.put(nomeArquivo, dataResult.getData());
            }
        }
        return files;
    }

    /**
     * A recipient as collected before formatting: a display description, the identifier text that
     * getDadosMensagem may split, and the parameters merged into the template map. It is a
     * non-static inner class, so each instance is tied to this service instance.
     */
    @Data
    @EqualsAndHashCode
    @AllArgsConstructor
    class DestinatarioInternal {

        private String descricaoDestinatario;
        private String identificadorDestinatario;
        private Map<String, Object> params;

        /**
         * Used for people and for string recipients; the params map is empty and mutable, so the
         * putAll calls on it merge nothing.
         */
        public DestinatarioInternal(String descricaoDestinatario, String identificadorDestinatario) {
            this.descricaoDestinatario = descricaoDestinatario;
            this.identificadorDestinatario = identificadorDestinatario;
            this.params = new HashMap<>();
        }
    }

    /**
     * Result of filling one recipient's templates: the title, the body, and the identifiers that
     * each get their own message.
     */
    private record DadosMensagensEnvio(String titulo, String mensagem, String[] destinatariosIdentificacao) {
    }
}
