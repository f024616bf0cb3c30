/*
 * Builds outgoing Email objects for a person-relationship record. It fills the placeholder tokens
 * of a template from the record, gathers recipient addresses from several sources, and copies the
 * mail server settings onto the Email. Both criarEmail and criarEmailAlteracao render the body
 * through getTextoEmail, which resolves each token through getValue. Recipients come from
 * getDestinarios, and criarEmailAlteracao also adds the configured change-notice address.
 * Instances keep no state, and get() returns a new one on each call.
 */
package com.fenrevio.basementorservice.components.email.builders;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesrelacionamentos.EnumConstEnviarEmailPara;
import com.fenrevio.basementor.model.vo.EmailEnviadoRelPessoa;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaLog;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementortools.constants.EnumConstantsEmailVal;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolEmail;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class CompEmailBuilderRelPessoa {

    /**
     * The private constructor leaves get() as the only way to obtain an instance.
     */
    private CompEmailBuilderRelPessoa() {
    }

    public static CompEmailBuilderRelPessoa get() {
        return new CompEmailBuilderRelPessoa();
    }

    /**
     * Asks getValue for every token found in the template and hands the map to ToolString.build. A
     * token that appears twice is resolved twice but stored once, since both lookups give the same
     * key and value.
     */
    private String getTextoEmail(String modelo, RelacionamentoPessoa rec) {
        List<StringToken> tokens = ToolString.getReplaceTokens(modelo);
        HashMap<String, String> values = new HashMap<>();
        for (StringToken tk : tokens) {
            String value = getValue(tk.getChave(), rec);
            values.put(tk.getChave(), value);
        }
        return ToolString.build(modelo, values);
    }

    /**
     * Recipients are computed first, and the sender is always the options' marketing server.
     */
    public Email criarEmail(RelacionamentoPessoa vo, ModeloEmail mod, OpcoesRelacionamento opcoesRelacionamento) {
        HashSet<String> destinatarios = getDestinarios(vo, opcoesRelacionamento);
        return criarEmail(vo, mod, opcoesRelacionamento.getServidorEmailMarketing(), opcoesRelacionamento, destinatarios);
    }

    /**
     * Subject and description both take the template title unchanged. The sender address and all
     * login data come from servidor, so servidor and mod.getModelo() must be non-null; new String
     * throws on a null template.
     */
    public Email criarEmail(RelacionamentoPessoa vo, ModeloEmail mod, ServidorEmail servidor, OpcoesRelacionamento opcoesRelacionamento, HashSet<String> destinatarios) {
        String textoEmail = new String(mod.getModelo());
        textoEmail = getTextoEmail(textoEmail, vo);
        Email e = new Email(true);
        e.setAssunto(mod.getTituloEmail());
        e.setDescricao(mod.getTituloEmail());
        e.setCorpoMensagem(textoEmail);
        e.setDestinatariosStr(destinatarios);
        e.setRemetente(servidor.getEmail());
        // The eleven server settings are passed by position, so their order must match the
        // Email.ServidorEmail constructor.
        e.setServidor(new Email.ServidorEmail(
                servidor.getServidor(),
                servidor.getServidorImap(),
                servidor.getServidorPop(),
                servidor.getEmail(),
                servidor.getSenha(),
                servidor.getPortaEmail(),
                servidor.getNaoAutenticarEmail(),
                servidor.getLogin(),
                servidor.getServerProperties(),
                servidor.getGerarArquivoExtensaoEml(),
                servidor.getDebugServer()));
        return e;
    }

    /**
     * Unlike criarEmail, the title gets a suffix: a record with a null identificador gets " -
     * Cadastro", otherwise " - Alteração". For example, title "Atendimento" with identificador 42
     * becomes "Atendimento - Alteração". Recipients also include the change-copy address.
     */
    public Email criarEmailAlteracao(RelacionamentoPessoa vo, ModeloEmail mod, OpcoesRelacionamento opcoesRelacionamento) {
        String textoEmail = new String(mod.getModelo());
        ServidorEmail servidor = opcoesRelacionamento.getServidorEmailMarketing();
        textoEmail = getTextoEmail(textoEmail, vo);
        Email e = new Email(true);
        e.setAssunto(mod.getTituloEmail() + (vo.getIdentificador() == null ? " - Cadastro" : " - Alteração"));
        e.setDescricao(mod.getTituloEmail() + (vo.getIdentificador() == null ? " - Cadastro" : " - Alteração"));
        e.setCorpoMensagem(textoEmail);
        e.setDestinatariosStr(getDestinatariosAlteracao(vo, opcoesRelacionamento));
        e.setRemetente(opcoesRelacionamento.getServidorEmailMarketing().getEmail());
        e.setServidor(new Email.ServidorEmail(
                servidor.getServidor(),
                servidor.getServidorImap(),
                servidor.getServidorPop(),
                opcoesRelacionamento.getServidorEmailMarketing().getEmail(),
                opcoesRelacionamento.getServidorEmailMarketing().getSenha(),
                opcoesRelacionamento.getServidorEmailMarketing().getPortaEmail(),
                opcoesRelacionamento.getServidorEmailMarketing().getNaoAutenticarEmail(),
                opcoesRelacionamento.getServidorEmailMarketing().getLogin(),
                opcoesRelacionamento.getServidorEmailMarketing().getServerProperties(),
                opcoesRelacionamento.getServidorEmailMarketing().getGerarArquivoExtensaoEml(),
                opcoesRelacionamento.getServidorEmailMarketing().getDebugServer()));
        return e;
    }

    /**
     * Builds the union of these addresses: those of emails already sent for the record, the valid
     * entries of the semicolon-separated emailsEnviadosPara, the copy address, the client's
     * flagged addresses and the scheduled users' flagged addresses. The HashSet drops exact
     * duplicates only, so addresses differing in case or spacing stay separate.
     */
    private HashSet<String> getDestinarios(RelacionamentoPessoa vo, OpcoesRelacionamento opcoesRelacionamento) {
        HashSet<String> em = new HashSet<>();
        for (EmailEnviadoRelPessoa e : vo.getEmailsEnviados()) {
            em.add(e.getEmail());
        }
        if (ToolMethods.isStrWithData(vo.getEmailsEnviadosPara())) {
            // Pieces are not trimmed, so whether a piece with surrounding spaces is kept depends
            // only on ToolEmail.isValidEmail.
            String[] emails = vo.getEmailsEnviadosPara().split(";");
            for (String email : emails) {
                if (ToolMethods.isEquals(ToolEmail.isValidEmail(email), EnumConstantsEmailVal.EMAIL_VALIDO)) {
                    em.add(email);
                }
            }
        }
        if (ToolMethods.isAffirmative(opcoesRelacionamento.getEnviarCopiaRel())) {
            // The copy address is added as is, without the validity check applied to the list
            // above.
            em.add(opcoesRelacionamento.getEmailCopiaRel());
        }
        if (ToolMethods.isEquals(opcoesRelacionamento.getEnviarEmailPara(), EnumConstEnviarEmailPara.SOMENTE_PARA_CLIENTES.getValue()) ||
                ToolMethods.isEquals(opcoesRelacionamento.getEnviarEmailPara(), EnumConstEnviarEmailPara.TODOS.getValue())) {
            // Only addresses whose enviarDadosRelacionamento equals the SIM value are kept; a null
            // flag does not match.
            em.addAll(vo.getPessoa().getComplemento().getEmails()
                    .stream()
                    .filter(i -> ToolMethods.isEquals(i.getEnviarDadosRelacionamento(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())))
                    .map(EmailPessoa::getEmail)
                    .collect(Collectors.toList()));
        }
        if (ToolMethods.isEquals(opcoesRelacionamento.getEnviarEmailPara(), EnumConstEnviarEmailPara.SOMENTE_PARA_USUARIOS.getValue()) ||
                ToolMethods.isEquals(opcoesRelacionamento.getEnviarEmailPara(), EnumConstEnviarEmailPara.TODOS.getValue())) {
            // Entries without a usuarioAgendamento are skipped. Every schedule entry counts here,
            // finished or not, unlike getAgendamentoAberto, which takes only the first open entry.
            em.addAll(vo.getAgendamentos()
                    .stream()
                    .filter(i -> i.getUsuarioAgendamento() != null)
                    .flatMap(i -> i.getUsuarioAgendamento().getUsuarioBasico().getPessoa().getComplemento().getEmails().stream())
                    .filter(e -> ToolMethods.isEquals(e.getEnviarDadosRelacionamento(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())))
                    .map(EmailPessoa::getEmail)
                    .collect(Collectors.toList()));

        }
        return em;
    }

    /**
     * Adds emailAltRel only when enviarEmailAltRel equals 1 and the address has text. It changes
     * the passed set in place and returns that same set.
     */
    private HashSet<String> getDestinarioCopiaAlteracao(OpcoesRelacionamento opcoesRelacionamento, HashSet<String> em) {
        if (opcoesRelacionamento.getEnviarEmailAltRel() != null && opcoesRelacionamento.getEnviarEmailAltRel() == (short) 1) {
            if (ToolMethods.isStrWithData(opcoesRelacionamento.getEmailAltRel())) {
                em.add(opcoesRelacionamento.getEmailAltRel());
            }
        }
        return em;
    }


    /**
     * Matches the token case-insensitively and returns "" for a null token or record, for an
     * unknown token, and for a guarded optional part that is null. A template therefore never
     * shows a raw placeholder. Dates come out as "dd/MM/yyyy HH:mm", e.g. "05/03/2024 14:30".
     */
    public String getValue(String token, RelacionamentoPessoa vo) {
        if (token != null && vo != null) {
            if (token.equalsIgnoreCase("cpfcnpj pessoa rel")) {
                // Takes the value from getCnpj and needs pessoa and its complemento to be
                // non-null.
                return vo.getPessoa().getComplemento().getCnpj();
            } else if (token.equalsIgnoreCase("data rel")) {
                return ToolDate.dateToStr(vo.getDataRelacionamento(), "dd/MM/yyyy HH:mm");
            } else if (token.equalsIgnoreCase("data sol. rel")) {
                return ToolDate.dateToStr(vo.getDataSolucao(), "dd/MM/yyyy HH:mm");
            } else if (token.equalsIgnoreCase("data prev. finaliz. rel")) {
                return ToolDate.dateToStr(vo.getDataPrevistaSol(), "dd/MM/yyyy HH:mm");
            } else if (token.equalsIgnoreCase("descricao rel")) {
                return vo.getAssunto();
            } else if (token.equalsIgnoreCase("descricao sol. rel")) {
                return vo.getSolucao();
            } else if (token.equalsIgnoreCase("id. rel")) {
                // A null identificador skips the return and falls through to the final "".
                if (vo.getIdentificador() != null) {
                    return vo.getIdentificador().toString();
                }
            } else if (token.equalsIgnoreCase("id. pessoa rel")) {
                return vo.getPessoa().getIdentificador().toString();
            } else if (token.equalsIgnoreCase("id. usu. agend. rel") ||
                    token.equalsIgnoreCase("nome usu. agend. rel") ||
                    token.equalsIgnoreCase("data agend. rel") ||
                    token.equalsIgnoreCase("fone usuario agend rel") ||
                    token.equalsIgnoreCase("email usuario agend rel") ||
                    token.equalsIgnoreCase("observ. rel")) {
                // All six scheduling tokens share one lookup of the first open schedule entry.
                // When a branch's own check fails, nothing else in the chain can match, so the
                // method returns "".
                RelacionamentoPessoaLog agendamento = getAgendamentoAberto(vo);
                if (token.equalsIgnoreCase("id. usu. agend. rel") && agendamento != null && agendamento.getUsuarioAgendamento() != null) {
                    return agendamento.getUsuarioAgendamento().getIdentificador().toString();
                } else if (token.equalsIgnoreCase("nome usu. agend. rel") && agendamento != null && agendamento.getUsuarioAgendamento() != null) {
                    return agendamento.getUsuarioAgendamento().getUsuarioBasico().getPessoa().getNome();
                } else if (token.equalsIgnoreCase("data agend. rel") && agendamento != null && agendamento.getDataAgendamento() != null) {
                    return ToolDate.dateToStr(agendamento.getDataAgendamento(), "dd/MM/yyyy HH:mm");
                } else if (token.equalsIgnoreCase("fone usuario agend rel") && agendamento != null && agendamento.getUsuarioAgendamento() != null) {
                    return agendamento.getUsuarioAgendamento().getUsuarioBasico().getPessoa().getComplemento().getFone1();
                } else if (token.equalsIgnoreCase("email usuario agend rel") && agendamento != null && agendamento.getUsuarioAgendamento() != null) {
                    // Uses the user's first active address that is flagged for relationship data;
                    // with none found, the method returns "".
                    EmailPessoa emailAtivo = getEmailAtivo(agendamento.getUsuarioAgendamento());
                    if (emailAtivo != null) {
                        return emailAtivo.getEmail();
                    }
                } else if (token.equalsIgnoreCase("observ. rel") && agendamento != null && agendamento.getObservacao() != null) {
                    return agendamento.getObservacao();
                }
            } else if (token.equalsIgnoreCase("id. usu. atend. rel")) {
                if (vo.getUsuario() != null) {
                    return vo.getUsuario().getIdentificador().toString();
                }
            } else if (token.equalsIgnoreCase("id. usu. sol. rel")) {
                if (vo.getUsuarioSolucao() != null) {
                    return vo.getUsuarioSolucao().getIdentificador().toString();
                }
            } else if (token.equalsIgnoreCase("nome pessoa rel")) {
                return vo.getPessoa().getNome();
            } else if (token.equalsIgnoreCase("nome usu. atend. rel")) {
                if (vo.getUsuario() != null) {
                    return vo.getUsuario().getUsuarioBasico().getPessoa().getNome();
                }
            } else if (token.equalsIgnoreCase("nome usu. sol. rel")) {
                if (vo.getUsuarioSolucao() != null) {
                    return vo.getUsuarioSolucao().getUsuarioBasico().getPessoa().getNome();
                }
            } else if (token.equalsIgnoreCase("prioridade rel")) {
                if (vo.getPrioridadeMarketing() != null) {
                    return vo.getPrioridadeMarketing().getDescricao();
                }
            } else if (token.equalsIgnoreCase("fone usuario cad rel")) {
                if (vo.getUsuario() != null) {
                    return vo.getUsuario().getUsuarioBasico().getPessoa().getComplemento().getFone1();
                }
            } else if (token.equalsIgnoreCase("email usuario cad rel")) {
                // No null check is needed here, because getEmailAtivo returns null for a null
                // user.
                EmailPessoa emailAtivo = getEmailAtivo(vo.getUsuario());
                if (emailAtivo != null) {
                    return emailAtivo.getEmail();
                }
            } else if (token.equalsIgnoreCase("fone usuario sol rel")) {
                if (vo.getUsuarioSolucao() != null) {
                    return vo.getUsuarioSolucao().getUsuarioBasico().getPessoa().getComplemento().getFone1();
                }
            } else if (token.equalsIgnoreCase("email usuario sol rel")) {
                EmailPessoa emailAtivo = getEmailAtivo(vo.getUsuarioSolucao());
                if (emailAtivo != null) {
                    return emailAtivo.getEmail();
                }
            } else if (token.equalsIgnoreCase("procedencia solicitacao rel")) {
                if (vo.getProcedenciaSolicitacao() != null) {
                    return vo.getProcedenciaSolicitacao().getDescricao();
                }
            } else if (token.equalsIgnoreCase("classificacao marketing rel")) {
                if (vo.getClassificacaoMarketing() != null) {
                    return vo.getClassificacaoMarketing().getDescricao();
                }
            } else if (token.equalsIgnoreCase("nr protocolo marketing rel")) {
                if (vo.getNrProtocolo() != null) {
                    return vo.getNrProtocolo().toString();
                }
            } else if (token.equalsIgnoreCase("data hora envio rel")) {
                // The date comes from the clock when the email is built and, unlike the other date
                // tokens, includes seconds: "dd/MM/yyyy HH:mm:ss".
                return ToolDate.dateToStr(new Date(), "dd/MM/yyyy HH:mm:ss");
            }
        }
        return "";
    }

    /**
     * Returns the first entry, in list order, whose finalizado is null or anything other than 1.
     * For flags [1, 0, null] it returns the second entry. It returns null when the list is empty
     * or every entry is 1.
     */
    private RelacionamentoPessoaLog getAgendamentoAberto(RelacionamentoPessoa vo) {
        for (RelacionamentoPessoaLog r : vo.getAgendamentos()) {
            if (r.getFinalizado() == null || r.getFinalizado() != (short) 1) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the first address that is both active (ativo equal to SIM) and flagged for
     * relationship data (enviarDadosRelacionamento equal to 1). It returns null for a null user or
     * when no address matches.
     */
    private EmailPessoa getEmailAtivo(Usuario usuario) {
        if (usuario == null) {
            return null;
        }
        for (EmailPessoa em : usuario.getUsuarioBasico().getPessoa().getComplemento().getEmails()) {
            if (em.getAtivo() != null && em.getAtivo() == EnumConstantsMentorSimNao.SIM.value) {
                if (em.getEnviarDadosRelacionamento() != null && em.getEnviarDadosRelacionamento() == (short) 1) {
                    return em;
                }
            }
        }
        return null;
    }

    /**
     * Change notices go to the normal recipient set plus the change-copy address. The helper's
     * return value is not used because it adds to this same set.
     */
    private HashSet<String> getDestinatariosAlteracao(RelacionamentoPessoa vo, OpcoesRelacionamento opcoesRelacionamento) {
        HashSet<String> destinatarios = getDestinarios(vo, opcoesRelacionamento);
        getDestinarioCopiaAlteracao(opcoesRelacionamento, destinatarios);
        return destinatarios;
    }

}
