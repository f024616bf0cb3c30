/*
 * Creates and saves an alteration pre-event for an R2010, R4010, R4020 or unidentified R4020 item,
 * and chains it onto the item's current pre-event. Each public method scans the item's pre-events
 * for one that belongs to the same company as the item's apuracao, is in the requested environment
 * and has no successor yet. That pre-event must carry an event with a non-empty receipt number. A
 * private builder fills the new record, and the public method then marks it as an alteration,
 * links it back to the old one, saves it, and links the old one forward to it. All methods share
 * three DAOs, held in static fields and resolved from ConfApplicationContext.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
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

public class AuxGerarEventoRetificacaoR2010 {

    /**
     * These are resolved once, when the class is initialised, so ConfApplicationContext must
     * already hold these beans before any method here is first called.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Chains one alteration pre-event onto the open pre-event of an R2010 item. ambiente is
     * compared with each pre-event's environment code and is also used to look up the environment
     * of the new record. If no pre-event passes the filter, nothing is saved and no exception is
     * raised.
     */
    public static void gerarEventoAlteracaoR2010(ItemReinf2010 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {

        // A null or empty pre-event list leaves nothing to rectify, so E.ERP.1718.001 is raised
        // with the item as its argument.
        if (vo.getPreEventosReinf() == null || (vo.getPreEventosReinf() != null && vo.getPreEventosReinf().isEmpty())) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }

        for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
            // A pre-event qualifies only if it has the item's company, has no successor, and its
            // environment code as text equals ambiente; for example, code 2 matches only ambiente
            // "2". Both empresa and tipoAmbiente are dereferenced here, so each pre-event must
            // have them set.
            if (
                    esocPreEvento.getEmpresa().equals(vo.getApuracaoReinf().getEmpresa()) &&
                            esocPreEvento.getEventoPosterior() == null &&
                            esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)
                    ) {
                // The matched pre-event must have a linked event with a non-null, non-empty
                // receipt number; otherwise E.ERP.1718.002 is raised before anything is saved.
                if ((esocPreEvento.getReinfEvento() == null) || (esocPreEvento.getReinfEvento() != null && (esocPreEvento.getReinfEvento().getNrRecibo() == null || (esocPreEvento.getReinfEvento().getNrRecibo() != null && esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())))) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }

                //Cria novo evento de Alteração
                ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                // The builder leaves the event type unset, so it is fixed here as alteration. The
                // back link then makes the new record the successor of the matched one.
                newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                newPreEvento.setEventoAnterior(esocPreEvento);
                // The new pre-event is saved first and the instance returned by saveOrUpdate is
                // kept, so the forward link set next points at the stored record.
                newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);

                // Setting eventoPosterior closes the old pre-event, so it fails the filter above
                // on any later call and the chain continues from the new record.
                esocPreEvento.setEventoPosterior(newPreEvento);
                daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                // Only the first qualifying pre-event is chained. For example, with A (already has
                // a successor) and B (matching, receipt "123"), A is skipped, a new C is saved
                // with anterior B, and B gets posterior C.
                break;

            }

        }

    }

    /**
     * Builds the unsaved R2010 record: registration date now, validity from dataInicial to
     * dataFinal, environment and event type found by code, desativarEnvio 0, automatic generation,
     * rectification flag 1, and the company taken from the item's apuracao.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf2010 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {

        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getApuracaoReinf().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf2010(vo);
        // The event type is looked up through the code given by EnumConstTipoEventoReinf.R2010.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2010.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;

    }


    /**
     * Follows the same flow as the R2010 method, applied to an R4010 item, and builds the record
     * with createNewPreEvento4010.
     */
    public static void gerarEventoAlteracaoR4010(ItemReinf4010 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {

        if (vo.getPreEventosReinf() == null || (vo.getPreEventosReinf() != null && vo.getPreEventosReinf().isEmpty())) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }

        for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
            if (
                    esocPreEvento.getEmpresa().equals(vo.getApuracaoReinf().getEmpresa()) &&
                            esocPreEvento.getEventoPosterior() == null &&
                            esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)
                    ) {
                if ((esocPreEvento.getReinfEvento() == null) || (esocPreEvento.getReinfEvento() != null && (esocPreEvento.getReinfEvento().getNrRecibo() == null || (esocPreEvento.getReinfEvento().getNrRecibo() != null && esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())))) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }

                //Cria novo evento de Alteração
                ReinfPreEvento newPreEvento = createNewPreEvento4010(vo, usuario, ambiente, dataInicial, dataFinal);
                newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                newPreEvento.setEventoAnterior(esocPreEvento);
                newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);

                esocPreEvento.setEventoPosterior(newPreEvento);
                daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                break;

            }

        }

    }

    /**
     * Sets the same fields as the R2010 builder, but links the item through setItemReinf4010 and
     * uses the R4010 event type code.
     */
    private static ReinfPreEvento createNewPreEvento4010(ItemReinf4010 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {

        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getApuracaoReinf().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf4010(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4010.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;

    }

    /**
     * Follows the same flow for an identified R4020 item. The company check uses getApuracaoReinf,
     * and the builder is the ItemReinf4020 overload of createNewPreEvento4020.
     */
    public static void gerarEventoAlteracaoR4020(ItemReinf4020 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {

        if (vo.getPreEventosReinf() == null || (vo.getPreEventosReinf() != null && vo.getPreEventosReinf().isEmpty())) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }

        for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
            if (
                    esocPreEvento.getEmpresa().equals(vo.getApuracaoReinf().getEmpresa()) &&
                            esocPreEvento.getEventoPosterior() == null &&
                            esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)
                    ) {
                if ((esocPreEvento.getReinfEvento() == null) || (esocPreEvento.getReinfEvento() != null && (esocPreEvento.getReinfEvento().getNrRecibo() == null || (esocPreEvento.getReinfEvento().getNrRecibo() != null && esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())))) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }

                //Cria novo evento de Alteração
                ReinfPreEvento newPreEvento = createNewPreEvento4020(vo, usuario, ambiente, dataInicial, dataFinal);
                newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                newPreEvento.setEventoAnterior(esocPreEvento);
                newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);

                esocPreEvento.setEventoPosterior(newPreEvento);
                daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                break;

            }

        }

    }

    /**
     * Follows the same flow for an unidentified R4020 item, whose company comes from getApuracao
     * instead of getApuracaoReinf.
     */
    public static void gerarEventoAlteracaoR4020NI(ItemReinf4020NaoIdentificado vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {

        if (vo.getPreEventosReinf() == null || (vo.getPreEventosReinf() != null && vo.getPreEventosReinf().isEmpty())) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }

        for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
            if (
                    esocPreEvento.getEmpresa().equals(vo.getApuracao().getEmpresa()) &&
                            esocPreEvento.getEventoPosterior() == null &&
                            esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)
                    ) {
                if ((esocPreEvento.getReinfEvento() == null) || (esocPreEvento.getReinfEvento() != null && (esocPreEvento.getReinfEvento().getNrRecibo() == null || (esocPreEvento.getReinfEvento().getNrRecibo() != null && esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())))) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }

                //Cria novo evento de Alteração
                ReinfPreEvento newPreEvento = createNewPreEvento4020(vo, usuario, ambiente, dataInicial, dataFinal);
                newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                newPreEvento.setEventoAnterior(esocPreEvento);
                newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);

                esocPreEvento.setEventoPosterior(newPreEvento);
                daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                break;

            }

        }

    }


    /**
     * Builder for identified R4020 items, which links the item through setItemReinf4020.
     */
    private static ReinfPreEvento createNewPreEvento4020(ItemReinf4020 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {

        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getApuracaoReinf().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf4020(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4020.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;

    }


    /**
     * Builder for unidentified R4020 items: the company comes from getApuracao and the item is
     * stored with setItemReinfNaoId, but the event type is still the R4020 code.
     */
    private static ReinfPreEvento createNewPreEvento4020(ItemReinf4020NaoIdentificado vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {

        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getApuracao().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinfNaoId(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R4020.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;

    }

    /**
     * Callers pass their ambiente string here as the lookup code, the same value they compare
     * against the environment codes of existing pre-events.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    /**
     * Looks up the event type by the enum id that each builder passes in.
     */
    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
