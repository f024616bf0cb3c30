/*
 * Creates one R4020 exclusion pre-event for an ItemReinf4020. gerarEventoExclusaoR4020 finds the
 * first pre-event of the item that belongs to the item's company, matches the requested
 * environment code and has no later event yet. It builds a new pre-event through
 * createNewPreEvento, whose environment and event type come from DAO lookups, marks it as an
 * exclusion and saves it. It then links the old pre-event to it as its successor.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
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

public class AuxGerarEventoExclusaoR4020 {


    /**
     * These DAO beans are taken from the Spring context when the class is initialised, so the
     * context must be running before any method here is first used.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Throws E.ERP.1718.001 on an empty or null pre-event list. If no pre-event passes the filter
     * below, the method returns without writing anything.
     */
    public static void gerarEventoExclusaoR4020(ItemReinf4020 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) {
        if (vo.getPreEventosReinf() == null || vo.getPreEventosReinf().isEmpty()) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        } else {
            if (vo.getPreEventosReinf() != null && !vo.getPreEventosReinf().isEmpty()) {
                for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                    // Compares the environment code as text, so a code of 2 matches only "2".
                    // Pre-events from another company, or ones already followed by a later event,
                    // are skipped.
                    if (!esocPreEvento.getEmpresa().equals(vo.getEmpresa()) || esocPreEvento.getEventoPosterior() != null || !esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                        continue;
                    }
                    // The first eligible pre-event must hold an event with a non-empty receipt
                    // number; otherwise the call fails with E.ERP.1718.002 instead of trying the
                    // next one.
                    if (esocPreEvento.getReinfEvento() == null || esocPreEvento.getReinfEvento().getNrRecibo() == null || esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                        throw new ExceptionObjectNotFound( new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                    }

                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // The instance returned by saveOrUpdate is the one linked below as the
                    // successor.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);

                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                    // Only the first matching pre-event gets an exclusion; the rest of the list is
                    // left as is.
                    return;
                }
            }
        }
    }

    /**
     * Fills the shared fields: registration time is now, validity runs from dataInicial to
     * dataFinal, and the type is R4020. The send flag is 0 and the rectification flag is 1. The
     * caller adds the event kind and predecessor.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf4020 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf4020(vo);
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
