/*
 * Builds, expands and sends bulk e-mails held as DTOEmail objects. The novoEmail overloads look up
 * the stored mail server and template, let HelperEmail build an Email, and convert it with toDTO
 * so the DTO keeps the server and template ids. gerarBI validates and runs a BI report; its rows
 * become either a plain recipient list or, in carregarEmailsBIDinamico, one templated draft per
 * row with an optional PDF attachment. enviarEmails validates the whole batch, optionally splits
 * it to one message per recipient, and sendEmail rebuilds each Email through getEmail and
 * getAnexos, sending them in order and collecting failures. The only mutable field is the
 * validator, which is kept per thread.
 */
package com.fenrevio.basementorservice.service.impl.envioemailemmassa;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.email.EnumConstTipoEnvioDestinatario;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.CompBusinessIntelligence;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.components.proxy.CompProxy;
import com.fenrevio.basementorservice.helpers.impl.email.HelperEmail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligencepref.ServiceBusinessIntelligencePrefImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileDownloadImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorservice.service.impl.modeloemail.ServiceModeloEmailImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServiceEmailPessoaImpl;
import com.fenrevio.basementorservice.service.impl.servidoremail.ServiceServidorEmailImpl;
import com.fenrevio.basementortools.constants.EnumConstantsEmailVal;
import com.fenrevio.basementortools.constants.EnumConstantsStatus;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.EnumConstRecipientType;
import com.fenrevio.basementortools.tools.email.ToolEmail;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.dto.impl.businessintelligencedet.ValidDTOBusinessIntelligenceDet;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;
import com.fenrevio.touchvomodel.vo.email.DTOEmail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceEnvioEmailEmMassaImpl extends ServiceGenericImpl {

    @Autowired
    private ServiceServidorEmailImpl serviceServidorEmail;
    @Autowired
    private ServiceModeloEmailImpl serviceModeloEmail;
    @Autowired
    private ServiceBuildBusinessIntelligenceImpl serviceBuild;
    @Autowired
    private ServiceBusinessIntelligencePrefImpl serviceBusinessIntelligencePref;
    @Autowired
    private ServiceBusinessIntelligenceImpl serviceBusinessIntelligence;
    @Autowired
    private ServiceFileDownloadImpl serviceFileDownload;
    @Autowired
    private ServiceFileUploadImpl serviceFileUpload;
    @Autowired
    private ServiceEmailPessoaImpl serviceEmailPessoa;
    @Autowired
    private CompBusinessIntelligence compBI;
    private final ThreadLocal<ValidDTOBusinessIntelligenceDet> valid = ThreadLocal.withInitial(ValidDTOBusinessIntelligenceDet::new);
    @Autowired
    private HelperEmail helperEmail;

    /**
     * Starts a draft that has only the proxy. Because no server or template is passed, toDTO
     * leaves both ids unset.
     */
    public DTOEmail novoEmail(Proxy proxy) throws ExceptionObjNotFound {
        Email e = helperEmail.novoEmail(proxy);
        return toDTO(e, null, null);
    }

    /**
     * Builds a fresh draft from the source DTO's server and template ids with no params.
     * Recipients and attachments are taken from the source only when replicarDestAnexos is
     * affirmative.
     */
    public DTOEmail novoEmail(DTOEmail email, Proxy proxy, Short replicarDestAnexos) throws ExceptionObjNotFound {
        DTOEmail dto = novoEmail(email, null, proxy);
        if (isAffimative(replicarDestAnexos)) {
            dto.setDestinatarios(email.getDestinatarios());
            dto.setAnexos(email.getAnexos());
        }
        return dto;
    }

    /**
     * Refreshes the DTO in place from stored records. A found server sets the connection data and
     * sender address, and a found template replaces the subject and body. An unknown id leaves
     * those fields as they were instead of throwing.
     */
    public DTOEmail atualizarDadosEmail(DTOEmail e) {
        ServidorEmail ser = serviceServidorEmail.get(e.getServidorEmailIdentificador());
        if (isNotNull(ser)) {
            Email.ServidorEmail servidor = novoServidorEmail(ser);

            e.setServidor(buildToDTOGeneric(servidor, DTOEmail.DTOServidorEmail.class));
            e.setRemetente(ser.getEmail());
        }

        ModeloEmail me = serviceModeloEmail.get(e.getModeloEmailIdentificador());
        if (isNotNull(me)) {
            e.setAssunto(me.getTituloEmail());
            e.setCorpoMensagem(me.getModelo());

            // Template placeholders are filled from params through ToolString.build only when
            // params are present; otherwise the raw template body is kept.
            if (isNotNull(e.getParams())) {
                e.setCorpoMensagem(ToolString.build(e.getCorpoMensagem(), e.getParams()));
            }
        }

        return e;
    }

    /**
     * Builds a templated draft with params, then sets recipients through a HashSet, which drops
     * duplicates, and sets the attachments. destinatarios must not be null, because the HashSet
     * constructor rejects null. The return value is a converted copy made by buildToDTOGeneric.
     */
    public DTOEmail novoEmail(DTOEmail email, List destinatarios, List<DTOEmail.DTOAnexo> anexos, Map params, Proxy proxy) throws ExceptionObjNotFound {
        DTOEmail e = novoEmail(email, params, proxy);
        e.setDestinatarios(new HashSet<>(destinatarios));
        e.setAnexos(anexos);
        return buildToDTOGeneric(e, DTOEmail.class);
    }

    /**
     * Both lookups use getOrThrow, so a missing server or template stops the build with
     * ExceptionObjNotFound, unlike atualizarDadosEmail, which tolerates them.
     */
    public DTOEmail novoEmail(DTOEmail email, Map params, Proxy proxy) throws ExceptionObjNotFound {
        ServidorEmail ser = serviceServidorEmail.getOrThrow(email.getServidorEmailIdentificador());
        ModeloEmail me = serviceModeloEmail.getOrThrow(email.getModeloEmailIdentificador());
        Email e = helperEmail.novoEmail(ser, me, proxy, params);
        return toDTO(e, ser, me);
    }

    /**
     * Either record may be null; the matching identifier on the DTO is then left unset.
     */
    public DTOEmail toDTO(Email e, ServidorEmail ser, ModeloEmail me) {
        DTOEmail dto = buildToDTOGeneric(e, DTOEmail.class);
        if (isNotNull(ser)) {
            dto.setServidorEmailIdentificador(ser.getIdentificador());
        }
        if (isNotNull(me)) {
            dto.setModeloEmailIdentificador(me.getIdentificador());
        }
        return dto;
    }

    /**
     * Copies every stored connection setting, credentials included, into the server type of the
     * e-mail tool. The argument order must match that constructor.
     */
    private Email.ServidorEmail novoServidorEmail(ServidorEmail servidor) {
        return new Email.ServidorEmail(
                servidor.getServidor(), servidor.getServidorImap(),
                servidor.getServidorPop(), servidor.getEmail(),
                servidor.getSenha(), servidor.getPortaEmail(),
                servidor.getNaoAutenticarEmail(), servidor.getLogin(),
                servidor.getServerProperties(), servidor.getGerarArquivoExtensaoEml(),
                servidor.getDebugServer()
        );
    }

    public List<DTOEmail.DTODestinatario> getDestinatariosBISimples(DTOBusinessIntelligenceDet det, Long idPerfil, Empresa empresa, Usuario usuario, Grupo grupo) throws ExceptionValidacaoDados, ExceptionBuildBI {
        DataResultBI res = gerarBI(det, idPerfil, empresa, usuario, grupo);
        List<DTOEmail.DTODestinatario> ret = new ArrayList<>();
        for (Map entrySet : res.getData()) {
            for (Object object : entrySet.values()) {
                if (object instanceof String) {
                    DTOEmail.DTODestinatario dest = getDestinatario(object);
                    if (isNotNull(dest)) {
                        ret.add(dest);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns null instead of throwing for an invalid address, so callers can skip it or leave a
     * message without recipients.
     */
    private DTOEmail.DTODestinatario getDestinatario(Object email) {
        if (isEquals(ToolEmail.isValidEmail(String.valueOf(email)), EnumConstantsEmailVal.EMAIL_VALIDO)) {
            return buildToDTOGeneric(new Email.Destinatario(String.valueOf(email)), DTOEmail.DTODestinatario.class);
        }
        return null;
    }

    /**
     * Returns the raw report rows for per-row mailing. A null result, or one with no rows, throws
     * ExceptionInvalidData instead of returning an empty list.
     */
    public List<Map> getDestinatariosBIDinamico(DTOBusinessIntelligenceDet det, Long idPerfil, Empresa empresa, Usuario usuario, Grupo grupo) throws ExceptionBuildBI, ExceptionValidacaoDados, ExceptionInvalidData {
        DataResultBI res = gerarBI(det, idPerfil, empresa, usuario, grupo);
        if (!isNull(res) && isWithData(res.getData())) {
            return res.getData();
        }
        throw new ExceptionInvalidData("E.ERP.0964.002");
    }

    /**
     * Takes the column names from the first row only, so every row is assumed to share its keys.
     * An empty list throws IndexOutOfBoundsException.
     */
    public Set<String> getColunasBI(List<Map> input) {
        return input.get(0).keySet();
    }

    /**
     * Shared by both BI recipient paths. Validation errors abort with ExceptionValidacaoDados,
     * built from the container's text, before any report runs.
     */
    private DataResultBI gerarBI(DTOBusinessIntelligenceDet det, Long idPerfil, Empresa empresa, Usuario usuario, Grupo grupo) throws ExceptionBuildBI, ExceptionValidacaoDados {
        // Each thread keeps its own validator, so errors from an earlier call on that thread are
        // cleared before this one is checked.
        valid.get().clearContainer();
        valid.get().isValidData(det);
        if (!valid.get().hasErrors()) {
            // Default params are derived from company, user and group. The report runs with the
            // preference record fetched by idPerfil.
            DefaultBIParamsMap<String, Object> params = CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupo);
            return serviceBuild.gerarBI(det, serviceBusinessIntelligencePref.get(idPerfil), params);
        }
        throw new ExceptionValidacaoDados(valid.get().getContainer().toString());
    }

    /**
     * Produces one draft per row of email.getDataResultBI(). The address comes from the column
     * named by key, and the whole row becomes the template params, so each body is filled with
     * that row's values. When called through the Spring proxy, this runs on the async executor,
     * and the returned future is already complete.
     */
    @Async
    public CompletableFuture<List<DTOEmail>> carregarEmailsBIDinamico(Long biAnexoIdentificador, String key, DTOEmail email, Empresa empresa, Usuario usuario, Grupo grupo, Proxy proxy) throws ExceptionObjNotFound, ExceptionIO, ExceptionBuildBI, ExceptionInvalidState {
        List<DTOEmail> emails = new LinkedList<>();
        for (Map map : email.getDataResultBI()) {
            List<DTOEmail.DTODestinatario> destinatarios = new LinkedList<>();
            // A row whose key column is missing or holds an invalid address still produces a
            // draft, just with no recipients; enviarEmails rejects such a draft later.
            DTOEmail.DTODestinatario dest = getDestinatario(String.valueOf(map.get(key)));
            if (isNotNull(dest)) {
                destinatarios.add(dest);
            }

            List<DTOEmail.DTOAnexo> anexos = new LinkedList<>();
            // The attachment report is fetched and rendered again for each row with the same
            // default params, so every message gets its own PDF file. An unknown BI id means no
            // attachment.
            BusinessIntelligence biAnexo = serviceBusinessIntelligence.get(biAnexoIdentificador);
            if (isNotNull(biAnexo)) {
                // The timestamp goes down to milliseconds, which keeps the generated file names
                // distinct from one row to the next.
                String fileName = TDate.dateToStr(new Date(), "dd_MM_yy_HH_mm_ss_SSS") + "_bi_report";
                File aux = compBI.prepareGenerateBIFile(biAnexo, fileName, ConstEnumFormImprBI.PDF, CompBIDefaultParams.getDefParamsMap(empresa, usuario, grupo));
                if (aux.exists()) {
                    // The rendered file is registered with the download service, and the
                    // attachment refers to it only by the returned key, which getAnexos later
                    // resolves back to a file.
                    DTOUploadDownloadFileConfig.DTOItem item = serviceFileDownload.registerCopyFile(aux, true);

                    DTOEmail.DTOAnexo anexo = new DTOEmail.DTOAnexo();
                    anexo.setChave(item.getChave());
                    anexo.setDataRegistro(item.getDataRegistro());
                    anexo.setFileExtension(item.getFileExtension());
                    anexo.setFileName(item.getFileName());
                    anexo.setFilePath(item.getFilePath());

                    anexos.add(anexo);
                }
            }

            // Stores the row as the DTO's params; the same row is also passed explicitly to
            // novoEmail below.
            email.setParams(map);

            emails.add(novoEmail(email, destinatarios, anexos, map, proxy));
        }
        return CompletableFuture.completedFuture(emails);
    }

    /**
     * Validates every message before sending any. An empty recipient set, a missing server, a
     * blank subject or body, or an invalid address aborts the whole batch with
     * ExceptionValidacaoDados, so nothing is sent. On success, the future holds SUCESSO; send
     * failures surface as ExceptionIO from sendEmail.
     */
    @Async
    public CompletableFuture enviarEmails(List<DTOEmail> emails, Proxy proxy, Integer tempoEspera, EnumConstTipoEnvioDestinatario tipoEnvio) throws ExceptionValidacaoDados, ExceptionReflection, ExceptionIO, ExceptionInvalidState {
        // The split happens before validation, so each per-recipient copy is checked. For example,
        // two messages with three and two recipients become five messages.
        if (isEquals(tipoEnvio, EnumConstTipoEnvioDestinatario.ENVIAR_DESTINATARIO_SEPARADO)) {
            emails = criarEmailSeparado(emails);
        }

        for (DTOEmail e : emails) {
            if (!isWithData(e.getDestinatarios())) {
                throw new ExceptionValidacaoDados("E.ERP.0964.003", e.getRemetente());
            }
            if (isNull(e.getServidor())) {
                throw new ExceptionValidacaoDados("E.ERP.0964.004");
            }
            if (!isStrWithData(e.getAssunto())) {
                throw new ExceptionValidacaoDados("E.ERP.0964.005");
            }
            if (!isStrWithData(e.getCorpoMensagem())) {
                throw new ExceptionValidacaoDados("E.ERP.0964.006");
            }

            // Addresses set directly on the DTO are checked here too, not only those built through
            // getDestinatario.
            for (DTOEmail.DTODestinatario d : e.getDestinatarios()) {
                if (!isStrWithData(d.getDestinatario())
                        || !isEquals(ToolEmail.isValidEmail(String.valueOf(d.getDestinatario())), EnumConstantsEmailVal.EMAIL_VALIDO)) {
                    throw new ExceptionValidacaoDados("E.ERP.0964.007", d.getDestinatario());
                }
            }
        }
        sendEmail(emails, proxy, tempoEspera);
        return CompletableFuture.completedFuture(EnumConstantsStatus.SUCESSO);
    }

    /**
     * Rebuilds a sendable Email from the DTO. Attachments are resolved from stored files, each
     * recipient keeps its recipient type, and a non-null proxy is converted by CompProxy.
     */
    private Email getEmail(DTOEmail dto, Proxy proxy) throws ExceptionIO, ExceptionInvalidState, ExceptionReflection {
        Email val = new Email();
        val.setAssunto(dto.getAssunto());
        val.setCorpoMensagem(dto.getCorpoMensagem());
        val.setDescricao(dto.getDescricao());
        val.setRemetente(dto.getRemetente());
        val.setZiparAnexos(dto.isZiparAnexos());
        val.setAnexos(getAnexos(dto.getAnexos()));
        val.setAnexosCorpoEmail(getAnexos(dto.getAnexosCorpoEmail()));
        List<Email.Destinatario> destinatarios = new LinkedList<>();

        if (isWithData(dto.getDestinatarios())) {
            for (DTOEmail.DTODestinatario destinatario : dto.getDestinatarios()) {
                destinatarios.add(new Email.Destinatario(
                        destinatario.getDestinatario(), EnumConstRecipientType.get(destinatario.getTipoDestinatario())
                ));
            }
        }
        // Recipients pass through a HashSet, so duplicates merge according to how
        // Email.Destinatario defines equality.
        val.setDestinatarios(new HashSet<>(destinatarios));
        if (isNotNull(proxy)) {
            val.setProxy(CompProxy.getProxyNet(proxy));
        }
        // The DTO's server field only has to be non-null. The server itself is reloaded by
        // identifier, and if no record matches, the Email gets no server.
        if (isNotNull(dto.getServidor())) {
            ServidorEmail servidor = serviceServidorEmail.get(dto.getServidorEmailIdentificador());
            if (isNotNull(servidor)) {
                val.setServidor(novoServidorEmail(servidor));
            }
        }
        return val;
    }

    /**
     * Resolves attachment keys by prefix: keys starting with file_download go to the download
     * service, and keys starting with file_upload go to the upload service. Blank keys, other
     * prefixes and keys whose file is not found are skipped silently. The DTO's file name becomes
     * the attachment name.
     */
    private List<Email.Anexo> getAnexos(List<DTOEmail.DTOAnexo> dtoAnexos) throws ExceptionIO, ExceptionInvalidState {
        List<Email.Anexo> anexos = new LinkedList<>();
        if (isWithData(dtoAnexos)) {
            for (DTOEmail.DTOAnexo anexo : dtoAnexos) {
                if (isStrWithData(anexo.getChave())) {
                    if (anexo.getChave().startsWith("file_download")) {
                        ServiceFileDownloadImpl.FileDetails fd = serviceFileDownload.getFile(anexo.getChave());
                        if (isNotNull(fd)) {
                            anexos.add(new Email.Anexo(fd.getFile(), anexo.getFileName()));
                        }
                    } else {
                        if (anexo.getChave().startsWith("file_upload")) {
                            File fd = serviceFileUpload.getFile(anexo.getChave());
                            if (isNotNull(fd)) {
                                anexos.add(new Email.Anexo(fd, anexo.getFileName()));
                            }
                        }
                    }
                }
            }
        }
        return anexos;
    }

    /**
     * Sends messages one at a time in list order. A failed send is logged and recorded but does
     * not stop the rest, and all failures are raised together as one ExceptionIO after the whole
     * list has been tried.
     */
    private void sendEmail(List<DTOEmail> emails, Proxy proxy, Integer tempoEspera) throws ExceptionReflection, ExceptionIO, ExceptionInvalidState {
        StringBuilder sb = new StringBuilder();
        for (DTOEmail e : emails) {
            Email email = getEmail(e, proxy);
            try {
                ToolSendEmail.sendEmailWithException(email);
                if (isWithData(tempoEspera)) {
                    try {
                        // tempoEspera is in seconds and is applied only after a successful send;
                        // for example, 3 gives a 3000 ms pause before the next message.
                        Thread.sleep(tempoEspera.intValue() * 1000);
                    } catch (InterruptedException ex) {
                    }
                }
            } catch (ExceptionEmail ex) {
                logError(ex);
                // Adds one line per recipient of the failed message, so a message with three
                // recipients adds three lines that carry the same error details.
                email.getDestinatarios().forEach((dest) -> {
                    sb.append(MessagesBaseMentor.getMsg("E.ERP.0964.008", dest.getDestinatario()))
                            .append(". Detalhes: ").append(ex.getFormattedMessage()).append(";")
                            .append('\n');
                });
            }
        }

        if (!sb.isEmpty()) {
            throw new ExceptionIO(sb.toString());
        }
    }

    /**
     * Splits each message into one copy per recipient. Each copy takes the source's subject, body,
     * attachments, sender, server and ids, but has a single-recipient set. For example, a message
     * to three recipients becomes three messages.
     */
    private List<DTOEmail> criarEmailSeparado(List<DTOEmail> emails) {
        List<DTOEmail> emailsNovo = new LinkedList<>();
        for (DTOEmail email : emails) {
            for (DTOEmail.DTODestinatario d : email.getDestinatarios()) {
                DTOEmail e = new DTOEmail();
                e.setAnexos(email.getAnexos());
                e.setAnexosCorpoEmail(email.getAnexosCorpoEmail());
                e.setAssunto(email.getAssunto());
                e.setCorpoMensagem(email.getCorpoMensagem());
                e.setDescricao(email.getDescricao());
                e.setDestinatarios(new HashSet<>(Arrays.asList(d)));
                e.setProxy(email.getProxy());
                e.setRemetente(email.getRemetente());
                e.setServidor(email.getServidor());
                e.setServidorEmailIdentificador(email.getServidorEmailIdentificador());
                e.setModeloEmailIdentificador(email.getModeloEmailIdentificador());
                emailsNovo.add(e);
            }
        }
        return emailsNovo;
    }

    /**
     * Looks up stored person e-mails by their ids and converts the whole list to recipient DTOs at
     * once; no address validation happens here.
     */
    public List<DTOEmail.DTODestinatario> novosDestinatarios(Long[] identificadores) {
        List<Email.Destinatario> ret = new LinkedList<>();
        List<EmailPessoa> emails = serviceEmailPessoa.gets(identificadores);
        for (EmailPessoa e : emails) {
            ret.add(new Email.Destinatario(e.getEmail()));
        }
        return buildToDTOGeneric(ret, DTOEmail.DTODestinatario.class);
    }

    /**
     * Wraps the address without validating it; enviarEmails checks it before anything is sent.
     */
    public DTOEmail.DTODestinatario novoDestinatario(String email) {
        return buildToDTOGeneric(new Email.Destinatario(email), DTOEmail.DTODestinatario.class);
    }

}
