/*
 * Sends notification e-mails for a RelacionamentoPessoa according to the options given, and marks
 * on the entity which one-off e-mails have gone out. An optional change e-mail is sent first.
 * After it, at most one of the solution, scheduling or registration branches runs, checked in that
 * order. Each branch builds its e-mail through CompEmailBuilderRelPessoa, uses the e-mail server
 * from a user's configuration and saves the entity through the service's DAO. A one-off e-mail is
 * sent only while its flag on the entity is unset, so repeated calls do not resend it.
 */
package com.fenrevio.basementorservice.service.impl.relacionamentopessoa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaLog;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.components.email.builders.CompEmailBuilderRelPessoa;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.methods.TMethods;

public class CompRelacionamentoPessoa {

    /**
     * Its DAO persists the sent flags; the component holds no other state.
     */
    private final ServiceRelacionamentoPessoaImpl service;

    public CompRelacionamentoPessoa(ServiceRelacionamentoPessoaImpl service) {
        this.service = service;
    }

    public void sendEmail(final RelacionamentoPessoa rel, final OpcoesRelacionamento opcoes) {

        // Null options means nothing is sent and nothing is saved.
        if (TMethods.isNull(opcoes)) {
            return;
        }

        // The change e-mail has no sent flag, so it goes out on every call while the option is on,
        // and it does not block the branches below.
        if (TMethods.isAffirmative(opcoes.getEnviarEmailAltRel())) {
            ModeloEmail mod = opcoes.getModeloAlteracaoRel();
            Email em = CompEmailBuilderRelPessoa.get().criarEmailAlteracao(rel, mod, opcoes);
            sendEmail(em);
        }

        // The branches below exclude each other: a solved relationship that also has an open
        // scheduling entry gets only the solution e-mail, even if that e-mail was already sent.
        if (TMethods.isAffirmative(opcoes.getEnviarEmailSol()) && TMethods.isAffirmative(rel.getSolucionado())) {
            boolean tmp = false;
            // The flag is set on the entity before sending and reaches the database only through
            // the saveOrUpdate below.
            if (!TMethods.isAffirmative(rel.getEnviadoEmailSolucao())) {
                tmp = true;
                rel.setEnviadoEmailSolucao(EnumConstantsMentorSimNao.SIM.getValue());
            }
            if (tmp) {
                ModeloEmail mod = opcoes.getModeloSolucaoRel();
                // The server comes from the configuration of the user who solved the relationship;
                // a null anywhere in that chain raises NullPointerException.
                sendEmails(rel, mod, rel.getUsuarioSolucao().getUsuarioConfiguracoes().getServidorEmail(), opcoes);
            }
            // The entity is saved whenever this branch is taken, even when nothing was sent.
            service.getGenericDao().saveOrUpdate(rel);
            return;
        }

        if (TMethods.isAffirmative(opcoes.getEnviarEmailAgend()) && relacionamentoEstaAgendado(rel)) {
            boolean tmp = false;
            if (!TMethods.isAffirmative(rel.getEnviadoEmailAgendamento())) {
                tmp = true;
                rel.setEnviadoEmailAgendamento(EnumConstantsMentorSimNao.SIM.getValue());
            }
            if (tmp) {
                ModeloEmail mod = opcoes.getModeloAgendamentoRel();
                // This is the server of the first unfinished scheduling entry, the same entry that
                // made the check above true.
                sendEmails(rel, mod, getServidorEmailUltAgendamento(rel), opcoes);
            }
            service.getGenericDao().saveOrUpdate(rel);
            return;
        }

        // This branch has no return and is reached only when neither branch above matched.
        if (TMethods.isAffirmative(opcoes.getEnviarEmailCad())) {
            boolean tmp = false;
            if (!TMethods.isAffirmative(rel.getEnviadoEmailCadastro())) {
                tmp = true;
                rel.setEnviadoEmailCadastro(EnumConstantsMentorSimNao.SIM.getValue());
            }
            if (tmp) {
                ModeloEmail mod = opcoes.getModeloCadastroRel();
                // Uses the server of the relationship's own user.
                sendEmails(rel, mod, rel.getUsuario().getUsuarioConfiguracoes().getServidorEmail(), opcoes);
            }
            service.getGenericDao().saveOrUpdate(rel);
        }

    }

    /**
     * When a server is given, its settings are copied into the Email and its own address is added
     * as a recipient. With a null server, the e-mail keeps only the recipients the builder set.
     */
    private void sendEmails(final RelacionamentoPessoa rel,
                            final ModeloEmail mod, final ServidorEmail server,
                            final OpcoesRelacionamento opcoes) {
        Email em = CompEmailBuilderRelPessoa.get().criarEmail(rel, mod, opcoes);
        if (TMethods.isNotNull(server)) {
            em.setServidor(new Email.ServidorEmail(
                    server.getServidor(),
                    server.getServidorImap(),
                    server.getServidorPop(),
                    server.getEmail(),
                    server.getSenha(),
                    server.getPortaEmail(),
                    server.getNaoAutenticarEmail(),
                    server.getLogin(),
                    server.getServerProperties(),
                    server.getGerarArquivoExtensaoEml(),
                    server.getDebugServer()));
            em.addDestinatarios(new String[]{server.getEmail()});
        }
        sendEmail(em);
    }

    private void sendEmail(final Email email) {
        // An e-mail without recipients is dropped silently, for example when the builder added
        // none and the server was null.
        if (!TMethods.isWithData(email.getDestinatarios())) {
            return;
        }

        ToolSendEmail.sendEmailWhitoutException(email);
    }

    /**
     * Returns true at the first scheduling entry that is not finalized, and false when the list
     * has no data or every entry is finalized.
     */
    private Boolean relacionamentoEstaAgendado(final RelacionamentoPessoa rel) {
        if (TMethods.isWithData(rel.getAgendamentos())) {
            for (RelacionamentoPessoaLog rl : rel.getAgendamentos()) {
                if (!TMethods.isAffirmative(rl.getFinalizado())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the entries in list order and returns the server of the first unfinished one, or null
     * when there is none; sendEmails then leaves the server unset.
     */
    private ServidorEmail getServidorEmailUltAgendamento(final RelacionamentoPessoa rel) {
        if (TMethods.isWithData(rel.getAgendamentos())) {
            for (RelacionamentoPessoaLog rl : rel.getAgendamentos()) {
                if (!TMethods.isAffirmative(rl.getFinalizado())) {
                    return rl.getUsuario().getUsuarioConfiguracoes().getServidorEmail();
                }
            }
        }
        return null;
    }

}
