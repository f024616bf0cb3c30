/*
 * Mutable holder for an outgoing email message: sender, description, recipient set, subject, body,
 * two attachment lists, server, authenticator, proxy, template and recipient type. Both
 * constructors start with empty attachment and recipient collections and a TO recipient type.
 * Recipients come in through addDestinatarios, which normalises each string before splitting it.
 * Getters hand out the live collections, and setters store the given references, so callers share
 * state with this object.
 */
package com.fenrevio.basementorservice.model;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.components.email.CompEmail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.mail.Authenticator;
import javax.mail.Message;

public class Email {

    private String remetente;
    private String descricao;
    private HashSet<String> destinatarios;
    private String assunto;
    private String corpoMensagem;
    private List<File> anexos;
    /**
     * Initialised at declaration, so it is non-null after either constructor. It can still become
     * null through setAnexosCorpoEmail.
     */
    private List<File> anexosCorpoEmail = new ArrayList<File>();
    private ServidorEmail servidor;
    private Authenticator authenticator;
    /**
     * Stays false unless set through the boolean constructor or the setter.
     */
    private boolean ziparAnexos;
    private Proxy proxy;
    private ModeloEmail modeloEmail;
    private Message.RecipientType recipientType;

    public Email() {
        anexos = new ArrayList<File>();
        destinatarios = new HashSet<String>();
        recipientType = Message.RecipientType.TO;
    }

    /**
     * Calls this() first so the collections and the TO recipient type exist before the flag is
     * stored.
     */
    public Email(boolean ziparAnexos) {
        this();
        this.ziparAnexos = ziparAnexos;
    }

    public String getRemetente() {
        return remetente;
    }

    public void setRemetente(String remetente) {
        this.remetente = remetente;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getCorpoMensagem() {
        return corpoMensagem;
    }

    public void setCorpoMensagem(String corpoMensagem) {
        this.corpoMensagem = corpoMensagem;
    }

    public List<File> getAnexos() {
        return anexos;
    }

    public void setAnexos(List<File> anexos) {
        this.anexos = anexos;
    }

    /**
     * Appends to whatever list is current, so a list given to setAnexos that rejects additions
     * makes addAll throw UnsupportedOperationException.
     */
    public void addAnexos(File... anexos) {
        this.anexos.addAll(Arrays.asList(anexos));
    }

    public ServidorEmail getServidor() {
        return servidor;
    }

    public void setServidor(ServidorEmail servidor) {
        this.servidor = servidor;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public HashSet<String> getDestinatarios() {
        return destinatarios;
    }

    /**
     * Stores the given set itself, so later addDestinatarios calls write into the caller's set.
     */
    public void setDestinatarios(HashSet<String> destinatarios) {
        this.destinatarios = destinatarios;
    }

    /**
     * Each argument is trimmed and made to end with ";" before CompEmail.separateEmails splits it.
     * The pieces go into a HashSet, so repeated addresses across calls collapse to one entry. A
     * null argument throws NullPointerException at trim.
     */
    public void addDestinatarios(String... destinatarios) {
        for (String destinatario : destinatarios) {

            destinatario = destinatario.trim();
            if (!destinatario.endsWith(";")) {
                destinatario = destinatario + ";";
            }

            this.destinatarios.addAll(
                    CompEmail.separateEmails(destinatario));
        }
    }

    public boolean isZiparAnexos() {
        return ziparAnexos;
    }

    public void setZiparAnexos(boolean ziparAnexos) {
        this.ziparAnexos = ziparAnexos;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public ModeloEmail getModeloEmail() {
        return modeloEmail;
    }

    public void setModeloEmail(ModeloEmail modeloEmail) {
        this.modeloEmail = modeloEmail;
    }

    public List<File> getAnexosCorpoEmail() {
        return anexosCorpoEmail;
    }

    public void setAnexosCorpoEmail(List<File> anexosCorpoEmail) {
        this.anexosCorpoEmail = anexosCorpoEmail;
    }

    public Message.RecipientType getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(Message.RecipientType recipientType) {
        this.recipientType = recipientType;
    }
}
