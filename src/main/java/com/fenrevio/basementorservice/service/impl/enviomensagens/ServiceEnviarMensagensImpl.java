/*
 * Sends the messages of a stored batch, either as e-mails through the batch's configured mail
 * server or through a third-party messaging provider, then records each message's outcome and
 * saves the batch. Both public entry points end in the synchronized dispatcher, which refreshes
 * the batch and picks the e-mail path when the template's send type equals the EMAIL value, or the
 * provider path otherwise. Each path builds attachments from stored file keys and sends. It then
 * marks each attempted message SIM or NAO with a status text cut to 500 characters. Finally it
 * hands the batch to afterSend, which reorders and renumbers the messages, sets the all-sent flag
 * and saves.
 */
package com.fenrevio.basementorservice.service.impl.enviomensagens;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsEnvioMensagens;
import com.fenrevio.basementor.constants.enums.modeloenviomensagens.ConstEnumTpEnvioMsg;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.EnvioMensagensMsg;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorclientwebservices.enviomensagens.WEBEnvioMensagens;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessage;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessageProvider;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessageType;
import com.fenrevio.basementorclientwebservices.enviomensagens.model.WebEnvMensagem;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileDownloadImpl;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEnviarMensagensImpl extends ServiceGenericImpl {

    @Autowired
    HelperConfigServicosTerceiros helperConfigServicosTerceiros;
    @Autowired
    ServiceEnvioMensagensImpl serviceEnvioMensagens;
    @Autowired
    ServiceFileDownloadImpl serviceFileDownloadImpl;

    @Autowired
    WEBEnvioMensagens sender;

    /**
     * Resolves the id with getOrThrow and delegates to the entity overload, which does all the
     * work.
     */
    public void enviarMensagens(Long idEnvio, boolean modoTeste, String destinatario) throws ExceptionIO, ExceptionObjNotFound, ExceptionInvalidData, ExceptionInvalidState {
        EnvioMensagens env = serviceEnvioMensagens.getOrThrow(idEnvio);
        enviarMensagens(env, modoTeste, destinatario);
    }

    public void enviarMensagens(EnvioMensagens env, boolean modoTeste, String destinatario) throws ExceptionIO, ExceptionInvalidData, ExceptionInvalidState {
        // Synchronizes on the instance passed in; env is then reassigned to the refreshed entity,
        // so the lock stays on the caller's object while the work runs on the refreshed one.
        synchronized (env) {
            env = serviceEnvioMensagens.refresh(env);
            // Any send type other than the EMAIL value goes to the provider path.
            if (isEquals(env.getModeloEnvioMensagens().getTipoEnvio(), ConstEnumTpEnvioMsg.EMAIL.getValue())) {
                enviarEmails(env, modoTeste, destinatario);
            } else {
                enviarSMSWhats(env);
            }
        }
    }

    /**
     * Test mode and the test recipient do not reach this path, so every unsent message goes to its
     * own recipient number.
     */
    private void enviarSMSWhats(EnvioMensagens env) throws ExceptionIO, ExceptionInvalidData, ExceptionInvalidState {
        ConfigServicosTerceiros config = env.getModeloEnvioMensagens().getConfigServicosTerceiros();
        // build runs before the getValue reads, which take their values from the helper for this
        // config.
        helperConfigServicosTerceiros.build(config);
        // Provider, token and message type are read with the extra code argument; sender id, user,
        // password and template id are read without it.
        String provider = helperConfigServicosTerceiros.getValue(ConstantsEnvioMensagens.PROVEDOR.getChave(), "E.ERP.1838.001");
        String token = helperConfigServicosTerceiros.getValue(ConstantsEnvioMensagens.API_TOKEN.getChave(), "E.ERP.1838.001");
        String identificadorEnvio = helperConfigServicosTerceiros.getValue(ConstantsEnvioMensagens.IDENTIFICADOR_REMETENTE.getChave());
        String tipoMensagem = helperConfigServicosTerceiros.getValue(ConstantsEnvioMensagens.TIPO_MENSAGEM.getChave(), "E.ERP.1838.001");
        String user = helperConfigServicosTerceiros.getValue(ConstantsEnvioMensagens.USER.getChave());
        String senha = helperConfigServicosTerceiros.getValue(ConstantsEnvioMensagens.PASS.getChave());
        String templateId = helperConfigServicosTerceiros.getValue(ConstantsEnvioMensagens.TEMPLATE_ID.getChave());

        WEBEnvioMensagens.Config conf = new WEBEnvioMensagens.Config();
        conf.setProvider(ConstEnumMessageProvider.get(provider));
        conf.setUser(user);
        conf.setPass(senha);
        conf.setToken(token);

        // The template id is set only when it holds data; otherwise the config keeps its default.
        if (TMethods.isStrWithData(templateId)) {
            conf.setTokenIdTemplate(templateId);
        }

        List<WebEnvMensagem> messages = new LinkedList<>();
        for (EnvioMensagensMsg msg : env.getMensagens()) {
            // Messages already marked SIM are skipped; the identifier is stored as a string in
            // idMessage so responses can be matched back after the call.
            if (!isEquals(msg.getEnviadoComSucesso(), EnumConstantsMentorSimNao.SIM.getValue())) {
                WebEnvMensagem w = new WebEnvMensagem();
                w.setIdMessage(msg.getIdentificador().toString());
                w.setSenderIdentifier(identificadorEnvio);
                w.setMessage(msg.getTexto());
                w.setTipoMensagem(ConstEnumMessageType.TEXT);
                w.setTipoEnvio(ConstEnumMessage.get(tipoMensagem));
                w.addRecipients(new String[]{msg.getNumeroDestinatario()});
                // The attachment field is split on '.' into file keys, and each key is fetched and
                // copied into a provider DTO.
                String[] anexos = TString.splitString(msg.getChavesArquivosAnexados(), new char[]{'.'});
                for (String chaveAnexo : anexos) {
                    ServiceFileDownloadImpl.FileDetails f = serviceFileDownloadImpl.getFile(chaveAnexo);
                    w.addFile(getDTOFileDetails(f));
                }
                messages.add(w);
            }
        }
        // After this call, each request object's status and error message are read back to update
        // the matching stored message.
        sender.enviarMensagens(conf, messages);
        for (WebEnvMensagem r : messages) {
            // Matching compares String.valueOf of the stored identifier with idMessage; a request
            // with no matching message leaves nothing changed.
            Optional<EnvioMensagensMsg> f = env.getMensagens().stream().filter(j -> isEquals(String.valueOf(j.getIdentificador()), r.getIdMessage()))
                    .findFirst();
            if (f.isPresent()) {
                // A null status counts as a failure, so the message stays NAO with the provider's
                // error text.
                if (r.getStatus() == null || !r.getStatus().isOk()) {
                    f.get().setEnviadoComSucesso(EnumConstantsMentorSimNao.NAO.getValue());
                    f.get().setDescStatusEnvio(ToolString.cut(r.getErrorMessage(), 500));
                } else {
                    f.get().setEnviadoComSucesso(EnumConstantsMentorSimNao.SIM.getValue());
                    // On success the status text is the ATIVO description.
                    f.get().setDescStatusEnvio(ToolString.cut(EnumConstStatusObjeto.ATIVO.getDescricao(), 500));
                }
            }
        }

        afterSend(env);

    }

    /**
     * Sends one e-mail per message, all sharing one server object built from the template's
     * mail-server record.
     */
    private void enviarEmails(EnvioMensagens env, boolean modoTeste, String destinatarioTeste) throws ExceptionIO, ExceptionInvalidState {
        ServidorEmail servidorEmail = env.getModeloEnvioMensagens().getServidorEmail();
        Email.ServidorEmail serv = new Email.ServidorEmail(servidorEmail.getServidor(),
                servidorEmail.getServidorImap(), servidorEmail.getServidorPop(),
                servidorEmail.getEmail(), servidorEmail.getSenha(),
                servidorEmail.getPortaEmail(), servidorEmail.getNaoAutenticarEmail(),
                servidorEmail.getLogin(), servidorEmail.getServerProperties(),
                servidorEmail.getGerarArquivoExtensaoEml(),
                servidorEmail.getDebugServer());

        // Outside test mode, messages already marked 1 are skipped, so a resend of this batch
        // only retries the others.
        for (EnvioMensagensMsg mensagem : env.getMensagens()) {
            if (!modoTeste && isEquals(mensagem.getEnviadoComSucesso(), EnumConstantsMentorSimNao.SIM.getValue())) {
                continue;
            }
            // The subject is the message's description when it has data, otherwise the template's
            // description.
            Email email = new Email(false);
            if (TMethods.isStrWithData(mensagem.getDescricao())) {
                email.setAssunto(mensagem.getDescricao());
            } else {
                email.setAssunto(env.getModeloEnvioMensagens().getDescricao());
            }
            email.setCorpoMensagem(mensagem.getTexto());
            // In test mode every message goes to destinatarioTeste; otherwise the recipient-number
            // field is used as the address.
            if (modoTeste) {
                email.addDestinatarios(new String[]{destinatarioTeste});
            } else {
                email.addDestinatarios(new String[]{mensagem.getNumeroDestinatario()});
            }
            email.setServidor(serv);
            String[] anexos = TString.splitString(mensagem.getChavesArquivosAnexados(), new char[]{'.'});
            int i = 1;
            // Collects the fetched files so the finally block can remove them after the send,
            // whether it succeeded or failed.
            List<ServiceFileDownloadImpl.FileDetails> anexosTemp = new LinkedList<>();
            for (String chaveAnexo : anexos) {
                ServiceFileDownloadImpl.FileDetails f = serviceFileDownloadImpl.getFile(chaveAnexo);
                email.getAnexos().add(new Email.Anexo(f.getFile(), f.getFileName()));
                anexosTemp.add(f);
                i++;
            }
            try {
                // With no recipients nothing is sent, and the message is marked NAO with the
                // E.TSK.000007 text built from the batch.
                if (TMethods.isWithData(email.getDestinatarios())) {
                    // Example: in test mode a message at NAO stays NAO after a good send and one
                    // at SIM stays SIM; outside test mode a good send sets SIM.
                    ToolSendEmail.sendEmailWithException(email);
                    // A test send reaches only the test address, so it does not count as sent to
                    // the recipient and a later real send still sends the message.
                    mensagem.setEnviadoComSucesso(modoTeste && !isEquals(mensagem.getEnviadoComSucesso(), EnumConstantsMentorSimNao.SIM.getValue()) ? EnumConstantsMentorSimNao.NAO.value : EnumConstantsMentorSimNao.SIM.value);
                } else {
                    mensagem.setEnviadoComSucesso(EnumConstantsMentorSimNao.NAO.getValue());
                    mensagem.setDescStatusEnvio(ToolString.cut(MessagesBaseMentor.getErrorMsg("E.TSK.000007", new Object[]{env}), 500));
                }
            } catch (Throwable ex) {
                // Any Throwable from the send is caught, so a failure marks only this message and
                // the loop moves on to the next.
                mensagem.setEnviadoComSucesso(EnumConstantsMentorSimNao.NAO.getValue());
                mensagem.setDescStatusEnvio(ToolString.cut(ex.getMessage(), 500));
            } finally {
                // Removal errors are ignored, so cleanup never changes the status recorded above.
                anexosTemp.forEach(j -> {
                    try {
                        serviceFileDownloadImpl.removeFile(j.getChaveArquivo());
                    } catch (Exception e) {
                    }
                });
            }
        }

        afterSend(env);

    }

    /**
     * Shared final step of both paths: orders, renumbers and flags the batch, then persists it.
     */
    private void afterSend(EnvioMensagens env) {
        // Messages not sent successfully are ordered first
        Collections.sort(env.getMensagens(), (o1, o2) -> o1.getEnviadoComSucesso().compareTo(o2.getEnviadoComSucesso()));
        // Indices are reassigned from 0 in the sorted order, so they follow the new ordering, not
        // the original one.
        int i = 0;
        int countMsgErro = 0;
        for (EnvioMensagensMsg msg : env.getMensagens()) {
            msg.setIndice(i);
            i++;
            if (!isEquals(msg.getEnviadoComSucesso(), EnumConstantsMentorSimNao.SIM.getValue())) {
                countMsgErro++;
            }
        }
        // The flag is 1 only when no message is anything other than SIM; e.g. three messages with
        // one NAO give countMsgErro 1 and flag 0, and a batch with no messages gets 1.
        env.setTodasMsgEnviadas((short) 1);
        if (countMsgErro > 0) {
            env.setTodasMsgEnviadas((short) 0);
        }
        // The batch is saved in every case, so each message's result is stored even when some
        // failed.
        serviceEnvioMensagens.saveOrUpdate(env);
    }

    /**
     * Copies the file, its name and its URL into the provider's attachment DTO.
     */
    private WebEnvMensagem.DTOFileDetails getDTOFileDetails(ServiceFileDownloadImpl.FileDetails f) {
        WebEnvMensagem.DTOFileDetails d = new WebEnvMensagem.DTOFileDetails();
        d.setFile(f.getFile());
        d.setFileName(f.getFileName());
        d.setUrlArquivo(f.getUrlArquivo());
        return d;
    }

}
