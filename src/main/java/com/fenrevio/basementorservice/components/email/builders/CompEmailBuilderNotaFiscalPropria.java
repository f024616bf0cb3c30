/*
 * Sends the authorization e-mail for a NotaFiscalPropria as separate messages, one per recipient.
 * criarEmailAutorizado builds the Email from the given subject and text, attaches the files, asks
 * getDestinatariosAutorizados for the set and then sends once per address. It records failures
 * instead of stopping at the first one. Every address passes through addEmail, which validates it
 * and adds it as CC.
 */
package com.fenrevio.basementorservice.components.email.builders;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.EnumExcepEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorservice.components.email.CompEmailNovo;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.EnumConstRecipientType;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.others.email.ValidateEmail;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompEmailBuilderNotaFiscalPropria {

    /**
     * Builds the Email. It is set once by the constructor and used by criarEmailAutorizado.
     */
    CompEmailNovo compEmail;

    @Autowired
    public CompEmailBuilderNotaFiscalPropria(CompEmailNovo compEmailNovo){
        this.compEmail = compEmailNovo;
    }

    /**
     * The message text comes from assunto and mensagem rather than from modeloEmail. A null vo
     * throws ExceptionErroProgramacao. An empty recipient set sends nothing and returns normally.
     */
    public void criarEmailAutorizado(NotaFiscalPropria vo,
                                     ServidorEmail servidorEmail,
                                     ModeloEmail modeloEmail,
                                     String assunto, String mensagem, OpcoesRelacionamento opcoesRelacionamento,
                                     List<File> arquivos
    ) throws  ExceptionInvalidData, ExceptionEmail {

        if (vo != null) {

            // One Email object, with its attachments, is reused for every recipient below.
            Email e = compEmail.newEmail(servidorEmail, assunto, assunto, mensagem);
            e.addAnexos(arquivos);

            HashSet<Email.Destinatario> destinatarios = getDestinatariosAutorizados(vo, opcoesRelacionamento);

            if(TMethods.isWithData(destinatarios)){
                Map<Email.Destinatario, ExceptionEmail> errosEnvioEmail = new HashMap<>();
                for (Email.Destinatario destinatario : destinatarios){
                    try{
                        // Replaces the recipients with a one-element set, so each send goes only
                        // to this address.
                        e.setDestinatarios(new HashSet<>(Arrays.asList(destinatario)));
                        ToolSendEmail.sendEmailWithException(e);
                    }catch (ExceptionEmail ex){
                        // A failure for one address is recorded and the loop moves on. Example:
                        // with three recipients where the second send fails, the first and third
                        // are still sent, and the method then throws.
                        errosEnvioEmail.put(destinatario, ex);
                    }
                }
                if(!errosEnvioEmail.isEmpty()){
                    // Any number of recorded failures ends in one ExceptionEmail with
                    // MESSAGE_EXCEPTION, thrown only after every address was tried.
                    throw  new ExceptionEmail(EnumExcepEmail.MESSAGE_EXCEPTION);
                }
            }

        } else {
            throw new ExceptionErroProgramacao("Nota Fiscal Própria não informado ou não autorizado para envio de e-mail!");
        }
    }

    /**
     * Gathers CC recipients from three sources. The first is the copy address, used when
     * opcoesRelacionamento is present and getEnviarCopiaFaturamento is SIM. The second is the
     * getUnidadeFatCliente client's e-mails whose getEnviarDadosNfe and getAtivo are both SIM. The
     * third is the transporter's e-mails under the same filter. The client step has no null guard,
     * so vo must reach getEmails through that chain with no null link.
     */
    private HashSet<Email.Destinatario> getDestinatariosAutorizados(NotaFiscalPropria vo, OpcoesRelacionamento opcoesRelacionamento) {

        HashSet<Email.Destinatario> hash = new HashSet<>();

        if (opcoesRelacionamento != null && ToolMethods.isEquals(opcoesRelacionamento.getEnviarCopiaFaturamento(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            if (ToolMethods.isStrWithData(opcoesRelacionamento.getEmailCopiaFaturamento())) {
                addEmail(opcoesRelacionamento.getEmailCopiaFaturamento(), hash);
            }
        }

        for (EmailPessoa e : vo.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getEmails()) {
            if (ToolMethods.isEquals(e.getEnviarDadosNfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) &&
                    ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                if (ToolMethods.isStrWithData(e.getEmail())) {
                    addEmail(e.getEmail(), hash);
                }
            }
        }

        // The transporter is considered only when getDadosTransNfPropria and its getTransportador
        // are both present and getEnviarXMLNFeTransportadora is SIM. Otherwise this step is
        // skipped.
        if ((vo.getDadosTransNfPropria() != null) && (vo.getDadosTransNfPropria().getTransportador() != null)) {
            if (opcoesRelacionamento != null && opcoesRelacionamento.getEnviarXMLNFeTransportadora() != null) {
                if (ToolMethods.isEquals(opcoesRelacionamento.getEnviarXMLNFeTransportadora(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                    for (EmailPessoa e : vo.getDadosTransNfPropria().getTransportador().getPessoa().getComplemento().getEmails()) {
                        if (ToolMethods.isEquals(e.getEnviarDadosNfe(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))
                                && ToolMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                            if (ToolMethods.isStrWithData(e.getEmail())) {
                                addEmail(e.getEmail(), hash);
                            }
                        }
                    }
                }
            }

        }

        return hash;

    }

    /**
     * Adds the address as CC only if it holds text and ValidateEmail.isValid accepts it. A filled
     * but malformed address is dropped here, so it never reaches the send loop.
     */
    private void addEmail(String email, HashSet<Email.Destinatario> hash) {
        if (TMethods.isStrWithData(email) &&  ValidateEmail.isValid(email)) {
            hash.add(new Email.Destinatario(email, EnumConstRecipientType.CC));
        }
    }


}
