/*
 * Builds Email objects from a mail server record plus either explicit text or a ModeloEmail
 * template, and can send them. The overloads chain together. The server-and-text form rejects a
 * missing server and copies its settings through getServidorEmail. The template forms call it and
 * then fill in the body. The recipient and sending forms add destinations after the body is built.
 * Template text is rendered through CompOBSDinamica against a source entity that may be null.
 */
package com.fenrevio.basementorservice.components.email;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.File;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompEmailNovo {

    private CompOBSDinamica compOBSDinamica;

    public CompEmailNovo(CompOBSDinamica compOBSDinamica) {
        this.compOBSDinamica = compOBSDinamica;
    }

    /**
     * The server is checked before anything is created; the body is stored exactly as given.
     */
    public Email newEmail(ServidorEmail servidorEmail,
            String assunto, String descricao, String corpoMensagem) throws ExceptionInvalidData {
        if (servidorEmail == null) {
            throw new ExceptionInvalidData("01-02-00732");
        }
        Email e = new Email();
        e.setAssunto(assunto);
        e.setDescricao(descricao);
        e.setServidor(getServidorEmail(servidorEmail));
        e.setCorpoMensagem(corpoMensagem);
        return e;
    }

    public Email newEmail(ModeloEmail modeloEmail, ServidorEmail servidorEmail) throws ExceptionReflection, ExceptionInvalidData {
        return newEmail(modeloEmail, servidorEmail, null);
    }

    public Email newEmail(ModeloEmail modeloEmail, ServidorEmail servidorEmail, Object entity) throws ExceptionReflection, ExceptionInvalidData {
        if (modeloEmail == null) {
            throw new ExceptionInvalidData("01-02-00731");
        }
        // Starts with an empty body, using the template title as subject and the template
        // description as description.
        Email e = newEmail(servidorEmail, modeloEmail.getTituloEmail(), modeloEmail.getDescricao(), "");
        // A dynamic observation with text is rendered against the entity, which is null when the
        // two-argument overload is used. Otherwise the raw template becomes the body, but only if
        // it has no replace tokens, because nothing here would substitute them.
        if (modeloEmail.getObjectObsDinamica() != null
                && ToolMethods.isStrWithData(modeloEmail.getObjectObsDinamica().getObservacao())) {
            e.setCorpoMensagem(compOBSDinamica.build(entity, modeloEmail.getObjectObsDinamica().getObservacao()));
        } else {
            List<StringToken> tokens = ToolString.getReplaceTokens(new String(modeloEmail.getModelo()));
            if (!tokens.isEmpty()) {
                throw new ExceptionInvalidData("E.ERP.0132.002");
            }
            e.setCorpoMensagem(new String(modeloEmail.getModelo()));
        }
        return e;
    }

    public Email newEmail(ModeloEmail modeloEmail, ServidorEmail servidorEmail, Object entity, List<File> anexos, String destinatarios) throws ExceptionInvalidData, ExceptionReflection {
        // Recipients are checked first, so a missing list fails before the template is rendered or
        // the server is validated.
        if (destinatarios == null || destinatarios.length() == 0) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0748.001"));
        }
        Email e = newEmail(modeloEmail, servidorEmail, entity);
        e.addAnexos(anexos);
        e.addDestinatarios(destinatarios);
        return e;
    }

    /**
     * The template body is rendered against source before recipients are added and the mail is
     * sent.
     */
    public void newEmailAndSend(Object source, ServidorEmail servidorEmail, ModeloEmail modeloEmail, String... emails) throws ExceptionReflection, ExceptionInvalidData, ExceptionEmail {
        Email e = newEmail(modeloEmail, servidorEmail, source);
        e.addDestinatarios(emails);
        ToolSendEmail.sendEmailWithException(e);
    }

    /**
     * Here modeloEmail is the template text itself, and the title serves as both subject and
     * description.
     */
    public void newEmailAndSend(Object source, ServidorEmail servidorEmail,
            String tituloEmail, String modeloEmail, String... emails)
            throws ExceptionReflection, ExceptionInvalidData, ExceptionEmail {
        // The renderer comes from Context, not the injected field. Rendering runs before the
        // server check in newEmail, so a null server still costs one render before the exception.
        String corpoEmail = Context.get(CompOBSDinamica.class).build(source, modeloEmail);
        Email e = newEmail(servidorEmail, tituloEmail, tituloEmail, corpoEmail);
        e.addDestinatarios(emails);
        ToolSendEmail.sendEmailWithException(e);
    }

    /**
     * Copies the stored server settings into the mail tool's own server type. There is no null
     * check here: a null argument fails on the first getter, so callers must check first, as
     * newEmail does.
     */
    public Email.ServidorEmail getServidorEmail(ServidorEmail servidorEmail) {
        Email.ServidorEmail serv = new Email.ServidorEmail(
                servidorEmail.getServidor(),
                servidorEmail.getServidorImap(),
                servidorEmail.getServidorPop(),
                servidorEmail.getEmail(),
                servidorEmail.getSenha(),
                servidorEmail.getPortaEmail(),
                servidorEmail.getNaoAutenticarEmail(),
                servidorEmail.getLogin(),
                servidorEmail.getServerProperties(),
                servidorEmail.getGerarArquivoExtensaoEml(),
                servidorEmail.getDebugServer());
        // The copy address is not a constructor argument, so it is set afterwards.
        serv.setEmailCopia(servidorEmail.getEmailCopia());
        return serv;
    }
}
