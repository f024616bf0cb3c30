/*
 * Records a deletion for an ItemReinf2020 by chaining a new pre-event after one of the item's
 * existing pre-events. gerarEventoExclusaoR2020 picks the first pre-event that belongs to the
 * assessment's company, has no successor and is in the requested environment. It requires that
 * pre-event to already carry a receipt number, then has createNewPreEvento build the follow-up
 * record. The new record is saved before the old one is pointed at it, and both writes go through
 * the same DAO.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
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

public class AuxGerarEventoExclusaoR2020 {

    /**
     * Looked up once through ConfApplicationContext when the class is initialized and then shared
     * by every call, so those beans must be obtainable before this class is first used.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Acts on at most one pre-event, because the loop returns after the first match. If the list
     * has entries but none matches, the method returns without saving anything and without an
     * error.
     */
    public static void gerarEventoExclusaoR2020(ItemReinf2020 vo, Usuario usuario,
                                                String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        // A null or empty list fails with code E.ERP.1718.001, unlike a non-empty list with no
        // matching entry.
        if ((vo.getPreEventosReinf() != null)
                && (!vo.getPreEventosReinf().isEmpty())) {
            for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                // Only an entry with no successor qualifies. The environment test compares text
                // exactly, so a code whose toString is "1" matches ambiente "1" but not "01". A
                // pre-event with a null company or environment raises NullPointerException here.
                if (esocPreEvento.getEmpresa().equals(vo.getApuracaoReinf().getEmpresa())
                        && (esocPreEvento.getEventoPosterior() == null)
                        && (esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente))) {
                    // A first match with no linked event, or whose receipt number is null or
                    // empty, aborts the call with E.ERP.1718.002, and later entries in the list
                    // are not tried.
                    if ((esocPreEvento.getReinfEvento() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())) {
                        throw new ExceptionObjectNotFound(
                                new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                    }
                    // The helper fills the fixed fields, while the exclusion type and the back
                    // link depend on the matched pre-event and are set here.
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // The returned instance replaces the local one, so the old pre-event gets
                    // linked to what the DAO returned.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    // Once this is saved, this entry fails the eventoPosterior == null test on
                    // later calls.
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
     * Builds the unsaved follow-up record. It sets creation time to the moment of the call,
     * validity from dataInicial to dataFinal, desativarEnvio 0, automatic generation and
     * eventoRetificacao 1. The company comes from the item's assessment, the same value the caller
     * filtered on.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf2020 vo, Usuario usuario,
                                                     String tipoAmbiente,
                                                     Date dataInicial,
                                                     Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getApuracaoReinf().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf2020(vo);
        // The event type is found by the enum id of R9000, with a DAO query on every call.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R9000.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;
    }

    /**
     * Receives the same ambiente text the caller compared against.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
