/*
 * Creates and saves an alteration pre-event for an R2020 item, chained onto the item's current
 * pre-event in the requested environment. gerarEventoAlteracaoR2020 finds the pre-event that has
 * the item's company, no successor and a matching environment code, and requires its event to have
 * a receipt number. It builds the new record with createNewPreEvento, marks it as an alteration,
 * and links the two records in both directions, saving each. The DAOs are static fields resolved
 * from ConfApplicationContext.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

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

public class AuxGerarEventoRetificacaoR2020 {

    /**
     * These are fetched when the class is initialised, so the beans must exist in
     * ConfApplicationContext by then.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * ambiente filters existing pre-events by their environment code as text and also looks up the
     * environment of the new record. With no qualifying pre-event, the method returns without
     * saving.
     */
    public static void gerarEventoAlteracaoR2020(ItemReinf2020 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {

        if (vo.getPreEventosReinf() == null || (vo.getPreEventosReinf() != null && vo.getPreEventosReinf().isEmpty())) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }

        for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
            if (
                    esocPreEvento.getEmpresa().equals(vo.getApuracaoReinf().getEmpresa()) &&
                            esocPreEvento.getEventoPosterior() == null &&
                            esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)
                    ) {
                // A matched pre-event with no event, or with a null or empty receipt number, stops
                // the process with E.ERP.1718.002 before anything is saved.
                if ((esocPreEvento.getReinfEvento() == null) || (esocPreEvento.getReinfEvento() != null && (esocPreEvento.getReinfEvento().getNrRecibo() == null || (esocPreEvento.getReinfEvento().getNrRecibo() != null && esocPreEvento.getReinfEvento().getNrRecibo().isEmpty())))) {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }

                //Cria novo evento de Alteração
                ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                newPreEvento.setEventoAnterior(esocPreEvento);
                // The new record is saved before the old one, so the old record's forward link
                // points at the instance returned by saveOrUpdate.
                newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);

                esocPreEvento.setEventoPosterior(newPreEvento);
                daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                // Only the first qualifying pre-event gets a successor. Once eventoPosterior is
                // set, the old record is excluded on later calls.
                break;

            }

        }

    }

    /**
     * Fills the unsaved record: registration date now, the given validity range, environment and
     * R2020 event type found by code, desativarEnvio 0, automatic generation, rectification flag
     * 1, and the company from the item's apuracao.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf2020 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {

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
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2020.getEnumId()));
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
