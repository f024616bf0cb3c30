/*
 * Creates an alteration pre-event for an R1000 and chains it after the latest pre-event already
 * sent in the requested ambiente. gerarEventoAlteracaoR1000 finds that event. createNewPreEvento
 * builds the new one with the given validity window and the R1000 event type, using the two lookup
 * helpers to resolve ambiente and type by code. The new record is saved first, and then the old
 * one is updated to point at it. The result is a chain linked by eventoAnterior and
 * eventoPosterior.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.R1000;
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

public class AuxGerarEventoAlteracaoR1000 {

    /**
     * The DAOs are resolved once at class initialization, so the Spring context must already be
     * available.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * ambiente is compared as text against the ambiente code, so "1" matches a code of 1. The
     * method throws E.ERP.1718.001 when the R1000 has no pre-events, and E.ERP.1718.002 when the
     * matching event has no receipt number. If no pre-event matches, it returns without saving
     * anything.
     */
    public static void gerarEventoAlteracaoR1000(R1000 opcoesReinf, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        if (opcoesReinf.getPreEventosReinf() == null || opcoesReinf.getPreEventosReinf().isEmpty()) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{opcoesReinf}));
        } else {
            for (ReinfPreEvento esocPreEvento : opcoesReinf.getPreEventosReinf()) {
                // A candidate must belong to the R1000's empresa, be the end of its chain (no
                // eventoPosterior), and be in the requested ambiente. Only the first candidate in
                // iteration order is handled: either it gets a successor and the loop breaks, or
                // the method throws.
                if (esocPreEvento.getEmpresa().equals(opcoesReinf.getEmpresa()) && esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                    // A non-empty nrRecibo on the linked ReinfEvento is required before an
                    // alteration may follow that event.
                    if (esocPreEvento.getReinfEvento() != null && esocPreEvento.getReinfEvento().getNrRecibo() != null && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                        ReinfPreEvento newPreEvento = createNewPreEvento(opcoesReinf, usuario, ambiente, dataInicial, dataFinal);
                        newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                        newPreEvento.setEventoAnterior(esocPreEvento);
                        // The previous event links to the instance returned by saveOrUpdate, not
                        // the unsaved one. Saving the previous event afterwards persists that
                        // link, and the event is no longer a candidate on later calls because
                        // eventoPosterior is now set.
                        newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                        esocPreEvento.setEventoPosterior(newPreEvento);
                        daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                        break;
                    } else {
                        throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{opcoesReinf}));
                    }
                }
            }
        }
    }

    private static ReinfPreEvento createNewPreEvento(R1000 opcoesReinf, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        // dataCadastro is the current time, while the validity window comes from the caller.
        // eventoRetificacao is set to 1 on every record built here.
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(opcoesReinf.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR1000(opcoesReinf);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R1000.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;
    }

    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
