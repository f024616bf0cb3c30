/*
 * Creates a rectifying pre-event for a ReinfR2060 record. gerarEventoAlteracaoR2060 takes the
 * first pre-event that belongs to the record's own company, has no successor and matches the
 * requested environment. If it has a receipt number, a new pre-event is built with
 * createNewPreEvento, the two are linked both ways, and both are saved; if no pre-event qualifies,
 * nothing changes.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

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

public class AuxGerarEventoRetificacaoR2060 {

    /**
     * Looked up once at class initialisation and shared by all calls.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);


    public static void gerarEventoAlteracaoR2060(ReinfR2060 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        // A null or empty list raises the first error detail. A non-empty list in which no entry
        // qualifies returns without change.
        if (vo.getPreEventosReinf() != null
                && !vo.getPreEventosReinf().isEmpty()) {
            for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
                // The match is on the exact Empresa of the record, not on its company group.
                if (!esocPreEvento.getEmpresa().equals(vo.getEmpresa())) {
                    continue;
                }
                // Superseded events and those of other environments are skipped. The comparison is
                // by string, so code 2 matches only "2".
                if (esocPreEvento.getEventoPosterior() != null
                        || !esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                    continue;
                }
                // A first candidate without a non-empty receipt number ends the call with the
                // second error detail.
                if (esocPreEvento.getReinfEvento() != null
                        && esocPreEvento.getReinfEvento().getNrRecibo() != null
                        && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // Saved before being linked, so the old event references the persisted
                    // instance returned by saveOrUpdate.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionObjectNotFound(
                            new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }
                // At most one rectification is created per call.
                return;
            }
        } else {
            throw new ExceptionObjectNotFound(
                    new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }
    }

    /**
     * Returns an unsaved pre-event tied to the record and its company, with these settings: dated
     * now, valid from dataInicial to dataFinal, sending enabled, generated automatically,
     * retification flag 1, type R2060. The kind and predecessor are left to the caller.
     */
    private static ReinfPreEvento createNewPreEvento(ReinfR2060 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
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
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2060.getEnumId()));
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
