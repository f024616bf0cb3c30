/*
 * Provides helpers for relationship records: choosing a person's main e-mail, building the
 * recipient list and the subject text, and formatting a short description of a person. build
 * stores a per-thread RelacionamentoPessoa and get returns it. addEmailsUsuarioLogado writes into
 * that stored record, so build must be called first on the same thread. The other methods work
 * only on their arguments.
 */
package com.fenrevio.basementorservice.helpers.impl.relacionamentopessoa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EmailEnviadoRelPessoa;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperRelacionamentoPessoa implements AbstractHelper<RelacionamentoPessoa> {

    /**
     * Holds one record per thread, so concurrent requests sharing this singleton bean do not see
     * each other's record.
     */
    private final ThreadLocal<RelacionamentoPessoa> relacionamentoPessoa = new ThreadLocal<>();

    @Override
    public RelacionamentoPessoa get() {
        return relacionamentoPessoa.get();
    }

    @Override
    public HelperRelacionamentoPessoa build(RelacionamentoPessoa data) {
        this.relacionamentoPessoa.set(data);
        return this;
    }

    public EmailPessoa getEmailPrincipal(Pessoa pes) {
        String email = pes.getComplemento().getEmailPrincipal();
        // first keeps the earliest e-mail that is active and flagged for relationship data; found
        // holds a case-insensitive match of the main address.
        EmailPessoa first = null;
        EmailPessoa found = null;
        for (EmailPessoa e : pes.getComplemento().getEmails()) {
            if ((first == null) && (e.getAtivo() != null) && (e.getAtivo() == EnumConstantsMentorSimNao.SIM.value) && (e.getEnviarDadosRelacionamento() != null) && (e.getEnviarDadosRelacionamento() == 1)) {
                first = e;
            }
            // A match ends the search and wins even if that e-mail is inactive or unflagged. With
            // a null main address nothing matches, so the first eligible e-mail is used, or null
            // if there is none.
            if ((e.getEmail() != null) && (e.getEmail().equalsIgnoreCase(email))) {
                found = e;
                break;
            }
        }

        return found != null ? found : first;
    }

    public List<EmailEnviadoRelPessoa> getEmailsParaEnvio(Pessoa pes, RelacionamentoPessoa rel) {
        List<EmailEnviadoRelPessoa> aux = new ArrayList<>();
        for (EmailPessoa e : pes.getComplemento().getEmails()) {
            if ((e.getAtivo() != null) && (e.getAtivo() == EnumConstantsMentorSimNao.SIM.value) && (e.getEnviarDadosRelacionamento() != null) && (e.getEnviarDadosRelacionamento() == 1)) {
                EmailEnviadoRelPessoa el = new EmailEnviadoRelPessoa();
                el.setEmail(e.getEmail());
                el.setRelacionamentoPessoa(rel);
                aux.add(el);
            }
        }

        return aux;
    }

    public String buildAssunto(RelacionamentoPessoa found) {
        StringBuilder sb = new StringBuilder();
        // Each task is followed by a newline, including the last one; a record with no items gives
        // an empty string.
        found.getItensTarefasRel().stream().forEach(item -> {
            sb.append(item.getTarefa());
            sb.append("\n");
        });

        return sb.toString();
    }

    public void addEmailsUsuarioLogado(Usuario usuario, OpcoesRelacionamento opcoesRel) {
        StringBuilder sb = new StringBuilder();
        if (TMethods.isAffirmative(opcoesRel.getEnviarEmailCRMUsuarios())) {
            for (EmailPessoa emailPessoa : usuario.getUsuarioBasico().getPessoa().getComplemento().getEmails()) {
                if (TMethods.isAffirmative(emailPessoa.getEnviarDadosRelacionamento()) &&
                        TMethods.isAffirmative(emailPessoa.getAtivo())) {
                    sb.append(emailPessoa.getEmail()).append(";");
                }
            }
        }

        // Always overwrites the stored record's recipients, with an empty string when the option
        // is off. Each entry ends with a semicolon, as in a@x;b@y;.
        relacionamentoPessoa.get().setEmailsEnviadosPara(sb.toString());
    }

    public String getDadosPessoa(Pessoa pessoa) {
        if (TMethods.isNull(pessoa)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Example: name Shop and city City in state ST give Shop, City - ST. Without a city only
        // Shop, remains, trailing separator included.
        if (pessoa.getNomeFantasia() != null && pessoa.getNomeFantasia().length() > 0) {
            sb.append(pessoa.getNomeFantasia()).append(", ");
        }
        if (pessoa.getEndereco().getCidade() != null) {
            sb.append(pessoa.getEndereco().getCidade().getDescricao()).append(" - ");
            sb.append(pessoa.getEndereco().getCidade().getUf().getSigla());
        }
        return sb.toString();
    }
}
