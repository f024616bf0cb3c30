/*
 * Creates one R4020 exclusion pre-event for an ItemReinf4020NaoIdentificado, following the same
 * steps as the identified-item variant. The first pre-event must belong to the item's company,
 * match the environment code and have no successor. The method saves a new exclusion pre-event
 * linked back to that pre-event and then stores the forward link on it. Environment and event type
 * records are looked up by code through static DAOs.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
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

public class AuxGerarEventoExclusaoR4020NaoIdentificado {


    /**
     * Resolved from the Spring context once, during class initialisation, and shared by every
     * call.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * An empty or null pre-event list fails with E.ERP.1718.001. A list in which nothing qualifies
     * ends the call silently with no save.
     */
    public static void gerarEventoExclusaoR4020NaoIdentificado(ItemReinf4020NaoIdentificado vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) {
        if (vo.getPreEventosReinf() == null || vo.getPreEventosReinf().isEmpty()) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        } else {
            if (vo.getPreEventosReinf() != null && !vo.getPreEventosReinf().isEmpty()) {
                for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                    // A pre-event qualifies only if its company equals the item's, it has no
                    // successor yet, and its environment code's string form equals ambiente, for
                    // example code 1 with "1".
                    if (!esocPreEvento.getEmpresa().equals(vo.getEmpresa()) || esocPreEvento.getEventoPosterior() != null || !esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                        continue;
                    }
                    // Without an event carrying a non-empty receipt number, the first qualifying
                    // pre-event raises E.ERP.1718.002; later candidates are not tried.
                    if (esocPreEvento.getReinfEvento() == null || esocPreEvento.getReinfEvento().getNrRecibo() == null || esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                        throw new ExceptionObjectNotFound( new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                    }

                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // Saving first gives the saved instance that setEventoPosterior then points
                    // to.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);

                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                    // Stops after the first qualifying pre-event, so each call adds at most one
                    // exclusion.
                    return;
                }
            }
        }
    }

    /**
     * Sets registration time to now, validity to the given range, R4020 as the type, send flag 0
     * and rectification flag 1. The item is linked through setItemReinfNaoId; the caller sets
     * exclusion kind and predecessor.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf4020NaoIdentificado vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinfNaoId(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4020.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;
    }

    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo){
        return daoTipoEventoReinf.findByCodigo(codigo);
    }


}
