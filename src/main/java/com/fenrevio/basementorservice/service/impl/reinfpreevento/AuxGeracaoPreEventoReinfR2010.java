/*
 * Gives an R2010 item its automatically generated R2010 pre-events for environment codes "1" and
 * "2", adding only the ones the caller's company group lacks. gerarPreEventoReinfR2010 decides
 * which codes are missing from the item's existing pre-events. createNewPreEvento builds each
 * entity, taking its company from the item's apuracaoReinf and resolving the environment and event
 * type through statically held DAOs. New pre-events are inclusions stamped with the current time
 * and saved one after the other.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinfR2010 {

    /**
     * Shared by all calls and assigned only in the static block below.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento;
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente;
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf;

    static {
        // Fetched once at class initialization, so the application context must be set up before
        // this class is first used.
        daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
        daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
        daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);
    }

    /**
     * Returns the same vo, typed as Object; persistence happens through saves. The pre-event list
     * must be non-null. When it is empty, code "2" is saved before code "1".
     */
    public static Object gerarPreEventoReinfR2010(ItemReinf2010 vo, Usuario usuario, Empresa empresa) {

        if (vo.getPreEventosReinf().isEmpty()) {

            // A fresh new Date() is taken for each pre-event, so the two registration times of one
            // call can differ slightly.
            ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", new Date());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

            preEvento = createNewPreEvento(vo, usuario, empresa, "1", new Date());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

        } else {
            // achou covers code 1 and achouRestrito covers code 2, only for pre-events whose
            // company is in the empresa argument's group. Example: a single entry with code 1 from
            // a different group sets neither flag, so both pre-events are created. Several
            // matching entries still yield at most one new pre-event per code.
            boolean achou = false;
            boolean achouRestrito = false;

            // Verifica se o grupo da empresa já possui pré-evento nos ambientes 1 e 2 (restrito)
            for (ReinfPreEvento esocReinf : vo.getPreEventosReinf()) {
                // Dereferences each entry's company, group, environment and code, so none may be
                // null. Codes are compared as short values, while creation looks them up by the
                // strings "1" and "2".
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                        && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                        && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }
            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }

            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        return vo;
    }

    /**
     * Builds an unsaved pre-event linked to the item. The empresa argument is not read here.
     * dataCadastro fills the registration and validity start dates, and tipoProducao is the
     * environment code.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf2010 vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        // The company is reached through the item's apuracaoReinf, which therefore must be
        // non-null.
        pre.setEmpresa(vo.getApuracaoReinf().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf2010(vo);
        // The event type is looked up by the R2010 enum id, one query per pre-event.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2010.getEnumId()));
        return pre;
    }

    /**
     * Looks up the environment by string code, querying the DAO on each call.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
