/*
 * Records a deletion for a ReinfR2060 by adding a pre-event after one of its existing pre-events.
 * gerarEventoExclusaoR2060 looks for the first pre-event in the record's company and requested
 * environment that has no successor. It demands that this pre-event hold a receipt number, then
 * creates the follow-up through createNewPreEvento. It saves the new record first and then links
 * and re-saves the old one.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGerarEventoExclusaoR2060 {

    /**
     * Resolved once from ConfApplicationContext during class initialization, so every call shares
     * these instances and class loading depends on the lookups succeeding.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Changes at most one pre-event. A non-empty list with no qualifying entry makes the method
     * return normally having written nothing.
     */
    public static void gerarEventoExclusaoR2060(ReinfR2060 vo, Usuario usuario,
                                                String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        // An absent or empty pre-event list is reported as E.ERP.1718.001 rather than ignored.
        if ((vo.getPreEventosReinf() != null)
                && (!vo.getPreEventosReinf().isEmpty())) {
            for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                // Company is taken directly from the record. The environment code is turned into
                // text and must equal ambiente exactly, e.g. text "2" against "2" passes. A null
                // company or environment on an entry throws NullPointerException.
                if (esocPreEvento.getEmpresa().equals(vo.getEmpresa())
                        && (esocPreEvento.getEventoPosterior() == null)
                        && (esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente))) {
                    // The first qualifying entry must have a linked event with a non-empty receipt
                    // number. Otherwise E.ERP.1718.002 ends the call without checking further
                    // entries.
                    if ((esocPreEvento.getReinfEvento() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo() == null)
                            || (esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())) {
                        throw new ExceptionObjectNotFound(
                                new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                    }
                    // Type and predecessor are set outside the helper because they come from this
                    // call's match.
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // Reassigned so that the successor set on the old entry below is the object
                    // returned by the DAO.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    // After this save, the old entry no longer passes the "no successor" filter.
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
     * Builds an unsaved pre-event. It is stamped with the current time, valid from dataInicial to
     * dataFinal, and has desativarEnvio 0, automatic generation and eventoRetificacao 1. It takes
     * its company from the record and is linked back to it through setR2060.
     */
    private static ReinfPreEvento createNewPreEvento(ReinfR2060 vo, Usuario usuario,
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
        pre.setR2060(vo);
        // Type looked up by the enum id of R9000, queried on each call.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R9000.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;
    }

    /**
     * Looked up by the same text used in the caller's environment match.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
