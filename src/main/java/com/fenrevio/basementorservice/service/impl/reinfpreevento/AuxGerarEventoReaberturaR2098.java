/*
 * Creates an R2098 pre-event for a ReinfR2099 and chains it after the latest pre-event already
 * sent in the requested ambiente. gerarEventoAlteracaoR2098 picks that event, and
 * createNewPreEvento builds the successor with the caller's validity window. The two lookup
 * helpers resolve ambiente and event type by code. The new record is saved before the old one is
 * updated with eventoPosterior, so the stored link always refers to a persisted event.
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

public class AuxGerarEventoReaberturaR2098 {

    /**
     * Resolved once when the class is initialized, so the application context must be ready by
     * then.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * The new record is typed R2098 and marked as an alteration. The method throws E.ERP.1718.001
     * if vo has no pre-events, and E.ERP.1718.002 if the first matching event lacks a receipt
     * number. If nothing matches, nothing is saved.
     */
    public static void gerarEventoAlteracaoR2098(ReinfR2099 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        if (vo.getPreEventosReinf() == null || vo.getPreEventosReinf().isEmpty()) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        } else {
            for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                // Matching needs the same empresa as vo, no eventoPosterior, and an ambiente code
                // whose text equals ambiente (code 2 matches "2"). Only the first match is
                // processed.
                if (esocPreEvento.getEmpresa().equals(vo.getEmpresa()) && esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                    if (esocPreEvento.getReinfEvento() != null && esocPreEvento.getReinfEvento().getNrRecibo() != null && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                        ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                        newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                        newPreEvento.setEventoAnterior(esocPreEvento);
                        // Persist the successor first, then point the predecessor at the returned
                        // instance and save it, which removes it from future matches.
                        newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                        esocPreEvento.setEventoPosterior(newPreEvento);
                        daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                        break;
                    } else {
                        throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                    }
                }
            }
        }
    }

    private static ReinfPreEvento createNewPreEvento(ReinfR2099 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        // The registration date is now, and the validity dates come from the caller. The R2098
        // type is fixed here regardless of periodoFechado.
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR2099(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2098.getEnumId()));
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
