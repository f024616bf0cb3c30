/*
 * Records a deletion for an ItemReinf4010 by chaining a new pre-event after one of the item's
 * pre-events. gerarEventoExclusaoR4010 finds the first pre-event with the item's company and
 * requested environment and no successor. It requires that pre-event to have a receipt number, and
 * builds the follow-up with createNewPreEvento. The follow-up is saved, then the old pre-event is
 * linked to it and saved again.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGerarEventoExclusaoR4010 {

    /**
     * Looked up once through ConfApplicationContext at class initialization and shared by all
     * calls.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext
            .getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext
            .getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext
            .getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Affects at most one pre-event. With entries present but none qualifying, the method ends
     * normally and writes nothing.
     */
    public static void gerarEventoExclusaoR4010(ItemReinf4010 vo, Usuario usuario,
            String ambiente, Date dataInicial, Date dataFinal) {
        // A null or empty pre-event list raises E.ERP.1718.001.
        if ((vo.getPreEventosReinf() != null)
                && (!vo.getPreEventosReinf().isEmpty())) {
            for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                // Candidates must lack a successor. The environment code's text is compared
                // exactly with ambiente, e.g. "2" equals "2" but not " 2". A null company or
                // environment on an entry throws NullPointerException.
                if (esocPreEvento.getEmpresa().equals(vo.getEmpresa())
                        && (esocPreEvento.getEventoPosterior() == null)
                        && (esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente))) {
                    // The first candidate needs a linked event with a non-empty receipt number.
                    // Otherwise E.ERP.1718.002 stops the call and no later candidate is checked.
                    if ((esocPreEvento.getReinfEvento() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())) {
                        throw new ExceptionObjectNotFound(
                                new ExcepCodeDetail("E.ERP.1718.002", new Object[] { vo }));
                    }
                    // Exclusion type and back link come from the match, so they are applied after
                    // the helper returns.
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // Keeps the DAO's returned object so the old entry references it.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    // Once saved, the old entry is excluded from later matches because its
                    // successor is no longer null.
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                    return;
                }
            }
        } else {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[] { vo }));
        }
    }

    /**
     * Builds an unsaved pre-event. It is stamped now, valid from dataInicial to dataFinal, and has
     * desativarEnvio 0, automatic generation and eventoRetificacao 1. It takes the item's company
     * and is linked back through setItemReinf4010.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf4010 vo, Usuario usuario,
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
        pre.setItemReinf4010(vo);
        // Type is looked up by the enum id of R4010 on every call.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4010.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;
    }

    /**
     * Receives the ambiente text the caller matched on.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
