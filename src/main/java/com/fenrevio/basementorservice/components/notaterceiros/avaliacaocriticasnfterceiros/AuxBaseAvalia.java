/*
 * Holds the state and helpers shared by the third-party invoice checks. This includes the messages
 * collected in one run and the responsible user, scheduled users and marketing priority, each
 * loaded on first use from a configured id. Subclasses read settings through helperConfigServicos,
 * compare values with isEquals or isStrSimilar, build text with getMessage and getMessageTitle,
 * and hand each message to addMsg, which drops duplicates before storing it.
 */
package com.fenrevio.basementorservice.components.notaterceiros.avaliacaocriticasnfterceiros;

import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsAvaliacaoCriticaNFTerc;
import com.fenrevio.basementor.model.vo.MensagemMural;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementor.model.vo.PrioridadeMarketing;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.service.impl.mensagemmural.ServiceMensagemMuralImpl;
import com.fenrevio.basementorservice.service.impl.objectobsdinamica.ServiceObjectObsDinamicaImpl;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

class AuxBaseAvalia {

    /**
     * Messages gathered by the current run; subclasses clear and return it, and within this class
     * only addMsg adds to it.
     */
    final List<MensagemMural> mensagensMural = new LinkedList<>();
    private List<Usuario> usuarios;
    private PrioridadeMarketing prioridadeMarketing;
    final ServicePrioridadeMarketingImpl servicePrioridadeMarketing;
    final ServiceUsuarioImpl serviceUsuario;
    final ServiceMensagemMuralImpl serviceMensagemMuralImpl;
    final HelperConfigServicos helperConfigServicos;
    final ServiceObjectObsDinamicaImpl serviceObjectObsDinamicaImpl;
    final CompOBSDinamica compObsDinamica;
    private Usuario usuarioResponsavel;
    private List<Usuario> usuariosAgendamentos;

    public AuxBaseAvalia(
            ServicePrioridadeMarketingImpl servicePrioridadeMarketing, ServiceUsuarioImpl serviceUsuario,
            HelperConfigServicos helperConfigServicos, ServiceMensagemMuralImpl serviceMensagemMuralImpl,
            ServiceObjectObsDinamicaImpl serviceObjectObsDinamicaImpl, CompOBSDinamica compObsDinamica
    ) {
        this.servicePrioridadeMarketing = servicePrioridadeMarketing;
        this.serviceUsuario = serviceUsuario;
        this.helperConfigServicos = helperConfigServicos;
        this.serviceMensagemMuralImpl = serviceMensagemMuralImpl;
        this.serviceObjectObsDinamicaImpl = serviceObjectObsDinamicaImpl;
        this.compObsDinamica = compObsDinamica;
    }

    /**
     * Each of these three getters fetches its value on the first call, using the id in the
     * configuration, and keeps it for the life of the instance. helperConfigServicos must be built
     * by then, and a later build with other settings does not reload the value.
     */
    Usuario getUsuarioResponsavel() {
        if (usuarioResponsavel == null) {
            usuarioResponsavel = serviceUsuario.get(helperConfigServicos.getValueAsLong(ConstantsAvaliacaoCriticaNFTerc.ID_USUARIO_RESPONSAVEL.getChave()));
        }
        return usuarioResponsavel;
    }

    List<Usuario> getUsuariosAgendamentos() {
        if (usuariosAgendamentos == null) {
            usuariosAgendamentos = serviceUsuario.getUsuarios(helperConfigServicos.getValueAsLong(ConstantsAvaliacaoCriticaNFTerc.ID_GRUPO_USUARIO.getChave()));
        }
        return usuariosAgendamentos;
    }

    PrioridadeMarketing getPrioridadeMarketing() {
        if (prioridadeMarketing == null) {
            prioridadeMarketing = servicePrioridadeMarketing.get(helperConfigServicos.getValueAsLong(ConstantsAvaliacaoCriticaNFTerc.ID_PRIORIDADE_MARKETING.getChave()));
        }
        return prioridadeMarketing;
    }

    /**
     * Stores a message only when its key is neither already known to serviceMensagemMuralImpl nor
     * already collected in this run. Re-evaluating the same invoice therefore repeats no message.
     */
    void addMsg(MensagemMural msg) {
        boolean exists = serviceMensagemMuralImpl.existeMsgChave(msg.getChaveMensagem());
        if (exists) {
            return;
        }
        Optional<MensagemMural> found = mensagensMural
                .stream()
                .filter(i -> ToolMethods.isEquals(
                                i.getChaveMensagem(),
                                msg.getChaveMensagem()
                        )
                )
                .findFirst();
        if (found.isPresent()) {
            return;
        }
        mensagensMural.add(msg);
    }

    /**
     * Returns the configured title when it has text, else the default text registered under chave.
     */
    String getMessageTitle(String value, String chave) {
        if (TMethods.isStrWithData(value)) {
            return value;
        }
        return MessagesBaseMentor.getTextDetailsMsg(chave);
    }

    /**
     * Treats the configured message setting as an observation id: it keeps only the digits and, if
     * any remain, parses them as a Long and looks that observation up. For example, a setting of
     * 15 builds observation 15's text for nf, while an empty setting or an unknown id falls back
     * to the keyMessage text filled with params.
     */
    String getMessage(String message, NotaFiscalTerceiros nf, String keyMessage, Object... params) throws ExceptionInvalidData {
        message = ToolString.onlyNumbers(message);
        if (ToolMethods.isStrWithData(message)) {
            ObjectObsDinamica ob = serviceObjectObsDinamicaImpl.get(Long.valueOf(message));
            if (ob != null) {
                try {
                    return compObsDinamica.build(nf, ob.getObservacao(), true);
                } catch (ExceptionReflection | ExceptionInvalidData ex) {
                    TLogger.get(getClass()).error(ex);
                    throw new ExceptionInvalidData("E.ERP.0284.001", ob);
                }
            }
        }
        return MessagesBaseMentor.getTextDetailsMsg(keyMessage, params);
    }

    /**
     * Null inputs become empty text. A threshold of zero or below accepts any pair. With a
     * threshold of 0.8, a similarity of 0.75 fails and 0.8 passes.
     */
    boolean isStrSimilar(String str1, String str2) {
        if (str1 == null) {
            str1 = "";
        }
        if (str2 == null) {
            str2 = "";
        }
        double ret = helperConfigServicos.getValueAsDouble(ConstantsAvaliacaoCriticaNFTerc.PERCENTUAL_AVALIACAO_SIMILARIDADE.getChave());
        if (ret <= 0) {
            return true;
        }
        double similarity = ToolString.similarityBetweenStrings(str1, str2);
        return similarity >= ret;
    }

    /**
     * Null and the text null, in any letter case, both become empty before comparing, so either
     * matches an empty string.
     */
    boolean isEquals(String value1, String value2) {
        if ((value1 == null) || (value1.equalsIgnoreCase("null"))) {
            value1 = "";
        }
        if ((value2 == null) || (value2.equalsIgnoreCase("null"))) {
            value2 = "";
        }
        return ToolMethods.isEquals(value1, value2);
    }
}
