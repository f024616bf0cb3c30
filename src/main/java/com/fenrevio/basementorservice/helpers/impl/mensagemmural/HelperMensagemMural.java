/*
 * Builds wall messages (MensagemMural), each with one MensagemMuralUsuario link per recipient.
 * Every builder goes through novaMsgCritica, which fills the message fields and links the author
 * first. The list and varargs overloads then add a link for each further non-null user. Apart from
 * that, build and get keep one message in the bean's field, so get returns whatever object build
 * last stored.
 */
package com.fenrevio.basementorservice.helpers.impl.mensagemmural;

import com.fenrevio.basementor.constants.enums.mensagemmuralusuario.EnumConstMensagemChaveMural;
import com.fenrevio.basementor.model.vo.MensagemMural;
import com.fenrevio.basementor.model.vo.MensagemMuralUsuario;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.PrioridadeMarketing;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperMensagemMural implements AbstractHelper<MensagemMural> {

    /**
     * Only build writes this and only get reads it; none of the message builders touch it.
     */
    private MensagemMural mensagemMural;

    @Override
    public MensagemMural get() {
        return mensagemMural;
    }

    @Override
    public HelperMensagemMural build(MensagemMural object) {
        mensagemMural = object;
        return this;
    }

    /**
     * Produces a message with no expiry date whose only recipient link is the author's.
     */
    public MensagemMural novaMsgCriticaNFTerc(NotaFiscalTerceiros nf, Usuario usuarioResponsavel, PrioridadeMarketing prioridade,
                                              String chave, String message, String title, EnumConstMensagemChaveMural codMsg) {
        return novaMsgCritica(usuarioResponsavel, prioridade, chave, message, title, codMsg, null);
    }

    /**
     * Same as the shorter overload, then links each non-null user in listUsuario; the list itself
     * must not be null, since the for-each loop would throw.
     */
    public MensagemMural novaMsgCriticaNFTerc(NotaFiscalTerceiros nf, Usuario usuarioResponsavel, PrioridadeMarketing prioridade,
                                              String chave, String message, String title, EnumConstMensagemChaveMural codMsg, List<Usuario> listUsuario) {
        MensagemMural t = novaMsgCritica(usuarioResponsavel, prioridade, chave, message, title, codMsg, null);
        novaMsgMuralUsuario(t, listUsuario);
        return t;
    }

    public MensagemMural novaMsgMural(Usuario usuarioResponsavel, PrioridadeMarketing prioridade,
                                      String chave, String message, String title, EnumConstMensagemChaveMural codMsg, Date dataVencimento, List<Usuario> listUsuario) {
        MensagemMural t = novaMsgCritica(usuarioResponsavel, prioridade, chave, message, title, codMsg, dataVencimento);
        novaMsgMuralUsuario(t, listUsuario);
        return t;
    }

    /**
     * The varargs users are turned into a list by ToolMethods.toListArray and then linked as in
     * the list overload, with nulls skipped.
     */
    public MensagemMural novaMsgMural(Usuario usuarioResponsavel, PrioridadeMarketing prioridade,
                                      String chave, String message, String title, EnumConstMensagemChaveMural codMsg,
                                      Date dataVencimento, Usuario... usuariosAgendamenos) {
        MensagemMural t = novaMsgCritica(usuarioResponsavel, prioridade, chave, message, title, codMsg, dataVencimento);
        novaMsgMuralUsuario(t, ToolMethods.toListArray(usuariosAgendamenos));
        return t;
    }

    /**
     * Sets the creation time to now, the finished flag to 0 and the code from codMsg, which
     * therefore must not be null. The author is always linked first, so each message has at least
     * one recipient link. If the author also appears in a later user list, a second link for the
     * same user is added.
     */
    public MensagemMural novaMsgCritica(Usuario usuarioResponsavel, PrioridadeMarketing prioridade, String chave, String message, String title,
                                        EnumConstMensagemChaveMural codMsg, Date dataVencimento) {
        MensagemMural t = new MensagemMural();
        t.setAutorMensagem(usuarioResponsavel);
        t.setDataMensagem(new Date());
        t.setDataVencimento(dataVencimento);
        t.setMensagem(message);
        t.setFinalizado((short) 0);
        t.setTituloMensagem(title);
        t.setCodigoMensagem(codMsg.getValue());
        t.setChaveMensagem(chave);
        t.setPrioridadeMarketing(prioridade);
        t.getMensagemMuralMsgUsuario().add(msgMuralUsuario(t, usuarioResponsavel));
        return t;
    }

    /**
     * Appends links in list order, after the author's link.
     */
    private void novaMsgMuralUsuario(MensagemMural t, List<Usuario> listUsuario) {
        for (Usuario usuario : listUsuario) {
            if (usuario != null) {
                t.getMensagemMuralMsgUsuario().add(msgMuralUsuario(t, usuario));
            }
        }
    }

    /**
     * Sets both sides of the association, so the link points back to its message.
     */
    private MensagemMuralUsuario msgMuralUsuario(MensagemMural t, Usuario usuario) {
        MensagemMuralUsuario mu = new MensagemMuralUsuario();
        mu.setMensagemMural(t);
        mu.setUsuario(usuario);
        return mu;
    }

}
