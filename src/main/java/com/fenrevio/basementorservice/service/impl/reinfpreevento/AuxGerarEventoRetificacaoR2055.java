/*
 * Creates a rectifying pre-event for a rural production client or supplier whose current pre-event
 * already carries a receipt number. gerarEventoAlteracaoR2055 filters the entity's pre-events by
 * company group, environment and lack of a successor, then acts only on the first one left. For
 * that one it builds a new pre-event with createNewPreEvento, links old and new both ways, and
 * saves both through the shared DAO. The environment and event type records are looked up by code
 * through two further static DAOs.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.EsocClienteProducaoRural;
import com.fenrevio.basementor.model.vo.EsocFornecedorProducaoRural;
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

public class AuxGerarEventoRetificacaoR2055 {

    /**
     * The three DAOs are fetched from the application context once, at class initialisation, and
     * are shared by every call.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);


    /**
     * Accepts an EsocClienteProducaoRural or an EsocFornecedorProducaoRural. Any other object,
     * null included, fails both instanceof checks, and the method returns doing nothing. If no
     * pre-event passes the filters, the loop ends without creating or throwing anything.
     */
    public static void gerarEventoAlteracaoR2055(Object ob, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        if (ob instanceof EsocClienteProducaoRural) {
            EsocClienteProducaoRural cliente = (EsocClienteProducaoRural) ob;
            // A null or empty list means there is nothing to rectify, so the call fails with the
            // first error detail instead of returning quietly.
            if (cliente.getPreEventosReinf() == null || cliente.getPreEventosReinf().isEmpty()) {
                throw new ExceptionObjectNotFound(
                        new ExcepCodeDetail("E.ERP.1718.001", new Object[]{cliente}));
            }
            for (ReinfPreEvento esocPreEvento : cliente.getPreEventosReinf()) {
                // Candidates must belong to the same company group as the acquisition's company;
                // any other pre-event is skipped.
                if (!esocPreEvento.getEmpresa().getGrupoEmpresa().equals(cliente.getReinfAquisicao().getEmpresa().getGrupoEmpresa())) {
                    continue;
                }
                // Skips events already superseded, so the new event is chained onto the newest
                // link. Also skips events for another environment. The code is compared in string
                // form, so a stored code of 1 matches only ambiente "1".
                if (esocPreEvento.getEventoPosterior() != null
                        || !esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                    continue;
                }
                // If the first candidate has no non-empty receipt number, the whole call aborts
                // with the second error detail, even when a later candidate has one.
                if (esocPreEvento.getReinfEvento() != null
                        && esocPreEvento.getReinfEvento().getNrRecibo() != null
                        && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                    ReinfPreEvento newPreEvento = createNewPreEvento(cliente, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // The new event is saved first. The instance returned by saveOrUpdate becomes
                    // the old event's successor, so the back-link points at the persisted record.
                    // The old event is saved afterwards to store that link.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionObjectNotFound(
                            new ExcepCodeDetail("E.ERP.1718.002", new Object[]{cliente}));
                }
                // Only one rectification is created per call.
                return;
            }
        } else if (ob instanceof EsocFornecedorProducaoRural) {
            EsocFornecedorProducaoRural fornecedor = (EsocFornecedorProducaoRural) ob;
            if (fornecedor.getPreEventosReinf() == null || fornecedor.getPreEventosReinf().isEmpty()) {
                throw new ExceptionObjectNotFound(
                        new ExcepCodeDetail("E.ERP.1718.001", new Object[]{fornecedor}));
            }
            for (ReinfPreEvento esocPreEvento : fornecedor.getPreEventosReinf()) {
                if (!esocPreEvento.getEmpresa().getGrupoEmpresa().equals(fornecedor.getReinfAquisicao().getEmpresa().getGrupoEmpresa())) {
                    continue;
                }
                if (esocPreEvento.getEventoPosterior() != null
                        || !esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                    continue;
                }
                if (esocPreEvento.getReinfEvento() != null
                        && esocPreEvento.getReinfEvento().getNrRecibo() != null
                        && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                    ReinfPreEvento newPreEvento = createNewPreEvento(fornecedor, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionObjectNotFound(
                            new ExcepCodeDetail("E.ERP.1718.002", new Object[]{fornecedor}));
                }
                return;
            }
        }
    }

    /**
     * Builds an unsaved pre-event with these settings: registration time now, validity from
     * dataInicial to dataFinal, sending enabled (0), automatic generation, retification flag 1,
     * and the R2055 event type. The caller sets the kind and the predecessor.
     */
    private static ReinfPreEvento createNewPreEvento(Object ob, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2055.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        // The company and the acquisition link come from the client or the supplier; for any other
        // object both stay unset.
        if (ob instanceof EsocClienteProducaoRural) {
            EsocClienteProducaoRural cliente = (EsocClienteProducaoRural) ob;
            pre.setEmpresa(cliente.getReinfAquisicao().getEmpresa());
            pre.setAquisicaoCliente(cliente);
        } else if (ob instanceof EsocFornecedorProducaoRural) {
            EsocFornecedorProducaoRural fornecedor = (EsocFornecedorProducaoRural) ob;
            pre.setEmpresa(fornecedor.getReinfAquisicao().getEmpresa());
            pre.setAquisicaoFornecedor(fornecedor);
        }

        return pre;
    }

    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
