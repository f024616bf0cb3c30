/*
 * Records a deletion for a ReinfR2099 by appending a pre-event to one of the record's pre-events.
 * gerarEventoExclusaoR2099 takes the first pre-event that matches the record's company and
 * requested environment and has no successor. It insists that this pre-event already carry a
 * receipt number, then builds the follow-up through createNewPreEvento. It persists that follow-up
 * and afterwards points the old pre-event at it and saves it again.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGerarEventoExclusaoR2099 {

    /**
     * Fetched once from ConfApplicationContext when the class initializes, so every call uses
     * these shared DAO instances.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Handles at most one pre-event. If entries exist but none qualifies, the method returns with
     * nothing saved and no error raised.
     */
    public static void gerarEventoExclusaoR2099(ReinfR2099 vo, Usuario usuario,
                                                String ambiente, Date dataInicial, Date dataFinal) {
        // No pre-events at all, whether null or empty, is an error with code E.ERP.1718.001.
        if ((vo.getPreEventosReinf() != null)
                && (!vo.getPreEventosReinf().isEmpty())) {
            for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                // Only entries without a successor count. The environment code's text must equal
                // ambiente exactly, so "1" does not match "01". Entries lacking a company or
                // environment cause NullPointerException.
                if (esocPreEvento.getEmpresa().equals(vo.getEmpresa())
                        && (esocPreEvento.getEventoPosterior() == null)
                        && (esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente))) {
                    // If the first qualifying entry lacks an event or a non-empty receipt number,
                    // E.ERP.1718.002 is thrown and no other entry is tried.
                    if ((esocPreEvento.getReinfEvento() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())) {
                        throw new ExceptionObjectNotFound(
                                new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                    }
                    // Exclusion type and predecessor link depend on the match, so they are set
                    // here rather than in the helper.
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // The DAO's returned object is kept so the old entry is linked to it below.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    // From here the old entry fails the successor-is-null filter on any later
                    // call.
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                    return;
                }
            }
        } else {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }
    }

    /**
     * Creates an unsaved pre-event. It is stamped now, valid from dataInicial to dataFinal, and
     * has desativarEnvio 0, automatic generation and eventoRetificacao 1. It carries the record's
     * company and a link back through setR2099.
     */
    private static ReinfPreEvento createNewPreEvento(ReinfR2099 vo, Usuario usuario,
                                                     String tipoAmbiente,
                                                     Date dataInicial,
                                                     Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR2099(vo);
        // Type is found by the enum id of R2099, with a DAO query each time.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2099.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;
    }

    /**
     * Uses the same ambiente text the caller matched on.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
