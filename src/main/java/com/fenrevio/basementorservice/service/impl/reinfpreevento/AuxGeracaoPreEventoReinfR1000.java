/*
 * Gives an R1000 record its automatically generated R1000 pre-events for environment codes "1" and
 * "2", adding only the ones missing for the caller's company group. gerarPreEventoReinfR1000
 * checks the existing pre-events and creates what is absent. createNewPreEvento fills each entity
 * using the environment and event-type lookups, which go through statically held DAOs. New
 * pre-events are marked as inclusions and dated with the record's validity start.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinfR1000 {
    /**
     * Shared by every call; assigned only in the static block below.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento;
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente;
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf;
    static {
        // Resolved once at class initialization, so the application context must be available
        // before any method of this class is first used.
        daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
        daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
        daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);
    }
    /**
     * Returns the vo passed in, as Object; results are persisted through saves. The pre-event list
     * must be non-null. When it is empty, code "2" is saved and then code "1", both as inclusions.
     */
    public static Object gerarPreEventoReinfR1000(R1000 vo, Usuario usuario, Empresa empresa) {
        if (vo.getPreEventosReinf().isEmpty()) {
            ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getInicioValidade());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getInicioValidade());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        } else {
            // achou marks code 1 and achouRestrito marks code 2, but only for pre-events whose
            // company shares the empresa argument's group. Example: if the only entry is
            // same-group with code 2, achou stays false and just the "1" pre-event is created.
            // Extra matching entries change nothing, so a call adds at most one pre-event per
            // code.
            boolean achou = false;
            boolean achouRestrito = false;
            // Verifica se o grupo da empresa já possui pré-evento nos ambientes 1 e 2 (restrito)
            for (ReinfPreEvento esocReinf : vo.getPreEventosReinf()) {
                // Every entry needs a non-null company, group, environment and code, since each is
                // dereferenced. The check compares codes as short values, while creation looks
                // them up by the strings "1" and "2".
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
                // Both branches pass vo.getInicioValidade(), so the registration date is the
                // record's validity start, not the time of the call.
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getInicioValidade());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getInicioValidade());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        return vo;
    }
    /**
     * Builds an unsaved pre-event tied back to vo. The company comes from vo, not from the empresa
     * argument. tipoProducao is the environment code, and dataCadastro becomes the registration
     * and validity start date.
     */
    private static ReinfPreEvento createNewPreEvento(R1000 vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        // Depends on setDataCadastro having run above, because the value is read back from it.
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR1000(vo);
        // The event type is fetched by the R1000 enum id with a DAO query for every pre-event
        // built.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R1000.getEnumId()));
        return pre;
    }
    /**
     * Looks up the environment by string code; every call queries the DAO.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }
    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
