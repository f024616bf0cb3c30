/*
 * Creates a rectifying pre-event for a ReinfR2099 record. The first pre-event that matches the
 * record's company, has no successor and is in the requested environment is used, provided it has
 * a receipt number. A new pre-event is linked to it as successor, and both are saved. The event
 * type given to the new pre-event depends on the record's periodoFechado value.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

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

/**
 * Package-private, so only classes in this package can call it.
 */
class AuxGerarEventoRetificacaoR2099 {

    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);


    /**
     * A null or empty pre-event list raises the first error detail. A candidate without a receipt
     * number raises the second. If no candidate qualifies, the call returns with nothing saved.
     */
    public static void gerarEventoAlteracaoR2099(ReinfR2099 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        if (vo.getPreEventosReinf() != null
                && !vo.getPreEventosReinf().isEmpty()) {
            for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                // Candidates are filtered by exact company equality, superseded state and
                // environment code in string form.
                if (!esocPreEvento.getEmpresa().equals(vo.getEmpresa())) {
                    continue;
                }
                if (esocPreEvento.getEventoPosterior() != null
                        || !esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                    continue;
                }
                if (esocPreEvento.getReinfEvento() != null
                        && esocPreEvento.getReinfEvento().getNrRecibo() != null
                        && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // Saving first means the successor link on the old event points at the
                    // persisted instance.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionObjectNotFound(
                            new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }
                // Only the first qualifying candidate is rectified.
                return;
            }
        } else {
            throw new ExceptionObjectNotFound(
                    new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }
    }

    /**
     * Returns an unsaved pre-event dated now, valid from dataInicial to dataFinal, enabled for
     * sending, automatically generated and flagged with retification 1.
     */
    private static ReinfPreEvento createNewPreEvento(ReinfR2099 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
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
        // A periodoFechado of 0 selects the R2099 event type; any other value, for example 1,
        // selects R2098.
        if (vo.getPeriodoFechado().equals((short) 0)) {
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2099.getEnumId()));
        } else {
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2098.getEnumId()));
        }
        pre.setEventoRetificacao((short) 1);
        return pre;
    }


    /**
     * Resolves the environment record from the same string the filters compare against its code.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
